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
 * How a view's width or height is found; Unknown when none is given.
 */
public enum DimensionMode implements Type.Enum<DimensionMode> {
    Unknown("unknown"),
    Absolute("absolute"),
    Content("content"),
    Fixed("fixed"),
    Derived("derived"),
    Fill("fill");

    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = new cynelia.com.occasio.io.types.Creator.Enum() {
        @NonNull
        @Override
        public DimensionMode createFromParcel(@NonNull final Parcel parcel) {
            return DimensionMode.values()[parcel.readInt()];
        }

        @NonNull
        @Override
        public DimensionMode[] newArray(final int size) {
            return new DimensionMode[size];
        }

        @NonNull
        @Override
        public DimensionMode with(@NonNull final JavaScriptValue javaScriptValue) {
            return DimensionMode.parse(javaScriptValue.asString());
        }

        @NonNull
        @Override
        public DimensionMode withPrimitive(@NonNull final PrimitiveWrapper primitiveWrapper)
            throws IncorrectPrimitiveType {
            if (primitiveWrapper instanceof PrimitiveWrapper.String) {
                return DimensionMode.parse(((PrimitiveWrapper.String) primitiveWrapper).getValue());
            } else {
                throw new IncorrectPrimitiveType();
            }
        }
    };
    private final String occasioString;

    DimensionMode(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    static DimensionMode parse(@NonNull final java.lang.String source) {
        return fromOccasioString(source);
    }

    @NonNull
    private static DimensionMode fromOccasioString(@NonNull final java.lang.String occasioString) {
        switch (occasioString) {
            case "unknown":
                return Unknown;

            case "absolute":
                return Absolute;

            case "content":
                return Content;

            case "fixed":
                return Fixed;

            case "derived":
                return Derived;

            case "fill":
                return Fill;

            default:
                return Unknown;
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
    public boolean isEqualTo(@Nullable final DimensionMode value) {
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
    public boolean isGreaterThan(final DimensionMode value) {
        return compareTo(value) > 0;
    }

    @Override
    public boolean isGreaterThanOrEqualTo(final DimensionMode value) {
        return compareTo(value) >= 0;
    }

    @Override
    public boolean isLessThan(final DimensionMode value) {
        return compareTo(value) < 0;
    }

    @Override
    public boolean isLessThanOrEqualTo(final DimensionMode value) {
        return compareTo(value) <= 0;
    }
}
