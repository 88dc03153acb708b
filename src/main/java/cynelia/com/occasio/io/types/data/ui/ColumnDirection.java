/*
 * Layout axis for collection columns, kept as the strings "vertical" and "horizontal".
 */
package cynelia.com.occasio.io.types.data.ui;

import androidx.annotation.NonNull;

/**
 * The direction a collection view lays out and scrolls its columns.
 */
public enum ColumnDirection implements OccasioEnum<ColumnDirection> {
    Vertical("vertical"),
    Horizontal("horizontal");

    /**
     * Any string other than "horizontal" gives Vertical, the first constant, so keep Vertical
     * first to keep that default.
     */
    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = OccasioEnum.creator(ColumnDirection.class);
    private final String occasioString;

    ColumnDirection(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    @Override
    public String getOccasioString() {
        return occasioString;
    }
}
