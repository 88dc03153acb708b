/*
 * Three sizing rules for directional containers, read and written as lowercase strings.
 */
package cynelia.com.occasio.io.types.data.ui;

import androidx.annotation.NonNull;

/**
 * How a directional layout container is sized.
 */
public enum SizeMode implements OccasioEnum<SizeMode> {
    Fixed("fixed"),
    Ratio("ratio"),
    Derived("derived");

    /**
     * Strings other than "ratio" or "derived" resolve to Fixed, the first constant.
     */
    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = OccasioEnum.creator(SizeMode.class);
    private final String occasioString;

    SizeMode(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    @Override
    public String getOccasioString() {
        return occasioString;
    }
}
