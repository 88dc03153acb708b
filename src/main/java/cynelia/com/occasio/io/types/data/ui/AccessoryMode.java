/*
 * Three cell accessory choices, each stored and passed to scripts as its lowercase string.
 */
package cynelia.com.occasio.io.types.data.ui;

import androidx.annotation.NonNull;

/**
 * The accessory a table cell shows at its end.
 */
public enum AccessoryMode implements OccasioEnum<AccessoryMode> {
    None("none"),
    Disclosure("disclosure"),
    Checkmark("checkmark");

    /**
     * Reads a string back to a constant. Any unrecognised string becomes None, the first constant.
     */
    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = OccasioEnum.creator(AccessoryMode.class);
    private final String occasioString;

    AccessoryMode(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    @Override
    public String getOccasioString() {
        return occasioString;
    }
}
