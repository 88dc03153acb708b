/*
 * Two scrolling choices for layouts, stored as "never" or "always".
 */
package cynelia.com.occasio.io.types.data.ui;

import androidx.annotation.NonNull;

/**
 * Whether a layout scrolls its content.
 */
public enum ScrollMode implements OccasioEnum<ScrollMode> {
    Never("never"),
    Always("always");

    /**
     * Anything but "always" reads as Never, so an unknown value turns scrolling off.
     */
    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = OccasioEnum.creator(ScrollMode.class);
    private final String occasioString;

    ScrollMode(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    @Override
    public String getOccasioString() {
        return occasioString;
    }
}
