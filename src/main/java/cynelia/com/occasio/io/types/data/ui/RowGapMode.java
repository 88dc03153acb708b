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
 * How the gap between a collection view's rows is sized.
 */
public enum RowGapMode implements Type.Enum<RowGapMode> {
    Fixed("fixed"),
    Ratio("ratio");

    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = new cynelia.com.occasio.io.types.Creator.Enum() {
        @NonNull
        @Override
        public RowGapMode createFromParcel(@NonNull final Parcel parcel) {
            return RowGapMode.values()[parcel.readInt()];
        }

        @NonNull
        @Override
        public RowGapMode[] newArray(final int size) {
            return new RowGapMode[size];
        }

        @NonNull
        @Override
        public RowGapMode with(@NonNull final JavaScriptValue javaScriptValue) {
            return RowGapMode.parse(javaScriptValue.asString());
        }

        @NonNull
        @Override
        public RowGapMode withPrimitive(@NonNull final PrimitiveWrapper primitiveWrapper)
            throws IncorrectPrimitiveType {
            if (primitiveWrapper instanceof PrimitiveWrapper.String) {
                return RowGapMode.parse(((PrimitiveWrapper.String) primitiveWrapper).getValue());
            } else {
                throw new IncorrectPrimitiveType();
            }
        }
    };
    private final String occasioString;

    RowGapMode(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    static RowGapMode parse(@NonNull final java.lang.String source) {
        return fromOccasioString(source);
    }

    @NonNull
    private static RowGapMode fromOccasioString(@NonNull final java.lang.String occasioString) {
        switch (occasioString) {
            case "fixed":
                return Fixed;

            case "ratio":
                return Ratio;

            default:
                return Fixed;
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
    public boolean isEqualTo(@Nullable final RowGapMode value) {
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
    public boolean isGreaterThan(final RowGapMode value) {
        return compareTo(value) > 0;
    }

    @Override
    public boolean isGreaterThanOrEqualTo(final RowGapMode value) {
        return compareTo(value) >= 0;
    }

    @Override
    public boolean isLessThan(final RowGapMode value) {
        return compareTo(value) < 0;
    }

    @Override
    public boolean isLessThanOrEqualTo(final RowGapMode value) {
        return compareTo(value) <= 0;
    }
}
