/*
 * Models a notification with an id, a title, a body, an action label and an optional Action, built
 * from a JSON description, a JavaScript value, a Firebase RemoteMessage or a Parcel. Every
 * constructor fills the same fields. The JSON and JavaScript paths build the Action through
 * Action.create from a type string and a JSONObject of properties. After construction, show hands
 * the object to NotificationPresenter with the application context, and performAction later runs
 * the stored action against the main activity. toMap and toJavaScriptValues expose the alert
 * strings as a nested map under "alert".
 */
package cynelia.com.occasio.notification;

import android.os.Parcel;
import android.os.Parcelable;

import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.javascript.JavaScriptUtils;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptValueFactory;
import cynelia.com.occasio.logging.Logger;
import cynelia.com.occasio.scream.localization.Localization;
import cynelia.com.occasio.ui.MainActivity;

import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import parcels.ParcelHelper;

public class Notification implements Parcelable {
    /**
     * Parcelable needs this creator to rebuild instances; it delegates to the Parcel constructor,
     * so the read order lives there.
     */
    public static final Parcelable.Creator<Notification> CREATOR = new Parcelable.Creator<Notification>() {
        @Override
        public Notification createFromParcel(Parcel source) {
            return new Notification(source);
        }

        @Override
        public Notification[] newArray(int size) {
            return new Notification[size];
        }
    };
    protected final String body;
    protected final int id;
    protected final String title;
    protected Action action;
    protected final String actionText;
    /**
     * Only the RemoteMessage constructor assigns this; the other constructors leave it null.
     */
    protected Map<String, String> payload;

    public Notification(JSONObject properties) throws JSONException {
        // optInt falls back to a freshly generated random id when "id" is absent or not numeric.
        this.id = properties.optInt("id", generateId());
        // getJSONObject throws when "alert" is missing, so construction fails instead of yielding
        // an empty notification.
        JSONObject alert = properties.getJSONObject("alert");
        this.title = Localization.getLocalisedString(alert, "title");
        this.body = Localization.getLocalisedString(alert, "body");
        // The action label is read with the optional variant, unlike the title and body.
        this.actionText = Localization.optLocalisedString(alert, "action");
        if (properties.has("action_type")) {
            // optJSONObject yields null when "action" is missing or not an object, so
            // Action.create may receive no properties.
            this.action = Action.create(properties.getString("action_type"), properties.optJSONObject("action"));
        } else {
            this.action = null;
        }

    }

    private static int generateId() {
        // A new Random is made on each call and nothing checks the id against ids already issued.
        return Math.abs((new Random()).nextInt());
    }

    /**
     * Flattens a JavaScript action into script, type and parameters. On any exception it logs and
     * returns whatever was put so far, so the caller's later getString("type") can still fail.
     */
    private JSONObject toJsonObject(JavaScriptValue val) {
        JSONObject o = new JSONObject();

        try {
            o.put("script", JavaScriptUtils.getString(val, "script"));
            o.put("type", JavaScriptUtils.getString(val, "type"));
            o.put("parameters", new JSONObject(JavaScriptUtils.mapToJavaValues(JavaScriptUtils.getAllProperties(val, "parameters"))));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logException(e);
        }

        return o;
    }

    public void performAction(MainActivity activity) {
        if (this.action != null) {
            this.action.execute(activity, this);
        }

    }

    public void show() {
        NotificationPresenter.show(BaseOccasioApplication.getContext(), this);
    }

    public Action getAction() {
        return this.action;
    }

    public String getActionText() {
        return this.actionText;
    }

