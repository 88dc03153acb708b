/*
 * Three cell text layouts, each read and written as its lowercase name.
 */
package cynelia.com.occasio.io.types.data.ui;

import androidx.annotation.NonNull;

/**
 * The layout of a standard table cell's title and subtitle.
 */
public enum DisplayMode implements OccasioEnum<DisplayMode> {
    Default("default"),
    Subtitle("subtitle"),
    Value("value");

    /**
     * Strings other than "subtitle" or "value" resolve to Default, the first constant.
     */
    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = OccasioEnum.creator(DisplayMode.class);
    private final String occasioString;

    DisplayMode(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    @Override
    public String getOccasioString() {
        return occasioString;
    }
}
