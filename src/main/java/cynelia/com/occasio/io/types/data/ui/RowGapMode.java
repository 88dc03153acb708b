/*
 * Row spacing rule for collection views, stored as "fixed" or "ratio".
 */
package cynelia.com.occasio.io.types.data.ui;

import androidx.annotation.NonNull;

/**
 * How the gap between a collection view's rows is sized.
 */
public enum RowGapMode implements OccasioEnum<RowGapMode> {
    Fixed("fixed"),
    Ratio("ratio");

    /**
     * Any string other than "ratio" resolves to Fixed, the first constant.
     */
    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = OccasioEnum.creator(RowGapMode.class);
    private final String occasioString;

    RowGapMode(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    @Override
    public String getOccasioString() {
        return occasioString;
    }
}
