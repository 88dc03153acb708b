/*
 * Maps the display-mode strings "automatic", "title" and "icon" to enum constants and back. A
 * constant is built from a JavaScript value or a string primitive, and any other string falls back
 * to Automatic. A Parcel stores the ordinal, and the comparison methods use declaration order, so
 * reordering the constants changes both what existing parcels decode to and how values compare.
 */
package cynelia.com.occasio.ui.presentation.menu_controls.properties;

import contents.ContentsDescriber;

import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.exceptions.IncorrectPrimitiveType;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptValueFactory;

public enum DisplayMode implements Type.Enum<DisplayMode> {
    Automatic("automatic"),
    Title("title"),
    Icon("icon");

    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = new cynelia.com.occasio.io.types.Creator.Enum() {
        @NonNull
        @Override
        public DisplayMode createFromParcel(@NonNull final Parcel parcel) {
            // Reads back the ordinal written by writeToParcel. An int outside 0 to 2 throws
            // ArrayIndexOutOfBoundsException.
            return DisplayMode.values()[parcel.readInt()];
        }

        @NonNull
        @Override
        public DisplayMode[] newArray(final int size) {
            return new DisplayMode[size];
        }

        @NonNull
        @Override
        public DisplayMode with(@NonNull final JavaScriptValue javaScriptValue) {
            // The JavaScript value is read as a string and parsed, so any text other than the
            // three known strings becomes Automatic.
            return DisplayMode.parse(javaScriptValue.asString());
        }

        @NonNull
        @Override
        public DisplayMode withPrimitive(@NonNull final PrimitiveWrapper primitiveWrapper)
            throws IncorrectPrimitiveType {
            // Only string primitives are accepted; numbers or booleans throw
            // IncorrectPrimitiveType instead of falling back.
            if (primitiveWrapper instanceof PrimitiveWrapper.String) {
                return DisplayMode.parse(((PrimitiveWrapper.String) primitiveWrapper).getValue());
            } else {
                throw new IncorrectPrimitiveType();
            }
        }
    };
    /**
     * The same string is used for parsing, for JavaScript values and for primitive wrappers, so
     * these conversions round-trip.
     */
    private final String occasioString;

    DisplayMode(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    static DisplayMode parse(@NonNull final java.lang.String source) {
        return fromOccasioString(source);
    }

    @NonNull
    private static DisplayMode fromOccasioString(@NonNull final java.lang.String occasioString) {
        // A switch on a null String throws NullPointerException. The match is exact, so "Title"
        // falls to the default and becomes Automatic.
        switch (occasioString) {
            case "automatic":
                return Automatic;

            case "title":
                return Title;

            case "icon":
                return Icon;

            default:
                return Automatic;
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
    public boolean isEqualTo(@Nullable final DisplayMode value) {
        // Enum constants are singletons, so identity is equality, and a null argument gives false
        // instead of throwing.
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
    public boolean isGreaterThan(final DisplayMode value) {
        // compareTo uses declaration order, Automatic < Title < Icon, so Icon.isGreaterThan(Title)
        // is true. A null argument makes compareTo throw NullPointerException.
        return compareTo(value) > 0;
    }

    @Override
    public boolean isGreaterThanOrEqualTo(final DisplayMode value) {
        return compareTo(value) >= 0;
    }

    @Override
    public boolean isLessThan(final DisplayMode value) {
        return compareTo(value) < 0;
    }

    @Override
    public boolean isLessThanOrEqualTo(final DisplayMode value) {
        return compareTo(value) <= 0;
    }
}
