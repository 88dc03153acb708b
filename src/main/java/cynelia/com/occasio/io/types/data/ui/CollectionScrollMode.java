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
 * How a collection view scrolls: freely, or a page at a time.
 */
public enum CollectionScrollMode implements Type.Enum<CollectionScrollMode> {
    Continuous("continuous"),
    Paged("paged");

    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = new cynelia.com.occasio.io.types.Creator.Enum() {
        @NonNull
        @Override
        public CollectionScrollMode createFromParcel(@NonNull final Parcel parcel) {
            return CollectionScrollMode.values()[parcel.readInt()];
        }

        @NonNull
        @Override
        public CollectionScrollMode[] newArray(final int size) {
            return new CollectionScrollMode[size];
        }

        @NonNull
        @Override
        public CollectionScrollMode with(@NonNull final JavaScriptValue javaScriptValue) {
            return CollectionScrollMode.parse(javaScriptValue.asString());
        }

        @NonNull
        @Override
        public CollectionScrollMode withPrimitive(@NonNull final PrimitiveWrapper primitiveWrapper)
            throws IncorrectPrimitiveType {
            if (primitiveWrapper instanceof PrimitiveWrapper.String) {
                return CollectionScrollMode.parse(((PrimitiveWrapper.String) primitiveWrapper).getValue());
            } else {
                throw new IncorrectPrimitiveType();
            }
        }
    };
    private final String occasioString;

    CollectionScrollMode(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    static CollectionScrollMode parse(@NonNull final java.lang.String source) {
        return fromOccasioString(source);
    }

    @NonNull
    private static CollectionScrollMode fromOccasioString(@NonNull final java.lang.String occasioString) {
        switch (occasioString) {
            case "continuous":
                return Continuous;

            case "paged":
                return Paged;

            default:
                return Continuous;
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
    public boolean isEqualTo(@Nullable final CollectionScrollMode value) {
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
    public boolean isGreaterThan(final CollectionScrollMode value) {
        return compareTo(value) > 0;
    }

    @Override
    public boolean isGreaterThanOrEqualTo(final CollectionScrollMode value) {
        return compareTo(value) >= 0;
    }

    @Override
    public boolean isLessThan(final CollectionScrollMode value) {
        return compareTo(value) < 0;
    }

    @Override
    public boolean isLessThanOrEqualTo(final CollectionScrollMode value) {
        return compareTo(value) <= 0;
    }
}