    public String getBody() {
        return this.body;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Same shape as toMap, but each value is wrapped by JavaScriptValueFactory, including the
     * inner alert map itself.
     */
    public HashMap toJavaScriptValues() {
        HashMap values = new HashMap();
        HashMap alert = new HashMap();
        alert.put("title", JavaScriptValueFactory.create(this.title));
        alert.put("body", JavaScriptValueFactory.create(this.body));
        alert.put("action", JavaScriptValueFactory.create(this.actionText));
        values.put("alert", JavaScriptValueFactory.create(alert));
        return values;
    }

    public HashMap toMap() {
        HashMap values = new HashMap();
        HashMap alert = new HashMap();
        alert.put("title", this.title);
        alert.put("body", this.body);
        alert.put("action", this.actionText);
        values.put("alert", alert);
        return values;
    }

    public int getId() {
        return this.id;
    }

    /**
     * The data of the push message this notification was made of; null when it had none (a
     * notification message that the system shows by itself) or when it was made otherwise.
     */
    public Map<String, String> getPayload() {
        return this.payload;
    }

    /**
     * Checks the data map first and then the intent extras with the "gcm.notification." prefix.
     * For key "title", the extra "gcm.notification.title" is tried.
     */
    public String getPayloadValue(RemoteMessage message, String key, Boolean required) throws Notification.MalformedPayloadException {
        String value = (String)message.getData().get(key);
        if (value != null) {
            return value;
        } else {
            value = message.toIntent().getStringExtra("gcm.notification." + key);
            if (value != null) {
                return value;
            } else if (!required) {
                throw new Notification.MalformedPayloadException("Key: " + key + " not found in the notification payload");
            } else {
                return null;
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order id, title, body, action text, action must match the reads in the Parcel
        // constructor.
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.body);
        dest.writeString(this.actionText);
        ParcelHelper.writeParcelable(dest, flags, this.action);
    }

    protected Notification(JavaScriptValue val) {
        this.id = generateId();
        // Title, body and action text each become null when the property is absent or undefined.
        JavaScriptValue alert = JavaScriptUtils.getJSValue(val, "alert");
        JavaScriptValue temp = JavaScriptUtils.getJSValue(alert, "title");
        if (temp != null && !temp.isUndefined()) {
            this.title = temp.asString();
        } else {
            this.title = null;
        }

        temp = JavaScriptUtils.getJSValue(alert, "body");
        if (temp != null && !temp.isUndefined()) {
            this.body = temp.asString();
        } else {
            this.body = null;
        }

        temp = JavaScriptUtils.getJSValue(alert, "action");
        if (temp != null && !temp.isUndefined()) {
            this.actionText = temp.asString();
        } else {
            this.actionText = null;
        }

        // The action is taken from the top level of the value, not from inside "alert".
        temp = JavaScriptUtils.getJSValue(val, "action");
        if (temp != null) {
            JSONObject jsonObject = this.toJsonObject(temp);

            try {
                // If the flattened JSON has no "type", getString throws, and the notification is
                // kept with a null action.
                this.action = Action.create(jsonObject.getString("type"), jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
                Logger.logException(e);
                this.action = null;
            }
        } else {
            this.action = null;
        }

    }

    public Notification(RemoteMessage message) throws Notification.MalformedPayloadException, JSONException {
        // An empty data map is stored as null, so getPayload reports no data rather than an empty
        // map.
        this.payload = message.getData().isEmpty() ? null : message.getData();

        // The presence of action_type selects the format. With it, the alert_* keys and a typed
        // action are read; without it, the notification, title, message and action keys are read
        // and a Message action is used.
        String actionType = getPayloadValue(message, "action_type", true);
        if (actionType != null) {
            // Integer.valueOf throws an unchecked NumberFormatException for a non-numeric id.
            this.id = Integer.valueOf(this.getPayloadValue(message, "id", false));
            this.title = this.getPayloadValue(message, "alert_title", false);
            this.body = this.getPayloadValue(message, "alert_body", false);
            this.actionText = this.getPayloadValue(message, "alert_action", false);
            // action_properties may be missing, in which case the action gets no properties; a script
            // or url action can't do without them
            String actionData = this.getPayloadValue(message, "action_properties", !actionType.equals("script") && !actionType.equals("url"));
            this.action = Action.create(actionType, (actionData != null ? new JSONObject(actionData) : null));
        }
        else {
            this.id = Integer.valueOf(this.getPayloadValue(message, "notification", false));
            this.title = this.getPayloadValue(message, "title", false);
            this.body = this.getPayloadValue(message, "message", false);
            this.actionText = this.getPayloadValue(message, "action", false);
            this.action = new Action.Message();
        }
    }

    protected Notification(Parcel source) {
        this.id = source.readInt();
        this.title = source.readString();
        this.body = source.readString();
        this.actionText = source.readString();
        // The payload is not read back here, so it stays null after unparceling.
        this.action = (Action)ParcelHelper.readParcelable(source, Action.class);
    }

    /**
     * This is an inner, non-static class, so each instance is tied to an enclosing Notification;
     * getPayloadValue creates it from that instance.
     */
    public class MalformedPayloadException extends Exception {
        public MalformedPayloadException(String message) {
            super(message);
        }
    }
}
