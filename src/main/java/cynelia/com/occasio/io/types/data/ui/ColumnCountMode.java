/*
 * Column count rule for collection views, serialised as "fixed" or "minimum".
 */
package cynelia.com.occasio.io.types.data.ui;

import androidx.annotation.NonNull;

/**
 * Whether a collection view has exactly the given number of columns, or at least that many.
 */
public enum ColumnCountMode implements OccasioEnum<ColumnCountMode> {
    Fixed("fixed"),
    Minimum("minimum");

    /**
     * Unmatched strings fall back to Fixed, the first constant, so an unknown mode keeps the count
     * exact.
     */
    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = OccasioEnum.creator(ColumnCountMode.class);
    private final String occasioString;

    ColumnCountMode(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    @Override
    public String getOccasioString() {
        return occasioString;
    }
}
