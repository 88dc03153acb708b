/*
 * Drives BLE beacon scanning through the platform's LE scanner: startScanning launches the beacon
 * service, and startScan and stopScan register or remove a scan callback. Filters are rebuilt from
 * the beacon manager on every startScan, so each call picks up the current set.
 */
package lollipopclient;

import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;

import app.ble.BleScanner;

import beacon.manager.BeaconManager;

import bluetooth.BluetoothHolder;

import cynelia.com.occasio.region.beacon.client.lollipop.LollipopBeaconService;
import cynelia.com.occasio.update_notifications.DefaultUpdatables;

/**
 * Android 5 to 7: LollipopBeaconService scans with a callback, filtered by the observers' beacon
 * UUIDs.
 */
public class LollipopClient extends BluetoothHolder {

    public LollipopClient(Context context) {
        super(context);
    }

    @Override
    protected void startScanning() {
        context.startService(new Intent(context, LollipopBeaconService.class));
    }

    @SuppressWarnings("MissingPermission")
    public void startScan(ScanCallback callback) {
        BluetoothLeScanner scanner = getAdapter().getBluetoothLeScanner();
        // The platform gives no scanner while Bluetooth is off; the call then does nothing.
        if (scanner == null) {
            return;
        }
        // Stopping the same callback first lets a repeated call restart with fresh filters instead
        // of failing because the callback is already scanning.
        scanner.stopScan(callback);
        scanner.startScan(BleScanner.scanFiltersOf(BeaconManager.getInstance().collectFilters(DefaultUpdatables.INSTANCE)),
                new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_POWER).build(), callback);
    }

    @SuppressWarnings("MissingPermission")
    public void stopScan(ScanCallback callback) {
        BluetoothLeScanner scanner = getAdapter().getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(callback);
        }
    }
}
