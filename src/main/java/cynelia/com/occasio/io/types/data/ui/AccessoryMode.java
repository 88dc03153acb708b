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
 * The accessory a table cell shows at its end.
 */
public enum AccessoryMode implements Type.Enum<AccessoryMode> {
    None("none"),
    Disclosure("disclosure"),
    Checkmark("checkmark");

    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = new cynelia.com.occasio.io.types.Creator.Enum() {
        @NonNull
        @Override
        public AccessoryMode createFromParcel(@NonNull final Parcel parcel) {
            return AccessoryMode.values()[parcel.readInt()];
        }

        @NonNull
        @Override
        public AccessoryMode[] newArray(final int size) {
            return new AccessoryMode[size];
        }

        @NonNull
        @Override
        public AccessoryMode with(@NonNull final JavaScriptValue javaScriptValue) {
            return AccessoryMode.parse(javaScriptValue.asString());
        }

        @NonNull
        @Override
        public AccessoryMode withPrimitive(@NonNull final PrimitiveWrapper primitiveWrapper)
            throws IncorrectPrimitiveType {
            if (primitiveWrapper instanceof PrimitiveWrapper.String) {
                return AccessoryMode.parse(((PrimitiveWrapper.String) primitiveWrapper).getValue());
            } else {
                throw new IncorrectPrimitiveType();
            }
        }
    };
    private final String occasioString;

    AccessoryMode(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    static AccessoryMode parse(@NonNull final java.lang.String source) {
        return fromOccasioString(source);
    }

    @NonNull
    private static AccessoryMode fromOccasioString(@NonNull final java.lang.String occasioString) {
        switch (occasioString) {
            case "none":
                return None;

            case "disclosure":
                return Disclosure;

            case "checkmark":
                return Checkmark;

            default:
                return None;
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
    public boolean isEqualTo(@Nullable final AccessoryMode value) {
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
    public boolean isGreaterThan(final AccessoryMode value) {
        return compareTo(value) > 0;
    }

    @Override
    public boolean isGreaterThanOrEqualTo(final AccessoryMode value) {
        return compareTo(value) >= 0;
    }

    @Override
    public boolean isLessThan(final AccessoryMode value) {
        return compareTo(value) < 0;
    }

    @Override
    public boolean isLessThanOrEqualTo(final AccessoryMode value) {
        return compareTo(value) <= 0;
    }
}
