/*
 * Posts a Notification to the system tray. show logs the notification and builds a PendingIntent
 * that reopens MainActivity with the notification as an extra. It then builds the platform
 * notification on the general channel and posts it under the notification's own id, so a later one
 * with the same id replaces it.
 */
package cynelia.com.occasio.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import cynelia.com.occasio.DrawableIds;
import cynelia.com.occasio.StringResources;
import cynelia.com.occasio.logging.Logger;
import cynelia.com.occasio.ui.MainActivity;

public abstract class NotificationPresenter {
    /**
     * Prefixed with this class name so the extra key cannot clash with other extras sent to
     * MainActivity.
     */
    public static final String EXTRA_NOTIFICATION_KEY = NotificationPresenter.class.getName() + ".EXTRA_NOTIFICATION";

    public static void show(Context context, Notification notification) {

        Logger.logVerboseWithTag("NotificationManager",
                "onMessageReceived notificationID: " + notification.getId() +
                        ", title: " + notification.getTitle() +
                        ", message: " + notification.getBody() +
                        ", action: " + notification.getActionText());

        // The service name is the same string Context.NOTIFICATION_SERVICE holds.
        NotificationManager manager = (NotificationManager)context.getSystemService("notification");
        PendingIntent contentIntent = createContentIntent(context, notification);
        android.app.Notification platformNotification = buildNotification(manager, context, notification, contentIntent);
        manager.notify(notification.getId(), platformNotification);
    }

    private static android.app.Notification buildNotification(NotificationManager manager, Context context, Notification notification, PendingIntent contentIntent) {
        int defaults = 0;
        // The channel is registered on every call. Registering an existing channel id again does
        // not create a second channel.
        if (Build.VERSION.SDK_INT >= 26) {
            OreoCompat.prepareChannels();
            NotificationChannel channel = NotificationChannelFactory.createChannel("general_channel_id",
                    context.getString(StringResources.native_notifications_channelName_general), 3);
            manager.createNotificationChannel(channel);
        }

        // The channel id is ignored by NotificationCompat below API 26. BigTextStyle lets a long
        // body expand instead of being cut to one line.
        NotificationCompat.Builder builder = (new NotificationCompat.Builder(context, "general_channel_id"))
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getBody())
                .setSmallIcon(DrawableIds.ic_notification)
                .setStyle(new NotificationCompat.BigTextStyle())
                .setSound(RingtoneManager.getDefaultUri(2));
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }

        // Tapping the notification dismisses it.
        builder.setAutoCancel(true);
        android.app.Notification platformNotification = builder.build();
        // Applied to the already built notification, so these defaults take effect when it is
        // posted.
        defaults = defaults | 2;
        platformNotification.defaults = defaults;
        return platformNotification;
    }

    private static PendingIntent createContentIntent(Context context, Notification notification) {
        Intent notificationIntent = new Intent(context, MainActivity.class);
        // Every post uses the same request code, and intent equality ignores extras. Without a
        // unique action, a new PendingIntent would match an earlier one and could carry the wrong
        // notification.
        notificationIntent.setAction("notif_" + System.currentTimeMillis());
        notificationIntent.putExtra(EXTRA_NOTIFICATION_KEY, notification);
        return PendingIntent.getActivity(context, 1, notificationIntent, 167772160);
    }
}
