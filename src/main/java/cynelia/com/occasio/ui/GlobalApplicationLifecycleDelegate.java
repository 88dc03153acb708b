/*
 * Ties app-wide background work to activity callbacks. onCreate starts a device-status loop on a
 * Handler and may show the Bluetooth dialog. onStart registers for data-update results and
 * refreshes Bluetooth state, onResume starts location reporting, and onStop flushes analytics.
 * onDestroy stops both the status loop and location reporting. The loop depends on the handler and
 * statusRunnable fields: clearing them in stopStatusUpdates also stops a run that is already in
 * progress from rescheduling itself.
 */
package cynelia.com.occasio.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.StringResources;
import cynelia.com.occasio.api.retrofit.requests.APIDevice;
import cynelia.com.occasio.api.retrofit.requests.DataBundleResult;
import cynelia.com.occasio.javascript.JavaScriptEnvironment;
import cynelia.com.occasio.logging.Logger;
import cynelia.com.occasio.ui.dialog.DialogAction;
import cynelia.com.occasio.ui.dialog.DialogController;
import cynelia.com.occasio.ui.dialog.DialogEvent;
import cynelia.com.occasio.utils.Analytics;
import cynelia.com.occasio.utils.LocationManager;

import dialogs.AlertDialogHelper;

import bluetooth.BluetoothHolder;

import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import updates.DataUpdater;

/**
 * Application-wide lifecycle hooks: periodic device status, location reporting, data update
 * listening, analytics flushing and the Bluetooth prompt.
 */
public class GlobalApplicationLifecycleDelegate implements ActivityLifecycle.ActivityLifecycleListener, DataUpdater.UpdateListener {

    /**
     * Wraps the update's throwable so that logs and reports show it as an update failure.
     */
    public static class UpdateFailureException extends Exception {

        public UpdateFailureException(Throwable cause) {
            super(cause);
        }
    }
    /**
     * Set in the static block to two minutes, which is 120000 ms.
     */
    private static final long updateIntervalMillis;
    private static final DialogController bluetoothDialogListener;
    private Handler handler;
    private Runnable statusRunnable;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onCreate(DelegateActivity context) {
        // The result is discarded; the call only makes sure the environment's instance is obtained
        // when the activity is created.
        JavaScriptEnvironment.getInstance();
        startStatusUpdates();
        promptEnableBluetooth(context);
    }

    @Override
    public void onPause(DelegateActivity context) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onStart(DelegateActivity context) {
        // Registers on every onStart.
        DataUpdater.getInstance().addUpdateListener(this, false);
        BluetoothHolder.BluetoothManager2.getInstance().refresh();
    }

    @Override
    public void onResume(DelegateActivity context) {
        // Also after the location permission was granted, so reporting starts once it may.
        LocationManager.getInstance().startReporting();
    }

    @Override
    public void onStop(DelegateActivity context) {
        Analytics.getInstance().flush();
    }

    @Override
    public void onDestroy(DelegateActivity context) {
        stopStatusUpdates();
        LocationManager.getInstance().stopReporting();
    }

    @Override
    public void onUpdateSuccess() {
        Log.d("GlobalApplicationLD", "onUpdateSuccess");
    }

    @Override
    public void onUpdateFailure(DataBundleResult.Unsuccessful unsuccessful) {
        UpdateFailureException e = new UpdateFailureException(unsuccessful.getThrowable());
        Log.d("GlobalApplicationLD", "onUpdateFailure", e);
        // Always logged at debug level. It is only reported when the result asks for that and the
        // cause is not a failed host lookup, so offline devices do not report every update.
        if (unsuccessful.shouldReport() && !(unsuccessful.getThrowable() instanceof UnknownHostException)) {
            Logger.logException(e);
        }
    }

    // Sends the device status right away and then again after every interval
    private void startStatusUpdates() {
        // A Handler created with no arguments binds to the calling thread's Looper, so this must
        // run on a thread that has one, such as the main thread in onCreate.
        this.handler = new Handler();
        this.statusRunnable = new Runnable() {
            @Override
            public void run() {
                APIDevice.sendDeviceStatus();
                // Checked after each send, so a stop that happens during the send still ends the
                // loop.
                if (GlobalApplicationLifecycleDelegate.this.handler != null && GlobalApplicationLifecycleDelegate.this.statusRunnable != null) {
                    GlobalApplicationLifecycleDelegate.this.handler.postDelayed(GlobalApplicationLifecycleDelegate.this.statusRunnable, GlobalApplicationLifecycleDelegate.updateIntervalMillis);
                }
            }
        };
        // The first status send runs synchronously on the caller's thread; only later sends go
        // through the handler.
        this.statusRunnable.run();
    }

    private void stopStatusUpdates() {
        // The guard makes a second stop, or a stop without a prior start, do nothing.
        if (this.handler != null && this.statusRunnable != null) {
            this.handler.removeCallbacks(this.statusRunnable);
            this.handler = null;
            this.statusRunnable = null;
        }
    }

    private void promptEnableBluetooth(Context context) {
        // The dialog appears only when a message is configured and Bluetooth is currently off.
        if (!TextUtils.isEmpty(BaseOccasioApplication.getGlobalProperties().getBluetoothDialogMessage()) && !BluetoothHolder.BluetoothManager2.getInstance().isEnabled()) {
            AlertDialogHelper.showDialog(context, bluetoothDialogListener, null, BaseOccasioApplication.getGlobalProperties().getBluetoothDialogMessage(), new DialogAction(context.getString(StringResources.native_misc_bluetoothPowerDialog_options_enable)), new DialogAction(context.getString(android.R.string.cancel)));
        }
    }

    static {
        // 2 minutes × 60000 ms = 120000 ms between status sends.
        updateIntervalMillis = TimeUnit.MINUTES.toMillis(2);
        bluetoothDialogListener = new DialogController.DialogEventAdapter() {
            @Override
            public void onEvent(DialogEvent event) {
                // Only OK turns Bluetooth on; cancel and every other event are ignored.
                switch (event.type) {
                    case OK:
                        BluetoothHolder.BluetoothManager2.getInstance().enable();
                        return;
                    default:
                        return;
                }
            }
        };
    }
}
