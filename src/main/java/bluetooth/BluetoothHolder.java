/*
 * Tracks whether the Bluetooth adapter is on, tells observers when that changes, and starts the
 * beacon scan through a subclass chosen by Android version. BluetoothManager2 builds one instance
 * lazily from the application context. refresh and enable compare the live adapter state with the
 * cached flag, notify the shared UpdateManager on a change, then call start, which checks LE
 * support and state before handing off to startScanning. OreoClient keeps one scanner and restarts
 * it on every start.
 */
package bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import app.beacon.OreoBeaconScanner;

import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.update_notifications.Observer;
import cynelia.com.occasio.update_notifications.UpdateManager;

import jellybeanclient.JellybeanClient;
import lollipopclient.LollipopClient;

/**
 * The device's Bluetooth as the app uses it: the adapter's state, and the beacon scan, made by
 * the client for the Android version (JellybeanClient before 21, LollipopClient before 26,
 * OreoClient from 26 on). BluetoothManager2.getInstance() gives the one for this device.
 */
public abstract class BluetoothHolder {
    private static final String TAG = "BluetoothHolder";

    protected final Context context;
    private final UpdateManager updateManager = new UpdateManager();
    /**
     * Last adapter state seen, compared by refresh so observers hear only of real changes.
     */
    private boolean enabled;

    protected BluetoothHolder(Context context) {
        this.context = context;
        // Set from the live adapter at construction, so the first refresh notifies only if the
        // state differs from this.
        this.enabled = readEnabled();
    }

    public static final class BluetoothManager2 {
        private static BluetoothHolder instance;

        private BluetoothManager2() {
        }

        /**
         * Synchronized so concurrent first calls build one instance; the client class is picked
         * once, by SDK level, and kept for the process.
         */
        public static synchronized BluetoothHolder getInstance() {
            if (instance == null) {
                Context context = BaseOccasioApplication.getContext();
                if (Build.VERSION.SDK_INT >= 26) {
                    instance = new OreoClient(context);
                } else if (Build.VERSION.SDK_INT >= 21) {
                    instance = new LollipopClient(context);
                } else {
                    instance = new JellybeanClient(context);
                }
            }
            return instance;
        }
    }

    /**
     * The adapter, or null on a device without Bluetooth.
     */
    public BluetoothAdapter getAdapter() {
        // Looks up the system service on each call instead of keeping the adapter.
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    private boolean isSupported() {
        // Needs both an adapter and the Bluetooth LE feature; either missing counts as
        // unsupported.
        return getAdapter() != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    private boolean readEnabled() {
        BluetoothAdapter adapter = getAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Reads the live adapter state, not the flag refresh caches.
     */
    public boolean isEnabled() {
        return readEnabled();
    }

    /**
     * Adds the observer, told when Bluetooth is switched on or off, if the device has Bluetooth
     * LE; false when it has not.
     */
    public boolean observeIfSupported(Observer observer) {
        if (!isSupported()) {
            return false;
        }
        updateManager.addObserver(observer);
        return true;
    }

    /**
     * Switches Bluetooth on.
     */
    @SuppressWarnings("MissingPermission")
    public void enable() {
        BluetoothAdapter adapter = getAdapter();
        if (adapter != null && !adapter.isEnabled()) {
            adapter.enable();
        }
        refresh();
    }

    /**
     * Reads the adapter's state again: observers are told of a change, and the scan is started
     * when Bluetooth is on.
     */
    public void refresh() {
        // Notification comes before the scan; the scan is started whenever Bluetooth is on, even
        // with no change, so each refresh restarts it.
        boolean now = readEnabled();
        if (now != enabled) {
            enabled = now;
            updateManager.notifyUpdate();
        }
        if (now) {
            start();
        }
    }

    /**
     * Starts (or restarts) the beacon scan, if Bluetooth is on.
     */
    public void start() {
        // Checked here, so startScanning is only reached with an adapter that is present and on.
        if (!isSupported() || !readEnabled()) {
            Log.d(TAG, "Bluetooth LE is off or missing; no beacon scan");
            return;
        }
        try {
            // A missing scan permission is logged and the scan simply does not start; the
            // exception goes no further.
            startScanning();
        } catch (SecurityException e) {
            Log.d(TAG, "No permission to scan: " + e.getMessage());
        }
    }

    /**
     * Called by start only after support and the enabled state have been checked.
     */
    protected abstract void startScanning();

    /**
     * From Android 8 on: the scan results come through a PendingIntent to OreoBeaconReceiver.
     */
    public static class OreoClient extends BluetoothHolder {
        /**
         * Created on the first start and reused for every later one.
         */
        private OreoBeaconScanner scanner;

        OreoClient(Context context) {
            super(context);
        }

        @Override
        protected void startScanning() {
            if (scanner == null) {
                BluetoothAdapter adapter = getAdapter();
                // The adapter is non-null here because start checked isSupported before calling.
                scanner = new OreoBeaconScanner(adapter, adapter.getBluetoothLeScanner());
            }
            scanner.restartScan();
        }
    }
}
