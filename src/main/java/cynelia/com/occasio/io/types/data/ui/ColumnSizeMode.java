/*
 * Three rules for a collection column's width, each read and written as its lowercase name.
 */
package cynelia.com.occasio.io.types.data.ui;

import androidx.annotation.NonNull;

/**
 * How a collection view's column width is sized.
 */
public enum ColumnSizeMode implements OccasioEnum<ColumnSizeMode> {
    Fixed("fixed"),
    Minimum("minimum"),
    Fill("fill");

    /**
     * Strings other than "minimum" or "fill" resolve to Fixed, the first declared constant.
     */
    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = OccasioEnum.creator(ColumnSizeMode.class);
    private final String occasioString;

    ColumnSizeMode(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    @Override
    public String getOccasioString() {
        return occasioString;
    }
}
