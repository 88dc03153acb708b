/*
 * Tie-breaking choice for collection layouts, stored as "size" or "count".
 */
package cynelia.com.occasio.io.types.data.ui;

import androidx.annotation.NonNull;

/**
 * Whether a collection view keeps the column size or the column count when both can't be met.
 */
public enum ColumnSizePriority implements OccasioEnum<ColumnSizePriority> {
    Size("size"),
    Count("count");

    /**
     * The creator maps any string but "count" to Size, the first constant, so size wins by
     * default.
     */
    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = OccasioEnum.creator(ColumnSizePriority.class);
    private final String occasioString;

    ColumnSizePriority(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    @Override
    public String getOccasioString() {
        return occasioString;
    }
}
