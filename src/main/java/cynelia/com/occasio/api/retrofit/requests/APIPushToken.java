/*
 * Reads the stored push token from the package-named preferences and, if there is one, patches the
 * installation with it as form data. When the backend accepts it, the token is marked as sent.
 */
package cynelia.com.occasio.api.retrofit.requests;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.api.ApiEndpoints;
import cynelia.com.occasio.update_notifications.DefaultUpdatables;

/**
 * Sends the Firebase push token that MainActivity stored (SP_GCM_ID) to the installation; once
 * the backend has it, SP_SENT_GCM_TOKEN is set.
 */
public class APIPushToken {
    private static final String TAG = "APIPushToken";

    private APIPushToken() {
    }

    public static void sendPushToken() {
        Context context = BaseOccasioApplication.getContext();
        // The same preferences file and keys are read again in the success callback, which runs
        // later on the main thread.
        final SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        final String pushToken = preferences.getString("SP_GCM_ID", null);
        // No token stored yet means nothing to send, and the sent flag is left as it is.
        if (pushToken == null) {
            return;
        }
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("push_token", pushToken);
        parameters.put("push_platform", "firebase");
        // The installation's own token is passed into the call too, and reading it adds its
        // updateManager to DefaultUpdatables.DEFAULT.
        APIRequestUtils.sendWithInstallation(TAG, installation -> installation.getOccasioInstalledAPI()
                .patchInstallation(ApiEndpoints.generateIdempotencyKey(), APIRequestUtils.createFormDataRequestBody(parameters), installation.getToken(DefaultUpdatables.DEFAULT)), () -> {
            // Only marked sent if it is still the token that was sent.
            if (pushToken.equals(preferences.getString("SP_GCM_ID", null))) {
                preferences.edit().putBoolean("SP_SENT_GCM_TOKEN", true).apply();
            }
        });
    }
}
