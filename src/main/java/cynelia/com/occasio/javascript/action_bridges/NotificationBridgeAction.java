/*
 * Lets JavaScript drive the singleton NotificationScheduler through an "action" string. "show"
 * builds a ScheduledNotification from the "notification" property and schedules it. "list"
 * serializes every scheduled notification into a JavaScript array. "delete" cancels one by its
 * "name". Only "list" produces a return value; all other paths return null.
 */
package cynelia.com.occasio.javascript.action_bridges;

import android.util.Log;

import scheduling.NotificationScheduler;

import cynelia.com.occasio.javascript.JavaScriptBridge;
import cynelia.com.occasio.javascript.JavaScriptUtils;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptValueFactory;
import cynelia.com.occasio.notification.schedule.ScheduledNotification;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class NotificationBridgeAction extends JavaScriptBridge {
    public static final String TAG = "NotificationBridgeA";
    public static final String TYPE = "notification";

    @Override
    public JavaScriptValue execute(JavaScriptValue action) {
        String actionType = JavaScriptUtils.getString(action,"action");

        // A missing action returns null here. Unrecognised action strings reach the default branch
        // and also return null.
        if (actionType == null) {
            return null;
        }

        JavaScriptValue output = null;
        switch (actionType) {
            case "show":
                JavaScriptValue notificationObject = JavaScriptUtils.getJSValue(action,"notification");
                // The JavaScript object is parsed by the ScheduledNotification constructor.
                // Nothing is returned to the caller, so scheduling gives JavaScript no
                // confirmation.
                ScheduledNotification schednotification = new ScheduledNotification(notificationObject);
                NotificationScheduler.getInstance().schedule(schednotification);
                Log.v(TAG, "ScheduledNotification: " + schednotification);
                break;

            case "list":
                Collection<ScheduledNotification> notifications = NotificationScheduler.getInstance().getScheduledNotifications();

                List<JavaScriptValue> scheduledNotifications = new ArrayList<>();
                for (ScheduledNotification sn : notifications) {
                    // Each notification is serialized and wrapped on its own, so the caller gets
                    // an array of plain values. An empty scheduler yields an empty array, not
                    // null.
                    scheduledNotifications.add(JavaScriptValueFactory.create(sn.serialize()));
                }
                output = JavaScriptValueFactory.create(scheduledNotifications);
                break;

            case "delete":
                // Without a "name" property the delete does nothing and reports nothing.
                if (action != null && action.hasProperty("name")) {
                    NotificationScheduler.getInstance().cancel(JavaScriptUtils.getString(action,"name"));
                }
                break;

            default:
                break;
        }
        return output;
    }
}
