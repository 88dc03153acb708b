/*
 * Posts a receipt for the given notification id through the installation. Nothing follows a
 * success, and failures are only logged by sendWithInstallation.
 */
package cynelia.com.occasio.api.retrofit.requests;

import cynelia.com.occasio.api.ApiEndpoints;

/**
 * Tells the backend that the action of one of its notifications was run.
 */
public class APINotification {
    private static final String TAG = "APINotification";

    private APINotification() {
    }

    public static void sendNotificationActionReceipt(final int notificationId) {
        APIRequestUtils.sendWithInstallation(TAG, installation -> installation.getOccasioInstalledAPI()
                .postNotificationReceipt(ApiEndpoints.generateIdempotencyKey(), notificationId), () -> {
        });
    }
}
