package cynelia.com.occasio.io.types.data.ui;

import contents.ContentsDescriber;

import android.os.Parcel;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.exceptions.IncorrectPrimitiveType;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptValueFactory;

/**
 * How a label lines up its text down its height.
 */
public enum VerticalAlignment implements Type.Enum<VerticalAlignment> {
    Top("top", Gravity.TOP),
    Center("center", Gravity.CENTER_VERTICAL),
    Bottom("bottom", Gravity.BOTTOM);

    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = new cynelia.com.occasio.io.types.Creator.Enum() {
        @NonNull
        @Override
        public VerticalAlignment createFromParcel(@NonNull final Parcel parcel) {
            return VerticalAlignment.values()[parcel.readInt()];
        }

        @NonNull
        @Override
        public VerticalAlignment[] newArray(final int size) {
            return new VerticalAlignment[size];
        }

        @NonNull
        @Override
        public VerticalAlignment with(@NonNull final JavaScriptValue javaScriptValue) {
            return VerticalAlignment.parse(javaScriptValue.asString());
        }

        @NonNull
        @Override
        public VerticalAlignment withPrimitive(@NonNull final PrimitiveWrapper primitiveWrapper)
            throws IncorrectPrimitiveType {
            if (primitiveWrapper instanceof PrimitiveWrapper.String) {
                return VerticalAlignment.parse(((PrimitiveWrapper.String) primitiveWrapper).getValue());
            } else {
                throw new IncorrectPrimitiveType();
            }
        }
    };
    private final String occasioString;
    private final int gravity;

    VerticalAlignment(@NonNull final String occasioString, final int gravity) {
        this.occasioString = occasioString;
        this.gravity = gravity;
    }

    /**
     * The Gravity flag for this alignment.
     */
    public int getGravity() {
        return gravity;
    }

    @NonNull
    static VerticalAlignment parse(@NonNull final java.lang.String source) {
        return fromOccasioString(source);
    }

    @NonNull
    private static VerticalAlignment fromOccasioString(@NonNull final java.lang.String occasioString) {
        switch (occasioString) {
            case "top":
                return Top;

            case "center":
                return Center;

            case "bottom":
                return Bottom;

            default:
                return Top;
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
    public boolean isEqualTo(@Nullable final VerticalAlignment value) {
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
    public boolean isGreaterThan(final VerticalAlignment value) {
        return compareTo(value) > 0;
    }

    @Override
    public boolean isGreaterThanOrEqualTo(final VerticalAlignment value) {
        return compareTo(value) >= 0;
    }

    @Override
    public boolean isLessThan(final VerticalAlignment value) {
        return compareTo(value) < 0;
    }

    @Override
    public boolean isLessThanOrEqualTo(final VerticalAlignment value) {
        return compareTo(value) <= 0;
    }
}
