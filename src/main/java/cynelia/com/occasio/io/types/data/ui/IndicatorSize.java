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
 * The size of an activity indicator.
 */
public enum IndicatorSize implements Type.Enum<IndicatorSize> {
    Small("small"),
    Large("large");

    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = new cynelia.com.occasio.io.types.Creator.Enum() {
        @NonNull
        @Override
        public IndicatorSize createFromParcel(@NonNull final Parcel parcel) {
            return IndicatorSize.values()[parcel.readInt()];
        }

        @NonNull
        @Override
        public IndicatorSize[] newArray(final int size) {
            return new IndicatorSize[size];
        }

        @NonNull
        @Override
        public IndicatorSize with(@NonNull final JavaScriptValue javaScriptValue) {
            return IndicatorSize.parse(javaScriptValue.asString());
        }

        @NonNull
        @Override
        public IndicatorSize withPrimitive(@NonNull final PrimitiveWrapper primitiveWrapper)
            throws IncorrectPrimitiveType {
            if (primitiveWrapper instanceof PrimitiveWrapper.String) {
                return IndicatorSize.parse(((PrimitiveWrapper.String) primitiveWrapper).getValue());
            } else {
                throw new IncorrectPrimitiveType();
            }
        }
    };
    private final String occasioString;

    IndicatorSize(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    static IndicatorSize parse(@NonNull final java.lang.String source) {
        return fromOccasioString(source);
    }

    @NonNull
    private static IndicatorSize fromOccasioString(@NonNull final java.lang.String occasioString) {
        switch (occasioString) {
            case "small":
                return Small;

            case "large":
                return Large;

            default:
                return Small;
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
    public boolean isEqualTo(@Nullable final IndicatorSize value) {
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
    public boolean isGreaterThan(final IndicatorSize value) {
        return compareTo(value) > 0;
    }

    @Override
    public boolean isGreaterThanOrEqualTo(final IndicatorSize value) {
        return compareTo(value) >= 0;
    }

    @Override
    public boolean isLessThan(final IndicatorSize value) {
        return compareTo(value) < 0;
    }

    @Override
    public boolean isLessThanOrEqualTo(final IndicatorSize value) {
        return compareTo(value) <= 0;
    }
}
