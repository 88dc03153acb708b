/*
 * Parses a ping reply. ping_id is required, and a missing one throws from the constructor.
 * notifications is optional, and each entry is parsed on its own.
 */
package cynelia.com.occasio.api.retrofit.requests.region;

import java.util.ArrayList;
import java.util.List;

import cynelia.com.occasio.logging.Logger;
import cynelia.com.occasio.notification.Notification;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reply to a beacon entry ping: {"ping_id": 12, "notifications": [notification definition...]}.
 */
public class RegionResponse {
    private final int pingId;
    private final List<Notification> notifications = new ArrayList<>();

    public RegionResponse(JSONObject json) throws JSONException {
        this.pingId = json.getInt("ping_id");
        JSONArray array = json.optJSONArray("notifications");
        // A missing or non-array notifications value leaves the list empty; the null check sits in
        // the loop condition.
        for (int i = 0; array != null && i < array.length(); i++) {
            try {
                // A malformed entry is logged and skipped, so the other notifications are still
                // kept.
                notifications.add(new Notification(array.getJSONObject(i)));
            } catch (JSONException e) {
                Logger.logException(e);
            }
        }
    }

    public int getPingId() {
        return pingId;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Notification> getNotifications() {
        return notifications;
    }
}
