/*
 * Restarts a Bluetooth LE scan whose results go through a PendingIntent to a receiver rather than
 * to a callback. restartScan checks the scan permission on newer platforms, stops the earlier scan
 * for the same intent, and then starts a new one with the inherited filters and settings. A
 * nonzero start code is logged and reported.
 */
package app.beacon;

import app.ble.BleScanner;

import android.Manifest;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.logging.Logger;
import cynelia.com.occasio.region.beacon.client.oreo.OreoBeaconReceiver;

import java.util.List;

public class OreoBeaconScanner extends BleScanner {

    /**
     * This is created once per scanner, because stopScan must get this same intent to cancel the
     * scan started with it.
     */
    private final PendingIntent scanPendingIntent = OreoBeaconReceiver.createPendingIntent();

    public OreoBeaconScanner(final BluetoothAdapter bluetoothAdapter,
            final BluetoothLeScanner bleScanner) {
        super(bluetoothAdapter, bleScanner);
    }

    @Override
    public void restartScan() {
        // Below API level 31 there is no runtime scan permission, so the check is skipped.
        if(Build.VERSION.SDK_INT >= 31) { // S, Android 12
            if (BaseOccasioApplication.getContext().checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN)
                    != PackageManager.PERMISSION_GRANTED) {
                Log.d("OreoBeaconClient", "Not got scan permission.");
                return;
            }
        }
        // Stopping first ends any earlier scan tied to this intent before its replacement starts.
        leScanner.stopScan(scanPendingIntent);

        final List<ScanFilter> scanFilters = getScanFilters();
        // With no filters the method returns after the stop, so no scan is left running.
        if (scanFilters == null || scanFilters.isEmpty()) {
            Log.d("OreoBeaconClient", "Null or Empty filters");
            return;
        }

        final int result = leScanner.startScan(scanFilters, scanSettings, scanPendingIntent);
        // A non-zero result is an error code
        if (result != 0) {
            Log.d("OreoBeaconClient", "Bluetooth scan failure: " + result);
            Logger.logException(
                    new Exception("Bluetooth scan failure: " + result));
        }
    }

    @Override
    protected String getLogTag() {
        return "OreoBeaconClient";
    }
}
