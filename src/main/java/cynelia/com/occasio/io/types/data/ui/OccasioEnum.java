/*
 * Gives enums one string form used three ways. getOccasioString supplies it, the default methods
 * turn it into a script value and a string primitive, and creator builds the reader that maps
 * stored strings back to constants. An implementing enum needs only to store and return its string
 * and declare a CREATOR.
 */
package cynelia.com.occasio.io.types.data.ui;

import androidx.annotation.NonNull;

import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptValueFactory;

/**
 * An enum type whose constants stand for their occasio strings: each is its constant's primitive
 * and script value, and a string that names no constant reads as the first.
 */
public interface OccasioEnum<T extends java.lang.Enum<T> & OccasioEnum<T>> extends Type.Enum<T> {

    @NonNull
    String getOccasioString();

    @NonNull
    @Override
    default JavaScriptValue createJavaScriptValue() {
        return JavaScriptValueFactory.create(getOccasioString());
    }

    @NonNull
    @Override
    default PrimitiveWrapper.String getPrimitiveWrapper() {
        return new PrimitiveWrapper.String(getOccasioString());
    }

    /**
     * Scans the constants in declaration order and compares with equals, so matching is
     * case-sensitive. For Anchor, "Center" matches nothing and falls through to Leading.
     */
    static <T extends java.lang.Enum<T> & OccasioEnum<T>> cynelia.com.occasio.io.types.Creator.Enum creator(final Class<T> type) {
        return cynelia.com.occasio.io.types.Creator.Enum.of(type, source -> {
            for (final T constant : type.getEnumConstants()) {
                if (source.equals(constant.getOccasioString())) {
                    return constant;
                }
            }
            return type.getEnumConstants()[0];
        });
    }
}
