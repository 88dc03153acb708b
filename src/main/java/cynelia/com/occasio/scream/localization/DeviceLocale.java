/*
 * Only a holder for LocaleBundle, which keeps a language tag as given and converts it with
 * Locale.forLanguageTag on every call. toString returns the raw key, and the private constructor
 * prevents instances.
 */
package cynelia.com.occasio.scream.localization;

import java.util.Locale;

/**
 * Locales as the app definition names them, by language tag ("en", "en-GB").
 */
public final class DeviceLocale {

    private DeviceLocale() {
    }

    /**
     * One locale the app has content for.
     */
    public static class LocaleBundle {
        public final String key;

        public LocaleBundle(String key) {
            this.key = key;
        }

        public Locale toAndroidLocale() {
            return Locale.forLanguageTag(key);
        }

        @Override
        public String toString() {
            return key;
        }
    }
}
