/*
 * A Bluetooth holder for the older LE scan API. startScanning launches JellybeanBeaconService, and
 * startScan and stopScan wrap BluetoothAdapter's deprecated startLeScan and stopLeScan.
 */
package jellybeanclient;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

import bluetooth.BluetoothHolder;

import cynelia.com.occasio.region.beacon.client.jellybean.JellybeanBeaconService;

/**
 * Android 4.3 and 4.4: JellybeanBeaconService scans for every LE device and parses the raw
 * advertisements.
 */
public class JellybeanClient extends BluetoothHolder {

    public JellybeanClient(Context context) {
        super(context);
    }

    @Override
    protected void startScanning() {
        context.startService(new Intent(context, JellybeanBeaconService.class));
    }

    /**
     * The suppressions leave the runtime Bluetooth permissions to the caller.
     */
    @SuppressWarnings({"MissingPermission", "deprecation"})
    public void startScan(BluetoothAdapter.LeScanCallback callback) {
        // Stopping first means calling this again restarts the scan for this callback.
        getAdapter().stopLeScan(callback);
        getAdapter().startLeScan(callback);
    }

    @SuppressWarnings({"MissingPermission", "deprecation"})
    public void stopScan(BluetoothAdapter.LeScanCallback callback) {
        getAdapter().stopLeScan(callback);
    }
}
