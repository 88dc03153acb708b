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
 * Where a collection view lines up its columns or rows when they don't fill it.
 */
public enum Anchor implements Type.Enum<Anchor> {
    Leading("leading"),
    Center("center"),
    Trailing("trailing");

    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = new cynelia.com.occasio.io.types.Creator.Enum() {
        @NonNull
        @Override
        public Anchor createFromParcel(@NonNull final Parcel parcel) {
            return Anchor.values()[parcel.readInt()];
        }

        @NonNull
        @Override
        public Anchor[] newArray(final int size) {
            return new Anchor[size];
        }

        @NonNull
        @Override
        public Anchor with(@NonNull final JavaScriptValue javaScriptValue) {
            return Anchor.parse(javaScriptValue.asString());
        }

        @NonNull
        @Override
        public Anchor withPrimitive(@NonNull final PrimitiveWrapper primitiveWrapper)
            throws IncorrectPrimitiveType {
            if (primitiveWrapper instanceof PrimitiveWrapper.String) {
                return Anchor.parse(((PrimitiveWrapper.String) primitiveWrapper).getValue());
            } else {
                throw new IncorrectPrimitiveType();
            }
        }
    };
    private final String occasioString;

    Anchor(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    static Anchor parse(@NonNull final java.lang.String source) {
        return fromOccasioString(source);
    }

    @NonNull
    private static Anchor fromOccasioString(@NonNull final java.lang.String occasioString) {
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
    public boolean isEqualTo(@Nullable final Anchor value) {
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
    public boolean isGreaterThan(final Anchor value) {
        return compareTo(value) > 0;
    }

    @Override
    public boolean isGreaterThanOrEqualTo(final Anchor value) {
        return compareTo(value) >= 0;
    }

    @Override
    public boolean isLessThan(final Anchor value) {
        return compareTo(value) < 0;
    }

    @Override
    public boolean isLessThanOrEqualTo(final Anchor value) {
        return compareTo(value) <= 0;
    }
}
