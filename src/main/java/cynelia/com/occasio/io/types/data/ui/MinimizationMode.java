/*
 * Three minimisation rules for map annotations, stored with underscores as "zoom_in" and
 * "zoom_out".
 */
package cynelia.com.occasio.io.types.data.ui;

import androidx.annotation.NonNull;

/**
 * When a map annotation shrinks: never, when the map is zoomed in past its threshold, or out.
 */
public enum MinimizationMode implements OccasioEnum<MinimizationMode> {
    None("none"),
    ZoomIn("zoom_in"),
    ZoomOut("zoom_out");

    /**
     * Unrecognised strings give None, the first constant, so annotations then never shrink.
     */
    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = OccasioEnum.creator(MinimizationMode.class);
    private final String occasioString;

    MinimizationMode(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    @Override
    public String getOccasioString() {
        return occasioString;
    }
}
