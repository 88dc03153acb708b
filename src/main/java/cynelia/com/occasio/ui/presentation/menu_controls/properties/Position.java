/*
 * Maps the menu-control positions "automatic", "left" and "right" to enum constants and back. Its
 * CREATOR builds a constant from a JavaScript value, a string primitive or a Parcel, and any
 * unknown string falls back to Automatic. The Parcel form is the ordinal, and ordering follows
 * declaration order, so the order of the constants is part of the stored format.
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

public enum Position implements Type.Enum<Position> {
    Automatic("automatic"),
    Left("left"),
    Right("right");

    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = new cynelia.com.occasio.io.types.Creator.Enum() {
        @NonNull
        @Override
        public Position createFromParcel(@NonNull final Parcel parcel) {
            // Indexes values() with the ordinal written by writeToParcel, so the parcel decodes
            // correctly only while the constant order stays the same.
            return Position.values()[parcel.readInt()];
        }

        @NonNull
        @Override
        public Position[] newArray(final int size) {
            return new Position[size];
        }

        @NonNull
        @Override
        public Position with(@NonNull final JavaScriptValue javaScriptValue) {
            // The JavaScript value is converted to a string and then parsed. A string such as
            // "center" becomes Automatic.
            return Position.parse(javaScriptValue.asString());
        }

        @NonNull
        @Override
        public Position withPrimitive(@NonNull final PrimitiveWrapper primitiveWrapper)
            throws IncorrectPrimitiveType {
            // Anything that is not a string wrapper is rejected with IncorrectPrimitiveType rather
            // than mapped to a default.
            if (primitiveWrapper instanceof PrimitiveWrapper.String) {
                return Position.parse(((PrimitiveWrapper.String) primitiveWrapper).getValue());
            } else {
                throw new IncorrectPrimitiveType();
            }
        }
    };
    private final String occasioString;

    Position(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    static Position parse(@NonNull final java.lang.String source) {
        return fromOccasioString(source);
    }

    @NonNull
    private static Position fromOccasioString(@NonNull final java.lang.String occasioString) {
        // The match is exact and case-sensitive: "left" gives Left, while "Left" gives Automatic.
        // A null source throws NullPointerException from the switch.
        switch (occasioString) {
            case "automatic":
                return Automatic;

            case "left":
                return Left;

            case "right":
                return Right;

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
    public boolean isEqualTo(@Nullable final Position value) {
        // Compares by identity, which is enough for enum constants. A null value gives false.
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
    public boolean isGreaterThan(final Position value) {
        // The order is Automatic < Left < Right, so Right.isGreaterThan(Left) is true and
        // Automatic.isLessThan(Right) is true.
        return compareTo(value) > 0;
    }

    @Override
    public boolean isGreaterThanOrEqualTo(final Position value) {
        return compareTo(value) >= 0;
    }

    @Override
    public boolean isLessThan(final Position value) {
        return compareTo(value) < 0;
    }

    @Override
    public boolean isLessThanOrEqualTo(final Position value) {
        return compareTo(value) <= 0;
    }
}
