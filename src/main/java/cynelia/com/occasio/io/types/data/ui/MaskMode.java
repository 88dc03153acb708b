/*
 * Four clipping shapes, stored as lowercase strings with underscores, such as "corner_radius".
 */
package cynelia.com.occasio.io.types.data.ui;

import androidx.annotation.NonNull;

/**
 * The shape a view is clipped to.
 */
public enum MaskMode implements OccasioEnum<MaskMode> {
    None("none"),
    CornerRadius("corner_radius"),
    Ellipse("ellipse"),
    Stadium("stadium");

    /**
     * Any string other than the four listed gives None, the first constant; for example,
     * "cornerRadius" without the underscore gives None.
     */
    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = OccasioEnum.creator(MaskMode.class);
    private final String occasioString;

    MaskMode(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    @Override
    public String getOccasioString() {
        return occasioString;
    }
}
