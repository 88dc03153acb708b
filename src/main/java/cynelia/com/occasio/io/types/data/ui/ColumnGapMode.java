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
 * How the gap between a collection view's columns is sized.
 */
public enum ColumnGapMode implements Type.Enum<ColumnGapMode> {
    Fixed("fixed"),
    Minimum("minimum"),
    Fill("fill");

    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = new cynelia.com.occasio.io.types.Creator.Enum() {
        @NonNull
        @Override
        public ColumnGapMode createFromParcel(@NonNull final Parcel parcel) {
            return ColumnGapMode.values()[parcel.readInt()];
        }

        @NonNull
        @Override
        public ColumnGapMode[] newArray(final int size) {
            return new ColumnGapMode[size];
        }

        @NonNull
        @Override
        public ColumnGapMode with(@NonNull final JavaScriptValue javaScriptValue) {
            return ColumnGapMode.parse(javaScriptValue.asString());
        }

        @NonNull
        @Override
        public ColumnGapMode withPrimitive(@NonNull final PrimitiveWrapper primitiveWrapper)
            throws IncorrectPrimitiveType {
            if (primitiveWrapper instanceof PrimitiveWrapper.String) {
                return ColumnGapMode.parse(((PrimitiveWrapper.String) primitiveWrapper).getValue());
            } else {
                throw new IncorrectPrimitiveType();
            }
        }
    };
    private final String occasioString;

    ColumnGapMode(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    static ColumnGapMode parse(@NonNull final java.lang.String source) {
        return fromOccasioString(source);
    }

    @NonNull
    private static ColumnGapMode fromOccasioString(@NonNull final java.lang.String occasioString) {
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
    public boolean isEqualTo(@Nullable final ColumnGapMode value) {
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
    public boolean isGreaterThan(final ColumnGapMode value) {
        return compareTo(value) > 0;
    }

    @Override
    public boolean isGreaterThanOrEqualTo(final ColumnGapMode value) {
        return compareTo(value) >= 0;
    }

    @Override
    public boolean isLessThan(final ColumnGapMode value) {
        return compareTo(value) < 0;
    }

    @Override
    public boolean isLessThanOrEqualTo(final ColumnGapMode value) {
        return compareTo(value) <= 0;
    }
}
