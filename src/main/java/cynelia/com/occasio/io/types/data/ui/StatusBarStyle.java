/*
 * Three status bar content styles, each read and written as its lowercase name.
 */
package cynelia.com.occasio.io.types.data.ui;

import androidx.annotation.NonNull;

/**
 * The colour of the status bar's content on an interface.
 */
public enum StatusBarStyle implements OccasioEnum<StatusBarStyle> {
    Default("default"),
    Light("light"),
    Dark("dark");

    /**
     * Strings other than "light" or "dark" resolve to Default, the first constant.
     */
    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = OccasioEnum.creator(StatusBarStyle.class);
    private final String occasioString;

    StatusBarStyle(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    @Override
    public String getOccasioString() {
        return occasioString;
    }
}
