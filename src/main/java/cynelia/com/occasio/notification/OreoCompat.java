/*
 * prepareChannels has an empty body, so calling it before channel creation changes nothing.
 */
package cynelia.com.occasio.notification;

public abstract class OreoCompat {
    public static void prepareChannels() {
    }
}
