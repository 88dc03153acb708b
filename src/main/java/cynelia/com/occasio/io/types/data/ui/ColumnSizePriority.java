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
 * Whether a collection view keeps the column size or the column count when both can't be met.
 */
public enum ColumnSizePriority implements Type.Enum<ColumnSizePriority> {
    Size("size"),
    Count("count");

    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = new cynelia.com.occasio.io.types.Creator.Enum() {
        @NonNull
        @Override
        public ColumnSizePriority createFromParcel(@NonNull final Parcel parcel) {
            return ColumnSizePriority.values()[parcel.readInt()];
        }

        @NonNull
        @Override
        public ColumnSizePriority[] newArray(final int size) {
            return new ColumnSizePriority[size];
        }

        @NonNull
        @Override
        public ColumnSizePriority with(@NonNull final JavaScriptValue javaScriptValue) {
            return ColumnSizePriority.parse(javaScriptValue.asString());
        }

        @NonNull
        @Override
        public ColumnSizePriority withPrimitive(@NonNull final PrimitiveWrapper primitiveWrapper)
            throws IncorrectPrimitiveType {
            if (primitiveWrapper instanceof PrimitiveWrapper.String) {
                return ColumnSizePriority.parse(((PrimitiveWrapper.String) primitiveWrapper).getValue());
            } else {
                throw new IncorrectPrimitiveType();
            }
        }
    };
    private final String occasioString;

    ColumnSizePriority(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    static ColumnSizePriority parse(@NonNull final java.lang.String source) {
        return fromOccasioString(source);
    }

    @NonNull
    private static ColumnSizePriority fromOccasioString(@NonNull final java.lang.String occasioString) {
        switch (occasioString) {
            case "size":
                return Size;

            case "count":
                return Count;

            default:
                return Size;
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
    public boolean isEqualTo(@Nullable final ColumnSizePriority value) {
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
    public boolean isGreaterThan(final ColumnSizePriority value) {
        return compareTo(value) > 0;
    }

    @Override
    public boolean isGreaterThanOrEqualTo(final ColumnSizePriority value) {
        return compareTo(value) >= 0;
    }

    @Override
    public boolean isLessThan(final ColumnSizePriority value) {
        return compareTo(value) < 0;
    }

    @Override
    public boolean isLessThanOrEqualTo(final ColumnSizePriority value) {
        return compareTo(value) <= 0;
    }
}
