/*
 * Placement options for a paged collection's indicator, written with underscores, e.g.
 * "trailing_inside".
 */
package cynelia.com.occasio.io.types.data.ui;

import androidx.annotation.NonNull;

/**
 * Where a paged collection view shows its page indicator, if at all.
 */
public enum PageIndicatorStyle implements OccasioEnum<PageIndicatorStyle> {
    None("none"),
    TrailingInside("trailing_inside"),
    TrailingOutside("trailing_outside");

    /**
     * Unrecognised strings resolve to None, listed first, so an unknown style shows no indicator.
     */
    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = OccasioEnum.creator(PageIndicatorStyle.class);
    private final String occasioString;

    PageIndicatorStyle(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    @Override
    public String getOccasioString() {
        return occasioString;
    }
}
