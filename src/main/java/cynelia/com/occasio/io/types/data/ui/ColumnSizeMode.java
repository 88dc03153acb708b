package cynelia.com.occasio.io.types.data.ui;

import contents.ContentsDescriber;

import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.exceptions.IncorrectPrimitiveType;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptValueFactory;

/**
 * How a collection view's column width is sized.
 */
public enum ColumnSizeMode implements Type.Enum<ColumnSizeMode> {
    Fixed("fixed"),
    Minimum("minimum"),
    Fill("fill");

    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = new cynelia.com.occasio.io.types.Creator.Enum() {
        @NonNull
        @Override
        public ColumnSizeMode createFromParcel(@NonNull final Parcel parcel) {
            return ColumnSizeMode.values()[parcel.readInt()];
        }

        @NonNull
        @Override
        public ColumnSizeMode[] newArray(final int size) {
            return new ColumnSizeMode[size];
        }

        @NonNull
        @Override
        public ColumnSizeMode with(@NonNull final JavaScriptValue javaScriptValue) {
            return ColumnSizeMode.parse(javaScriptValue.asString());
        }

        @NonNull
        @Override
        public ColumnSizeMode withPrimitive(@NonNull final PrimitiveWrapper primitiveWrapper)
            throws IncorrectPrimitiveType {
            if (primitiveWrapper instanceof PrimitiveWrapper.String) {
                return ColumnSizeMode.parse(((PrimitiveWrapper.String) primitiveWrapper).getValue());
            } else {
                throw new IncorrectPrimitiveType();
            }
        }
    };
    private final String occasioString;

    ColumnSizeMode(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    static ColumnSizeMode parse(@NonNull final java.lang.String source) {
        return fromOccasioString(source);
    }

    @NonNull
    private static ColumnSizeMode fromOccasioString(@NonNull final java.lang.String occasioString) {
        switch (occasioString) {
            case "fixed":
                return Fixed;

            case "minimum":
                return Minimum;

            case "fill":
                return Fill;

            default:
                return Fixed;
        }
    }

    @NonNull
    @Override
    public JavaScriptValue createJavaScriptValue() {
        return JavaScriptValueFactory.create(occasioString);
    }

    @Override
    public int describeContents() {
        return ContentsDescriber.describe(this);
    }

    @Override
    public boolean isEqualTo(@Nullable final ColumnSizeMode value) {
        return value != null && this == value;
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        dest.writeInt(ordinal());
    }

    @NonNull
    @Override
    public PrimitiveWrapper.String getPrimitiveWrapper() {
        return new PrimitiveWrapper.String(occasioString);
    }

    @Override
    public boolean isGreaterThan(final ColumnSizeMode value) {
        return compareTo(value) > 0;
    }

    @Override
    public boolean isGreaterThanOrEqualTo(final ColumnSizeMode value) {
        return compareTo(value) >= 0;
    }

    @Override
    public boolean isLessThan(final ColumnSizeMode value) {
        return compareTo(value) < 0;
    }

    @Override
    public boolean isLessThanOrEqualTo(final ColumnSizeMode value) {
        return compareTo(value) <= 0;
    }
}
