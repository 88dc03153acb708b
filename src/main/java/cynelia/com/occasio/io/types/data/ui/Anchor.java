/*
 * Alignment choices for collection view content, written and read as their lowercase names.
 */
package cynelia.com.occasio.io.types.data.ui;

import androidx.annotation.NonNull;

/**
 * Where a collection view lines up its columns or rows when they don't fill it.
 */
public enum Anchor implements OccasioEnum<Anchor> {
    Leading("leading"),
    Center("center"),
    Trailing("trailing");

    /**
     * Parses the stored string. Anything other than "center" or "trailing" yields Leading, which
     * is listed first.
     */
    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = OccasioEnum.creator(Anchor.class);
    private final String occasioString;

    Anchor(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    @Override
    public String getOccasioString() {
        return occasioString;
    }
}
