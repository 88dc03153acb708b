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
 * Where a view sits along one dimension of its parent.
 */
public enum DimensionAnchor implements Type.Enum<DimensionAnchor> {
    Leading("leading"),
    Center("center"),
    Trailing("trailing");

    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = new cynelia.com.occasio.io.types.Creator.Enum() {
        @NonNull
        @Override
        public DimensionAnchor createFromParcel(@NonNull final Parcel parcel) {
            return DimensionAnchor.values()[parcel.readInt()];
        }

        @NonNull
        @Override
        public DimensionAnchor[] newArray(final int size) {
            return new DimensionAnchor[size];
        }

        @NonNull
        @Override
        public DimensionAnchor with(@NonNull final JavaScriptValue javaScriptValue) {
            return DimensionAnchor.parse(javaScriptValue.asString());
        }

        @NonNull
        @Override
        public DimensionAnchor withPrimitive(@NonNull final PrimitiveWrapper primitiveWrapper)
            throws IncorrectPrimitiveType {
            if (primitiveWrapper instanceof PrimitiveWrapper.String) {
                return DimensionAnchor.parse(((PrimitiveWrapper.String) primitiveWrapper).getValue());
            } else {
                throw new IncorrectPrimitiveType();
            }
        }
    };
    private final String occasioString;

    DimensionAnchor(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    static DimensionAnchor parse(@NonNull final java.lang.String source) {
        return fromOccasioString(source);
    }

    @NonNull
    private static DimensionAnchor fromOccasioString(@NonNull final java.lang.String occasioString) {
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
    public boolean isEqualTo(@Nullable final DimensionAnchor value) {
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
    public boolean isGreaterThan(final DimensionAnchor value) {
        return compareTo(value) > 0;
    }

    @Override
    public boolean isGreaterThanOrEqualTo(final DimensionAnchor value) {
        return compareTo(value) >= 0;
    }

    @Override
    public boolean isLessThan(final DimensionAnchor value) {
        return compareTo(value) < 0;
    }

    @Override
    public boolean isLessThanOrEqualTo(final DimensionAnchor value) {
        return compareTo(value) <= 0;
    }
}
