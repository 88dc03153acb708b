/*
 * Shows and hides the 3DS2 SDK's progress indicator with a non-cancellable AlertDialog built from
 * the SDK's layout and theme. show and hide act only while the dialog reference is set. Once the
 * dialog is dismissed, onDismiss clears that reference and forwards the event to the listener
 * given at construction, so later show or hide calls do nothing.
 */
package threeds.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.adyen.threeds2.ProgressDialog;
import com.adyen.threeds2.R;

/**
 * 3DS2 specific implementation of ProgressDialog
 */
public final class ThreeDS2ProgressDialog implements ProgressDialog, DialogInterface.OnDismissListener {

    @Nullable
    private AlertDialog dialog;
    private final DialogInterface.OnDismissListener dismissListener;

    public ThreeDS2ProgressDialog(@NonNull final Activity activity, @NonNull final DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        final View view = LayoutInflater.from(activity).inflate(R.layout.a3ds2_widget_progress_dialog, null);
        // setCancelable(false) stops back presses and outside taps from closing the dialog.
        dialog = new AlertDialog.Builder(activity, R.style.ThreeDS2Theme_ProgressDialog).setView(view).setCancelable(false).create();
        dialog.setOnDismissListener(this);
    }

    @Override
    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void hide() {
        if (dialog != null) {
            try {
                // An IllegalStateException from dismiss is caught and ignored, so hide never
                // throws it.
                dialog.dismiss();
            } catch (final IllegalStateException ignore) {
            }
        }
    }

    @Override
    public void onDismiss(@Nullable final DialogInterface dialog) {
        // Clearing the field makes the dialog single-use, since show and hide do nothing once it
        // is null.
        this.dialog = null;
        dismissListener.onDismiss(dialog);
    }

}
