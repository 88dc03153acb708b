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
 * Whether a collection view has exactly the given number of columns, or at least that many.
 */
public enum ColumnCountMode implements Type.Enum<ColumnCountMode> {
    Fixed("fixed"),
    Minimum("minimum");

    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = new cynelia.com.occasio.io.types.Creator.Enum() {
        @NonNull
        @Override
        public ColumnCountMode createFromParcel(@NonNull final Parcel parcel) {
            return ColumnCountMode.values()[parcel.readInt()];
        }

        @NonNull
        @Override
        public ColumnCountMode[] newArray(final int size) {
            return new ColumnCountMode[size];
        }

        @NonNull
        @Override
        public ColumnCountMode with(@NonNull final JavaScriptValue javaScriptValue) {
            return ColumnCountMode.parse(javaScriptValue.asString());
        }

        @NonNull
        @Override
        public ColumnCountMode withPrimitive(@NonNull final PrimitiveWrapper primitiveWrapper)
            throws IncorrectPrimitiveType {
            if (primitiveWrapper instanceof PrimitiveWrapper.String) {
                return ColumnCountMode.parse(((PrimitiveWrapper.String) primitiveWrapper).getValue());
            } else {
                throw new IncorrectPrimitiveType();
            }
        }
    };
    private final String occasioString;

    ColumnCountMode(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    static ColumnCountMode parse(@NonNull final java.lang.String source) {
        return fromOccasioString(source);
    }

    @NonNull
    private static ColumnCountMode fromOccasioString(@NonNull final java.lang.String occasioString) {
        switch (occasioString) {
            case "fixed":
                return Fixed;

            case "minimum":
                return Minimum;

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
    public boolean isEqualTo(@Nullable final ColumnCountMode value) {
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
    public boolean isGreaterThan(final ColumnCountMode value) {
        return compareTo(value) > 0;
    }

    @Override
    public boolean isGreaterThanOrEqualTo(final ColumnCountMode value) {
        return compareTo(value) >= 0;
    }

    @Override
    public boolean isLessThan(final ColumnCountMode value) {
        return compareTo(value) < 0;
    }

    @Override
    public boolean isLessThanOrEqualTo(final ColumnCountMode value) {
        return compareTo(value) <= 0;
    }
}
