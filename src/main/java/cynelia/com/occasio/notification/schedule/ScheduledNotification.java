/*
 * Reads a scheduled notification from a script value. Notification's constructor parses the shared
 * parts, then the name and date are filled in with fallbacks, and serialize gives the script form
 * back.
 */
package cynelia.com.occasio.notification.schedule;

import java.util.HashMap;
import java.util.Map;

import cynelia.com.occasio.javascript.JavaScriptUtils;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptValueFactory;
import cynelia.com.occasio.notification.Notification;

/**
 * A notification a script asks to show later: {name, date (ms since 1970; now if left out),
 * alert: {title, body, action}, action: {type, script, parameters}}.
 */
public class ScheduledNotification extends Notification {
    private final String name;
    private final long date;

    public ScheduledNotification(JavaScriptValue value) {
        super(value);
        String name = JavaScriptUtils.getString(value, "name");
        // Without a name, the id as text is used, e.g. id 7 gives the name "7".
        this.name = name != null ? name : String.valueOf(getId());
        Number date = JavaScriptUtils.getNumber(value, "date");
        // A missing date means the moment this object is built.
        this.date = date != null ? date.longValue() : System.currentTimeMillis();
    }

    public String getName() {
        return name;
    }

    public long getDate() {
        return date;
    }

    /**
     * The notification as a script sees it: its alert, name and date.
     */
    public Map serialize() {
        // Copied into a new map so that adding name and date leaves the map from
        // toJavaScriptValues unchanged.
        Map values = new HashMap(toJavaScriptValues());
        values.put("name", JavaScriptValueFactory.create(name));
        values.put("date", JavaScriptValueFactory.create(date));
        return values;
    }

    @Override
    public String toString() {
        return name + " at " + date + ": " + getTitle();
    }
}
