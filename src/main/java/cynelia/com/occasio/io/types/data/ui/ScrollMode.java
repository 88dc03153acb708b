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
 * Whether a layout scrolls its content.
 */
public enum ScrollMode implements Type.Enum<ScrollMode> {
    Never("never"),
    Always("always");

    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = new cynelia.com.occasio.io.types.Creator.Enum() {
        @NonNull
        @Override
        public ScrollMode createFromParcel(@NonNull final Parcel parcel) {
            return ScrollMode.values()[parcel.readInt()];
        }

        @NonNull
        @Override
        public ScrollMode[] newArray(final int size) {
            return new ScrollMode[size];
        }

        @NonNull
        @Override
        public ScrollMode with(@NonNull final JavaScriptValue javaScriptValue) {
            return ScrollMode.parse(javaScriptValue.asString());
        }

        @NonNull
        @Override
        public ScrollMode withPrimitive(@NonNull final PrimitiveWrapper primitiveWrapper)
            throws IncorrectPrimitiveType {
            if (primitiveWrapper instanceof PrimitiveWrapper.String) {
                return ScrollMode.parse(((PrimitiveWrapper.String) primitiveWrapper).getValue());
            } else {
                throw new IncorrectPrimitiveType();
            }
        }
    };
    private final String occasioString;

    ScrollMode(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    static ScrollMode parse(@NonNull final java.lang.String source) {
        return fromOccasioString(source);
    }

    @NonNull
    private static ScrollMode fromOccasioString(@NonNull final java.lang.String occasioString) {
        switch (occasioString) {
            case "never":
                return Never;

            case "always":
                return Always;

            default:
                return Never;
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
    public boolean isEqualTo(@Nullable final ScrollMode value) {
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
    public boolean isGreaterThan(final ScrollMode value) {
        return compareTo(value) > 0;
    }

    @Override
    public boolean isGreaterThanOrEqualTo(final ScrollMode value) {
        return compareTo(value) >= 0;
    }

    @Override
    public boolean isLessThan(final ScrollMode value) {
        return compareTo(value) < 0;
    }

    @Override
    public boolean isLessThanOrEqualTo(final ScrollMode value) {
        return compareTo(value) <= 0;
    }
}
