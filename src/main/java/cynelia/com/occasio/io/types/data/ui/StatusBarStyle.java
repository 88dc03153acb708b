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
 * The colour of the status bar's content on an interface.
 */
public enum StatusBarStyle implements Type.Enum<StatusBarStyle> {
    Default("default"),
    Light("light"),
    Dark("dark");

    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = new cynelia.com.occasio.io.types.Creator.Enum() {
        @NonNull
        @Override
        public StatusBarStyle createFromParcel(@NonNull final Parcel parcel) {
            return StatusBarStyle.values()[parcel.readInt()];
        }

        @NonNull
        @Override
        public StatusBarStyle[] newArray(final int size) {
            return new StatusBarStyle[size];
        }

        @NonNull
        @Override
        public StatusBarStyle with(@NonNull final JavaScriptValue javaScriptValue) {
            return StatusBarStyle.parse(javaScriptValue.asString());
        }

        @NonNull
        @Override
        public StatusBarStyle withPrimitive(@NonNull final PrimitiveWrapper primitiveWrapper)
            throws IncorrectPrimitiveType {
            if (primitiveWrapper instanceof PrimitiveWrapper.String) {
                return StatusBarStyle.parse(((PrimitiveWrapper.String) primitiveWrapper).getValue());
            } else {
                throw new IncorrectPrimitiveType();
            }
        }
    };
    private final String occasioString;

    StatusBarStyle(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    static StatusBarStyle parse(@NonNull final java.lang.String source) {
        return fromOccasioString(source);
    }

    @NonNull
    private static StatusBarStyle fromOccasioString(@NonNull final java.lang.String occasioString) {
        switch (occasioString) {
            case "default":
                return Default;

            case "light":
                return Light;

            case "dark":
                return Dark;

            default:
                return Default;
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
    public boolean isEqualTo(@Nullable final StatusBarStyle value) {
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
    public boolean isGreaterThan(final StatusBarStyle value) {
        return compareTo(value) > 0;
    }

    @Override
    public boolean isGreaterThanOrEqualTo(final StatusBarStyle value) {
        return compareTo(value) >= 0;
    }

    @Override
    public boolean isLessThan(final StatusBarStyle value) {
        return compareTo(value) < 0;
    }

    @Override
    public boolean isLessThanOrEqualTo(final StatusBarStyle value) {
        return compareTo(value) <= 0;
    }
}
