/*
 * Three sizing rules for the space between columns, read and written as lowercase strings.
 */
package cynelia.com.occasio.io.types.data.ui;

import androidx.annotation.NonNull;

/**
 * How the gap between a collection view's columns is sized.
 */
public enum ColumnGapMode implements OccasioEnum<ColumnGapMode> {
    Fixed("fixed"),
    Minimum("minimum"),
    Fill("fill");

    /**
     * Any string other than "minimum" or "fill" resolves to Fixed, which is declared first.
     */
    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = OccasioEnum.creator(ColumnGapMode.class);
    private final String occasioString;

    ColumnGapMode(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    @Override
    public String getOccasioString() {
        return occasioString;
    }
}
