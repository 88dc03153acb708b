/*
 * Builds and shows an AppCompat AlertDialog whose buttons come from the actions by position, and
 * each click reports a DialogEvent to the controller. One ReviewFactory is made per dialog and
 * passed in every event it sends. showDialog and showWithListener are the same call as show.
 */
package dialogs;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import cynelia.com.occasio.ui.dialog.DialogAction;
import cynelia.com.occasio.ui.dialog.DialogController;
import cynelia.com.occasio.ui.dialog.DialogEvent;
import cynelia.com.occasio.ui.dialog.ReviewFactory;

/**
 * Shows an alert with up to three actions: the first is the positive button (OK), a second of
 * three the neutral one, and the last of two or more the negative one (CANCEL).
 */
public final class AlertDialogHelper {

    private AlertDialogHelper() {
    }

    public static AlertDialog show(Context context, DialogController listener, String title, String message, DialogAction... actions) {
        final ReviewFactory reviewFactory = new ReviewFactory(context);
        // The dialog starts not cancelable and becomes cancelable only if some action is marked
        // cancelable; a back press then cancels it and fires the cancel listener.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false);

        for (int index = 0; index < actions.length; index++) {
            // Example: three actions give OK, NEUTRAL, CANCEL; two give OK, CANCEL; one gives OK.
            // Every middle action maps to NEUTRAL.
            final DialogEvent.DialogEventType type = typeOf(index, actions.length);
            // The type is captured per button, so a click reports its position's type; the which
            // argument is not used.
            DialogInterface.OnClickListener onClick = (dialog, which) -> listener.onEvent(new DialogEvent(type, reviewFactory));
            switch (type) {
                case OK:
                    builder.setPositiveButton(actions[index].title, onClick);
                    break;
                case NEUTRAL:
                    builder.setNeutralButton(actions[index].title, onClick);
                    break;
                default:
                    builder.setNegativeButton(actions[index].title, onClick);
                    break;
            }
            if (actions[index].cancelable) {
                builder.setCancelable(true);
            }
        }
        // A cancel and a click on the negative button both reach the controller as CANCEL.
        builder.setOnCancelListener(dialog -> listener.onEvent(new DialogEvent(DialogEvent.DialogEventType.CANCEL, reviewFactory)));

        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    public static AlertDialog showDialog(Context context, DialogController listener, String title, String message, DialogAction... actions) {
        return show(context, listener, title, message, actions);
    }

    public static AlertDialog showWithListener(Context context, DialogController listener, String title, String message, DialogAction... actions) {
        return show(context, listener, title, message, actions);
    }

    private static DialogEvent.DialogEventType typeOf(int index, int count) {
        // Index zero is checked first, so a single action is OK, not CANCEL.
        if (index == 0) {
            return DialogEvent.DialogEventType.OK;
        }
        if (index == count - 1) {
            return DialogEvent.DialogEventType.CANCEL;
        }
        return DialogEvent.DialogEventType.NEUTRAL;
    }
}
