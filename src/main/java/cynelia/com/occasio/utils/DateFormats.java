/*
 * Hands out a new UTC SimpleDateFormat on every call, because a SimpleDateFormat is not
 * thread-safe and must not be shared.
 */
package cynelia.com.occasio.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The date formats of the app definition's timestamps and of the backend (both ISO 8601 in UTC).
 */
public final class DateFormats {

    private DateFormats() {
    }

    /**
     * The format of timestamps in the app definition, e.g. 2024-05-01T12:30:00Z.
     */
    public static SimpleDateFormat getInstance() {
        // Locale.US keeps digits and symbols fixed whatever the device locale is, and X writes a
        // zero offset as Z.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /**
     * The format the backend takes timestamps in, e.g. 2024-05-01T12:30:00.000Z.
     */
    public static SimpleDateFormat getServerFormat() {
        // Differs from getInstance only by the .SSS milliseconds.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
