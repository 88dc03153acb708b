/*
 * Holds a context, and on startReview builds view intents from that context's package name. It
 * tries the market scheme first and falls back to the web address.
 */
package cynelia.com.occasio.ui.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cynelia.com.occasio.logging.Logger;

/**
 * Starts a review of the app: opens the app's page in the store, or its web page when no store
 * app can open it.
 */
public class ReviewFactory {

    private final Context context;

    public ReviewFactory(Context context) {
        this.context = context;
    }

    public void startReview() {
        String packageName = context.getPackageName();
        try {
            // FLAG_ACTIVITY_NEW_TASK lets the store page be started from any context, including
            // one that is not an activity.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (ActivityNotFoundException noBrowser) {
                // When neither intent can be handled, the failure is only logged and the call
                // returns normally.
                Logger.logException(noBrowser);
            }
        }
    }
}
