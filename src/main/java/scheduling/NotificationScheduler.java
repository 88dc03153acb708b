/*
 * Keeps the app's scheduled notifications in an in-memory map by name and arms one alarm for each,
 * which later shows the notification through AlarmReceiver. Scheduling stores the entry, packs the
 * notification into the alarm's intent and sets the alarm. Cancelling removes the entry and
 * disarms the alarm, and firing shows the notification and removes the entry. All map access goes
 * through the map's lock, and every change is announced through the shared UpdateManager.
 */
package scheduling;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.notification.Notification;
import cynelia.com.occasio.notification.schedule.ScheduledNotification;
import cynelia.com.occasio.update_notifications.UpdateManager;

/**
 * The notifications scripts have scheduled, by name: each is shown by an alarm at its date
 * (through AlarmReceiver) and is then no longer scheduled.
 */
public class NotificationScheduler {
    private static final String EXTRA_NAME = "scheduled_notification_name";
    private static final String EXTRA_NOTIFICATION = "scheduled_notification";

    private static NotificationScheduler instance;

    private final Map<String, ScheduledNotification> notifications = new LinkedHashMap<>();
    private final UpdateManager updateManager = new UpdateManager();

    private NotificationScheduler() {
    }

    public static synchronized NotificationScheduler getInstance() {
        if (instance == null) {
            instance = new NotificationScheduler();
        }
        return instance;
    }

    /**
     * Schedules the notification, in place of one of the same name.
     */
    public void schedule(ScheduledNotification notification) {
        Context context = BaseOccasioApplication.getContext();
        synchronized (notifications) {
            // A same-named entry is replaced here, and its alarm is replaced below because both
            // use the same PendingIntent.
            notifications.put(notification.getName(), notification);
        }
        Parcel parcel = Parcel.obtain();
        notification.writeToParcel(parcel, 0);
        // The notification travels as marshalled bytes rather than as a Parcelable extra, so the
        // intent can be read without the notification's class.
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        Intent intent = new Intent(context, AlarmReceiver.class)
                .putExtra(EXTRA_NAME, notification.getName())
                .putExtra(EXTRA_NOTIFICATION, bytes);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP reads the date as wall-clock milliseconds and wakes the device when that time
        // comes.
        alarmManager.set(AlarmManager.RTC_WAKEUP, notification.getDate(), createPendingIntent(context, notification.getName(), intent));
        updateManager.notifyUpdate();
    }

    public Collection<ScheduledNotification> getScheduledNotifications() {
        synchronized (notifications) {
            // Copied under the lock, so callers can iterate while the map changes.
            return new ArrayList<>(notifications.values());
        }
    }

    public ScheduledNotification findNotification(String name) {
        synchronized (notifications) {
            return notifications.get(name);
        }
    }

    /**
     * Removes the notification of that name, so that it is not shown.
     */
    public void cancel(String name) {
        Context context = BaseOccasioApplication.getContext();
        if (remove(name)) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // This intent needs no extras, because PendingIntent matching ignores extras; the
            // request code and target class are enough to find the alarm that schedule set.
            alarmManager.cancel(createPendingIntent(context, name, new Intent(context, AlarmReceiver.class)));
        }
    }

    /**
     * Told when the scheduled notifications change.
     */
    public UpdateManager getUpdateManager() {
        return updateManager;
    }

    private boolean remove(String name) {
        boolean removed;
        synchronized (notifications) {
            // Only a real removal sends an update, so cancelling an unknown name stays silent.
            removed = notifications.remove(name) != null;
        }
        if (removed) {
            updateManager.notifyUpdate();
        }
        return removed;
    }

    private static PendingIntent createPendingIntent(Context context, String name, Intent intent) {
        // The name's hash is the request code, which gives each name its own alarm.
        // FLAG_UPDATE_CURRENT puts the newest extras into an existing intent, and FLAG_IMMUTABLE
        // stops receivers from changing them.
        return PendingIntent.getBroadcast(context, name.hashCode(), intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Shows a scheduled notification when its alarm goes off.
     */
    public static class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            byte[] bytes = intent.getByteArrayExtra(EXTRA_NOTIFICATION);
            // An intent without the bytes shows nothing and leaves the map unchanged.
            if (bytes == null) {
                return;
            }
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the position at the end, so it is reset before reading.
            parcel.setDataPosition(0);
            Notification notification = Notification.CREATOR.createFromParcel(parcel);
            parcel.recycle();
            notification.show();
            getInstance().remove(intent.getStringExtra(EXTRA_NAME));
        }
    }
}
