/*
 * Six ways a view's dimension is computed, each serialised as its lowercase name.
 */
package cynelia.com.occasio.io.types.data.ui;

import androidx.annotation.NonNull;

/**
 * How a view's width or height is found; Unknown when none is given.
 */
public enum DimensionMode implements OccasioEnum<DimensionMode> {
    Unknown("unknown"),
    Absolute("absolute"),
    Content("content"),
    Fixed("fixed"),
    Derived("derived"),
    Fill("fill");

    /**
     * Because Unknown is declared first, an unmatched string resolves to it. Moving another
     * constant to the top would change that default.
     */
    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = OccasioEnum.creator(DimensionMode.class);
    private final String occasioString;

    DimensionMode(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    @Override
    public String getOccasioString() {
        return occasioString;
    }
}
