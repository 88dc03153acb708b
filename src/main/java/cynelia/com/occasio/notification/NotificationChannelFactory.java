/*
 * Wraps the NotificationChannel constructor. It needs API level 26, which the presenter checks
 * before calling it.
 */
package cynelia.com.occasio.notification;

import android.app.NotificationChannel;

public abstract class NotificationChannelFactory {
    public static NotificationChannel createChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
