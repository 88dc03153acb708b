/*
 * Chooses per-locale values for the device. selectLocale ranks the available bundles against the
 * device's preferred locales, and selectKey builds bundles from a JSON object's keys for it. The
 * public getters then read the value under the chosen key. getResourcesLocale gives the app's
 * resource language, which the formatting functions use and which selectLocale falls back to when
 * nothing is available.
 */
package cynelia.com.occasio.scream.localization;

import android.content.res.Resources;
import android.os.LocaleList;

import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.io.types.PrimitiveWrapper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Picks, among values given per locale ({"en": "Hello", "fr": "Bonjour"}), the one for the
 * device's languages: the first preferred language with an exact tag, then one with the same
 * language, then the first value given.
 */
public final class Localization {

    private Localization() {
    }

    /**
     * The language of the app's resources.
     */
    public static DeviceLocale.LocaleBundle getResourcesLocale() {
        return new DeviceLocale.LocaleBundle(BaseOccasioApplication.getInstance().getResourceLocale());
    }

    /**
     * For each device locale in turn, an exact tag beats a language match, and the next preferred
     * locale is tried only when neither matched. Example: device [fr-CA, en] with keys [en, fr]
     * picks fr.
     */
    public static DeviceLocale.LocaleBundle selectLocale(List<DeviceLocale.LocaleBundle> available) {
        // An empty list could not reach available.get(0), so it returns the resources locale
        // instead.
        if (available.isEmpty()) {
            return getResourcesLocale();
        }
        for (Locale preferred : deviceLocales()) {
            for (DeviceLocale.LocaleBundle bundle : available) {
                // Both tags pass through Locale first, so "EN-gb" and "en-GB" compare equal.
                if (bundle.toAndroidLocale().toLanguageTag().equalsIgnoreCase(preferred.toLanguageTag())) {
                    return bundle;
                }
            }
            for (DeviceLocale.LocaleBundle bundle : available) {
                if (bundle.toAndroidLocale().getLanguage().equals(preferred.getLanguage())) {
                    return bundle;
                }
            }
        }
        return available.get(0);
    }

    /**
     * The value of a per-locale object for the device's languages, or null when it has none.
     */
    public static PrimitiveWrapper getLocalisedPrimitive(JSONObject values) {
        String key = selectKey(values);
        // A key whose value is JSON null also gives null, not a wrapper.
        return key == null || values.isNull(key) ? null : PrimitiveWrapper.fromObject(values.opt(key));
    }

    /**
     * The text under the key, which is either a plain string or a per-locale object.
     */
    public static String getLocalisedString(JSONObject json, String key) throws JSONException {
        Object value = json.get(key);
        if (value instanceof JSONObject) {
            String locale = selectKey((JSONObject) value);
            if (locale == null) {
                // selectKey returns null only for an object with no keys, so this is thrown only
                // for an empty per-locale object.
                throw new JSONException("No localised value for " + key);
            }
            return ((JSONObject) value).getString(locale);
        }
        return json.getString(key);
    }

    public static String optLocalisedString(JSONObject json, String key) {
        try {
            // A missing or null key gives null without a lookup. Any JSONException, such as from
            // an empty per-locale object, also becomes null.
            return json.has(key) && !json.isNull(key) ? getLocalisedString(json, key) : null;
        } catch (JSONException e) {
            return null;
        }
    }

    private static String selectKey(JSONObject values) {
        List<DeviceLocale.LocaleBundle> available = new ArrayList<>();
        for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
            available.add(new DeviceLocale.LocaleBundle(keys.next()));
        }
        return available.isEmpty() ? null : selectLocale(available).key;
    }

    private static List<Locale> deviceLocales() {
        // Resources.getSystem reads the system configuration, so the preference order comes from
        // the device settings.
        LocaleList locales = Resources.getSystem().getConfiguration().getLocales();
        List<Locale> list = new ArrayList<>();
        for (int i = 0; i < locales.size(); i++) {
            list.add(locales.get(i));
        }
        // The fallback for an empty LocaleList ensures selectLocale always has at least one locale
        // to try.
        if (list.isEmpty()) {
            list.add(Locale.getDefault());
        }
        return list;
    }
}
