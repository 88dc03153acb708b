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
 * The shape a view is clipped to.
 */
public enum MaskMode implements Type.Enum<MaskMode> {
    None("none"),
    CornerRadius("corner_radius"),
    Ellipse("ellipse"),
    Stadium("stadium");

    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = new cynelia.com.occasio.io.types.Creator.Enum() {
        @NonNull
        @Override
        public MaskMode createFromParcel(@NonNull final Parcel parcel) {
            return MaskMode.values()[parcel.readInt()];
        }

        @NonNull
        @Override
        public MaskMode[] newArray(final int size) {
            return new MaskMode[size];
        }

        @NonNull
        @Override
        public MaskMode with(@NonNull final JavaScriptValue javaScriptValue) {
            return MaskMode.parse(javaScriptValue.asString());
        }

        @NonNull
        @Override
        public MaskMode withPrimitive(@NonNull final PrimitiveWrapper primitiveWrapper)
            throws IncorrectPrimitiveType {
            if (primitiveWrapper instanceof PrimitiveWrapper.String) {
                return MaskMode.parse(((PrimitiveWrapper.String) primitiveWrapper).getValue());
            } else {
                throw new IncorrectPrimitiveType();
            }
        }
    };
    private final String occasioString;

    MaskMode(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    static MaskMode parse(@NonNull final java.lang.String source) {
        return fromOccasioString(source);
    }

    @NonNull
    private static MaskMode fromOccasioString(@NonNull final java.lang.String occasioString) {
        switch (occasioString) {
            case "none":
                return None;

            case "corner_radius":
                return CornerRadius;

            case "ellipse":
                return Ellipse;

            case "stadium":
                return Stadium;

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
    public boolean isEqualTo(@Nullable final MaskMode value) {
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
    public boolean isGreaterThan(final MaskMode value) {
        return compareTo(value) > 0;
    }

    @Override
    public boolean isGreaterThanOrEqualTo(final MaskMode value) {
        return compareTo(value) >= 0;
    }

    @Override
    public boolean isLessThan(final MaskMode value) {
        return compareTo(value) < 0;
    }

    @Override
    public boolean isLessThanOrEqualTo(final MaskMode value) {
        return compareTo(value) <= 0;
    }
}
