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
 * How a label lines up its text across its width.
 */
public enum HorizontalAlignment implements Type.Enum<HorizontalAlignment> {
    Leading("leading", Gravity.START),
    Center("center", Gravity.CENTER_HORIZONTAL),
    Trailing("trailing", Gravity.END);

    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = new cynelia.com.occasio.io.types.Creator.Enum() {
        @NonNull
        @Override
        public HorizontalAlignment createFromParcel(@NonNull final Parcel parcel) {
            return HorizontalAlignment.values()[parcel.readInt()];
        }

        @NonNull
        @Override
        public HorizontalAlignment[] newArray(final int size) {
            return new HorizontalAlignment[size];
        }

        @NonNull
        @Override
        public HorizontalAlignment with(@NonNull final JavaScriptValue javaScriptValue) {
            return HorizontalAlignment.parse(javaScriptValue.asString());
        }

        @NonNull
        @Override
        public HorizontalAlignment withPrimitive(@NonNull final PrimitiveWrapper primitiveWrapper)
            throws IncorrectPrimitiveType {
            if (primitiveWrapper instanceof PrimitiveWrapper.String) {
                return HorizontalAlignment.parse(((PrimitiveWrapper.String) primitiveWrapper).getValue());
            } else {
                throw new IncorrectPrimitiveType();
            }
        }
    };
    private final String occasioString;
    private final int gravity;

    HorizontalAlignment(@NonNull final String occasioString, final int gravity) {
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
    static HorizontalAlignment parse(@NonNull final java.lang.String source) {
        return fromOccasioString(source);
    }

    @NonNull
    private static HorizontalAlignment fromOccasioString(@NonNull final java.lang.String occasioString) {
        switch (occasioString) {
            case "leading":
                return Leading;

            case "center":
                return Center;

            case "trailing":
                return Trailing;

            default:
                return Leading;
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
    public boolean isEqualTo(@Nullable final HorizontalAlignment value) {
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
    public boolean isGreaterThan(final HorizontalAlignment value) {
        return compareTo(value) > 0;
    }

    @Override
    public boolean isGreaterThanOrEqualTo(final HorizontalAlignment value) {
        return compareTo(value) >= 0;
    }

    @Override
    public boolean isLessThan(final HorizontalAlignment value) {
        return compareTo(value) < 0;
    }

    @Override
    public boolean isLessThanOrEqualTo(final HorizontalAlignment value) {
        return compareTo(value) <= 0;
    }
}
