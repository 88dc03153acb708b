package cynelia.com.occasio.io.types.data.ui;

import androidx.annotation.NonNull;

import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptValueFactory;

/**
 * The accessory a table cell shows at its end.
 */
public enum AccessoryMode implements Type.Enum<AccessoryMode> {
    None("none"),
    Disclosure("disclosure"),
    Checkmark("checkmark");

    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = cynelia.com.occasio.io.types.Creator.Enum.of(AccessoryMode.class, AccessoryMode::parse);
    private final String occasioString;

    AccessoryMode(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    static AccessoryMode parse(@NonNull final java.lang.String source) {
        return fromOccasioString(source);
    }

    @NonNull
    private static AccessoryMode fromOccasioString(@NonNull final java.lang.String occasioString) {
        switch (occasioString) {
            case "none":
                return None;

            case "disclosure":
                return Disclosure;

            case "checkmark":
                return Checkmark;

            default:
                return None;
        }
    }

    @NonNull
    @Override
    public JavaScriptValue createJavaScriptValue() {
        return JavaScriptValueFactory.create(occasioString);
    }

    @NonNull
    @Override
    public PrimitiveWrapper.String getPrimitiveWrapper() {
        return new PrimitiveWrapper.String(occasioString);
    }
}
