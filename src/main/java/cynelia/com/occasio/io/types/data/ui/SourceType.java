/*
 * Two web view page sources, stored as "url" or "website".
 */
package cynelia.com.occasio.io.types.data.ui;

import androidx.annotation.NonNull;

/**
 * Where a web view's page comes from: a web address or a bundled website.
 */
public enum SourceType implements OccasioEnum<SourceType> {
    Url("url"),
    Website("website");

    /**
     * Any string other than "website" reads as Url, the first constant.
     */
    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = OccasioEnum.creator(SourceType.class);
    private final String occasioString;

    SourceType(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    @Override
    public String getOccasioString() {
        return occasioString;
    }
}
