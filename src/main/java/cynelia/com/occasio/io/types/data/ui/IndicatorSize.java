/*
 * Two activity indicator sizes, stored as "small" or "large".
 */
package cynelia.com.occasio.io.types.data.ui;

import androidx.annotation.NonNull;

/**
 * The size of an activity indicator.
 */
public enum IndicatorSize implements OccasioEnum<IndicatorSize> {
    Small("small"),
    Large("large");

    /**
     * Any string other than "large" reads as Small, the first constant.
     */
    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = OccasioEnum.creator(IndicatorSize.class);
    private final String occasioString;

    IndicatorSize(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    @Override
    public String getOccasioString() {
        return occasioString;
    }
}
