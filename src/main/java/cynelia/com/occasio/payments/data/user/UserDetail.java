/*
 * Lazily created process-wide singleton. setUserData replaces the whole JSON object, and clear
 * sets it back to null, so getUserJson returns null until the next setUserData.
 */
package cynelia.com.occasio.payments.data.user;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The paying user's e-mail address and full name, shared by the payment control, the method
 * buttons and screens and the order body; null until they are known.
 */
public final class UserDetail {

    private static UserDetail instance;

    private JSONObject userJson;

    private UserDetail() {
    }

    public static synchronized UserDetail getInstance() {
        if (instance == null) {
            instance = new UserDetail();
        }
        return instance;
    }

    public JSONObject getUserJson() {
        return userJson;
    }

    public void setUserData(String email, String fullName) {
        try {
            // A null email or name leaves its key out, since JSONObject.put removes a key given
            // null; the checked JSONException is rethrown unchecked.
            userJson = new JSONObject().put("email", email).put("fullName", fullName);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void clear() {
        userJson = null;
    }
}
