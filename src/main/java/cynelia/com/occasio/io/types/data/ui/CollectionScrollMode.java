/*
 * Two scroll behaviours for collection views, stored as "continuous" or "paged".
 */
package cynelia.com.occasio.io.types.data.ui;

import androidx.annotation.NonNull;

/**
 * How a collection view scrolls: freely, or a page at a time.
 */
public enum CollectionScrollMode implements OccasioEnum<CollectionScrollMode> {
    Continuous("continuous"),
    Paged("paged");

    /**
     * A string matching neither constant resolves to Continuous, the first declared, so scrolling
     * then defaults to free rather than paged.
     */
    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = OccasioEnum.creator(CollectionScrollMode.class);
    private final String occasioString;

    CollectionScrollMode(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    @Override
    public String getOccasioString() {
        return occasioString;
    }
}
