/*
 * Placement of a view along one axis of its parent, stored as "leading", "center" or "trailing".
 */
package cynelia.com.occasio.io.types.data.ui;

import androidx.annotation.NonNull;

/**
 * Where a view sits along one dimension of its parent.
 */
public enum DimensionAnchor implements OccasioEnum<DimensionAnchor> {
    Leading("leading"),
    Center("center"),
    Trailing("trailing");

    /**
     * Unknown strings give Leading, the first constant, so the view then sits at the start.
     */
    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = OccasioEnum.creator(DimensionAnchor.class);
    private final String occasioString;

    DimensionAnchor(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    @Override
    public String getOccasioString() {
        return occasioString;
    }
}
