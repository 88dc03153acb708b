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
 * When a map annotation shrinks: never, when the map is zoomed in past its threshold, or out.
 */
public enum MinimizationMode implements Type.Enum<MinimizationMode> {
    None("none"),
    ZoomIn("zoom_in"),
    ZoomOut("zoom_out");

    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = new cynelia.com.occasio.io.types.Creator.Enum() {
        @NonNull
        @Override
        public MinimizationMode createFromParcel(@NonNull final Parcel parcel) {
            return MinimizationMode.values()[parcel.readInt()];
        }

        @NonNull
        @Override
        public MinimizationMode[] newArray(final int size) {
            return new MinimizationMode[size];
        }

        @NonNull
        @Override
        public MinimizationMode with(@NonNull final JavaScriptValue javaScriptValue) {
            return MinimizationMode.parse(javaScriptValue.asString());
        }

        @NonNull
        @Override
        public MinimizationMode withPrimitive(@NonNull final PrimitiveWrapper primitiveWrapper)
            throws IncorrectPrimitiveType {
            if (primitiveWrapper instanceof PrimitiveWrapper.String) {
                return MinimizationMode.parse(((PrimitiveWrapper.String) primitiveWrapper).getValue());
            } else {
                throw new IncorrectPrimitiveType();
            }
        }
    };
    private final String occasioString;

    MinimizationMode(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    static MinimizationMode parse(@NonNull final java.lang.String source) {
        return fromOccasioString(source);
    }

    @NonNull
    private static MinimizationMode fromOccasioString(@NonNull final java.lang.String occasioString) {
        switch (occasioString) {
            case "none":
                return None;

            case "zoom_in":
                return ZoomIn;

            case "zoom_out":
                return ZoomOut;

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
    public boolean isEqualTo(@Nullable final MinimizationMode value) {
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
    public boolean isGreaterThan(final MinimizationMode value) {
        return compareTo(value) > 0;
    }

    @Override
    public boolean isGreaterThanOrEqualTo(final MinimizationMode value) {
        return compareTo(value) >= 0;
    }

    @Override
    public boolean isLessThan(final MinimizationMode value) {
        return compareTo(value) < 0;
    }

    @Override
    public boolean isLessThanOrEqualTo(final MinimizationMode value) {
        return compareTo(value) <= 0;
    }
}
