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
 * The direction a collection view lays out and scrolls its columns.
 */
public enum ColumnDirection implements Type.Enum<ColumnDirection> {
    Vertical("vertical"),
    Horizontal("horizontal");

    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = new cynelia.com.occasio.io.types.Creator.Enum() {
        @NonNull
        @Override
        public ColumnDirection createFromParcel(@NonNull final Parcel parcel) {
            return ColumnDirection.values()[parcel.readInt()];
        }

        @NonNull
        @Override
        public ColumnDirection[] newArray(final int size) {
            return new ColumnDirection[size];
        }

        @NonNull
        @Override
        public ColumnDirection with(@NonNull final JavaScriptValue javaScriptValue) {
            return ColumnDirection.parse(javaScriptValue.asString());
        }

        @NonNull
        @Override
        public ColumnDirection withPrimitive(@NonNull final PrimitiveWrapper primitiveWrapper)
            throws IncorrectPrimitiveType {
            if (primitiveWrapper instanceof PrimitiveWrapper.String) {
                return ColumnDirection.parse(((PrimitiveWrapper.String) primitiveWrapper).getValue());
            } else {
                throw new IncorrectPrimitiveType();
            }
        }
    };
    private final String occasioString;

    ColumnDirection(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    static ColumnDirection parse(@NonNull final java.lang.String source) {
        return fromOccasioString(source);
    }

    @NonNull
    private static ColumnDirection fromOccasioString(@NonNull final java.lang.String occasioString) {
        switch (occasioString) {
            case "vertical":
                return Vertical;

            case "horizontal":
                return Horizontal;

            default:
                return Vertical;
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
    public boolean isEqualTo(@Nullable final ColumnDirection value) {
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
    public boolean isGreaterThan(final ColumnDirection value) {
        return compareTo(value) > 0;
    }

    @Override
    public boolean isGreaterThanOrEqualTo(final ColumnDirection value) {
        return compareTo(value) >= 0;
    }

    @Override
    public boolean isLessThan(final ColumnDirection value) {
        return compareTo(value) < 0;
    }

    @Override
    public boolean isLessThanOrEqualTo(final ColumnDirection value) {
        return compareTo(value) <= 0;
    }
}
