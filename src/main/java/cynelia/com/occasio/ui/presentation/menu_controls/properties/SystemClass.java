/*
 * Maps the system menu-item kinds "none", "search", "share", "done" and "close" to enum constants
 * and back. Values come from a JavaScript value or a string primitive through the shared parse
 * path, and any unrecognised string becomes None. The outgoing JavaScript value and the primitive
 * wrapper both reuse the constant's own string, and comparisons follow declaration order.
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

public enum SystemClass implements Type.Enum<SystemClass> {
    None("none"),
    Search("search"),
    Share("share"),
    Done("done"),
    Close("close");

    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = new cynelia.com.occasio.io.types.Creator.Enum() {
        @Nullable
        @Override
        public SystemClass createFromParcel(@NonNull final Parcel parcel) {
            return null;
        }

        @NonNull
        @Override
        public SystemClass[] newArray(final int size) {
            return new SystemClass[0];
        }

        @NonNull
        @Override
        public SystemClass with(@NonNull final JavaScriptValue javaScriptValue) {
            // The JavaScript value is read as a string, so a value whose text is not one of the
            // five names resolves to None.
            return SystemClass.parse(javaScriptValue.asString());
        }

        @NonNull
        @Override
        public SystemClass withPrimitive(@NonNull final PrimitiveWrapper primitiveWrapper)
            throws IncorrectPrimitiveType {
            // Only a string primitive can name a system class; any other wrapper type throws
            // IncorrectPrimitiveType.
            if (primitiveWrapper instanceof PrimitiveWrapper.String) {
                return SystemClass.parse(((PrimitiveWrapper.String) primitiveWrapper).getValue());
            } else {
                throw new IncorrectPrimitiveType();
            }
        }
    };
    private final String occasioString;

    SystemClass(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    static SystemClass parse(@NonNull final java.lang.String source) {
        return fromOccasioString(source);
    }

    @NonNull
    private static SystemClass fromOccasioString(
        @NonNull final java.lang.String occasioString)
    {
        // The match is exact and lowercase: "share" gives Share, while "Share" or an empty string
        // gives None. A null source throws NullPointerException from the switch.
        switch (occasioString)
        {
            case "none":
                return None;

            case "search":
                return Search;

            case "share":
                return Share;

            case "done":
                return Done;

            case "close":
                return Close;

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
    public boolean isEqualTo(@Nullable final SystemClass value) {
        // Identity comparison is enough for enum constants, and a null value gives false.
        return value != null && this == value;
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {

    }

    @NonNull
    @Override
    public PrimitiveWrapper.String getPrimitiveWrapper() {
        // Wraps the same string that parsing accepts, so parsing the wrapped value returns this
        // constant.
        return new PrimitiveWrapper.String(occasioString);
    }

    @Override
    public boolean isGreaterThan(final SystemClass value) {
        // The order is None < Search < Share < Done < Close, so Close.isGreaterThan(Done) is true.
        // A null argument throws NullPointerException from compareTo.
        return compareTo(value) > 0;
    }

    @Override
    public boolean isGreaterThanOrEqualTo(final SystemClass value) {
        return compareTo(value) >= 0;
    }

    @Override
    public boolean isLessThan(final SystemClass value) {
        return compareTo(value) < 0;
    }

    @Override
    public boolean isLessThanOrEqualTo(final SystemClass value) {
        return compareTo(value) <= 0;
    }
}
