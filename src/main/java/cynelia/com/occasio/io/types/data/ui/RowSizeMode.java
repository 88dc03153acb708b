/*
 * Three row height rules for collection views, each kept as its lowercase name.
 */
package cynelia.com.occasio.io.types.data.ui;

import androidx.annotation.NonNull;

/**
 * How a collection view's row height is sized: fixed, as a ratio of the column width, or a whole page.
 */
public enum RowSizeMode implements OccasioEnum<RowSizeMode> {
    Fixed("fixed"),
    Ratio("ratio"),
    Page("page");

    /**
     * Strings other than "ratio" or "page" resolve to Fixed, the first declared constant.
     */
    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = OccasioEnum.creator(RowSizeMode.class);
    private final String occasioString;

    RowSizeMode(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    @Override
    public String getOccasioString() {
        return occasioString;
    }
}
