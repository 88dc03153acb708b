/*
 * Broadcast receiver that takes Bluetooth LE scan results which the system delivers through a
 * PendingIntent. createPendingIntent builds that PendingIntent against the application context.
 * onReceive parses each delivered ScanResult into a Beacon for the BeaconManager singleton.
 */
package cynelia.com.occasio.region.beacon.client.oreo;

import app.ble.BleScanner;

import beacon.manager.BeaconManager;

import android.app.PendingIntent;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.region.beacon.manager.Beacon;

import java.util.ArrayList;

public class OreoBeaconReceiver extends BroadcastReceiver {
    public static PendingIntent createPendingIntent() {
        Context context = BaseOccasioApplication.getContext();
        Intent intent = new Intent(context, OreoBeaconReceiver.class);
        // FLAG_MUTABLE lets the system fill in the scan-result extras. Request code 0 and the same
        // explicit intent make every call match one PendingIntent, which FLAG_UPDATE_CURRENT
        // updates in place.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without the scan-result list extra are ignored.
        if (intent.hasExtra(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT)) {
            ArrayList<ScanResult> scans = intent.getParcelableArrayListExtra(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT);
            for (ScanResult result : scans) {
                Beacon b = BleScanner.parseScanResult(result);
                Log.d("OreoBeaconReceiver", "onScanResult:" + (b != null ? b : "null"));
                BeaconManager.getInstance().onBeaconFound(b);
            }
        }
    }
}
