/*
 * Background service that runs a legacy Bluetooth LE scan while it is started. onStartCommand and
 * onDestroy both look up the shared BluetoothHolder singleton and start or stop the scan only when
 * it is a JellybeanClient. Each scan record is parsed into a Beacon and handed to the
 * BeaconManager singleton.
 */
package cynelia.com.occasio.region.beacon.client.jellybean;

import bluetooth.BluetoothHolder;

import beaconscan.BaseBeaconService;
import beaconscan.BeaconParser;

import jellybeanclient.JellybeanClient;

import beacon.manager.BeaconManager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.util.Log;

import cynelia.com.occasio.logging.Logger;
import cynelia.com.occasio.region.base.client.ClientNotFound;
import cynelia.com.occasio.region.beacon.manager.Beacon;

public class JellybeanBeaconService extends BaseBeaconService {
    /**
     * Returns null when the singleton is another client type or is itself null, because instanceof
     * is false for null.
     */
    private JellybeanClient findClient() {
        BluetoothHolder client = BluetoothHolder.BluetoothManager2.getInstance();
        if (client instanceof JellybeanClient) {
            return (JellybeanClient) client;
        } else {
            return null;
        }
    }

    /**
     * Kept in a final field so that startScan and stopScan receive the identical callback object.
     */
    private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            Beacon b = BeaconParser.parseLeScan(scanRecord, rssi);
            Log.v("JellybeanBeaconService", "onScanResult: " + b);
            BeaconManager.getInstance().onBeaconFound(b);
        }
    };

    @Override
    public void onDestroy() {
        JellybeanClient client = findClient();
        if (client != null) {
            client.stopScan(scanCallback);
        } else {
            Logger.logException(new ClientNotFound());
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        JellybeanClient client = findClient();
        if (client != null) {
            client.startScan(scanCallback);
        } else {
            Logger.logException(new ClientNotFound());
        }
        // START_STICKY asks Android to recreate the service after it is killed and to call
        // onStartCommand again, this time with a null intent.
        return START_STICKY;
    }
}
