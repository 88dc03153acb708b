/*
 * An activity with no layout of its own that reads a Notification from its launch intent and shows
 * it in an alert dialog. Closing the dialog, by its button or by cancelling it, finishes the
 * activity. Finishing the activity dismisses any dialog still shown, so the dialog does not
 * outlive it.
 */
package cynelia.com.occasio.ui.notification;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import cynelia.com.occasio.StringResources;
import cynelia.com.occasio.notification.Action;
import cynelia.com.occasio.notification.Notification;

/**
 * Shows the message of a tapped notification (its "message" action) with a close button.
 */
public class NotificationMessageActivity extends FragmentActivity {
    public static final String EXTRA_NOTIFICATION = NotificationMessageActivity.class.getName() + ".EXTRA_NOTIFICATION";

    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Notification notification = getIntent().getParcelableExtra(EXTRA_NOTIFICATION);
        // Without the extra there is nothing to show, so the activity ends at once and no dialog
        // is created.
        if (notification == null) {
            finish();
            return;
        }
        // Only a message action supplies text; any other action, or a message with no content,
        // falls back to the notification body.
        String content = notification.getAction() instanceof Action.Message ? ((Action.Message) notification.getAction()).getContent() : null;
        dialog = new AlertDialog.Builder(this)
                .setTitle(notification.getTitle())
                .setMessage(content != null ? content : notification.getBody())
                .setPositiveButton(StringResources.native_notifications_dialog_options_close, (d, which) -> finish())
                .setOnCancelListener(d -> finish())
                .create();
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
