/*
 * Background service that runs a Bluetooth LE scan through the API 21 scanner while it is started.
 * onStartCommand and onDestroy fetch the shared BluetoothHolder singleton and start or stop
 * scanning with the single scanCallback field only if it is a LollipopClient. Every result,
 * whether it arrives alone or in a batch, goes through handleScanResult to become a Beacon. That
 * Beacon is passed to the BeaconManager singleton even when it is null.
 */
package cynelia.com.occasio.region.beacon.client.lollipop;

import bluetooth.BluetoothHolder;

import beaconscan.BaseBeaconService;
import app.ble.BleScanner;

import lollipopclient.LollipopClient;

import beacon.manager.BeaconManager;

import android.annotation.TargetApi;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import cynelia.com.occasio.logging.Logger;
import cynelia.com.occasio.region.base.client.ClientNotFound;
import cynelia.com.occasio.region.beacon.manager.Beacon;

import java.util.List;

/**
 * TargetApi only silences lint warnings about API 21 calls; it adds no runtime version check.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class LollipopBeaconService extends BaseBeaconService {
    private LollipopClient findClient() {
        BluetoothHolder client = BluetoothHolder.BluetoothManager2.getInstance();
        if (client instanceof LollipopClient) {
            return (LollipopClient) client;
        } else {
            return null;
        }
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        private void handleScanResult(ScanResult result) {
            Beacon b = BleScanner.parseScanResult(result);
            Log.v("LollipopBeaconService", "onScanResult: " + (b != null ? b.toString() : "null"));
            BeaconManager.getInstance().onBeaconFound(b);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            // Batched results are handled one by one in list order, exactly as single results are.
            for (ScanResult result : results) {
                handleScanResult(result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            Log.v("LollipopBeaconService", "onScanFailed: " + errorCode);
            Logger.printExceptionToConsole("LollipopBeaconService", new Exception("Bluetooth scan failure: " + errorCode));
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            handleScanResult(result);
        }
    };

    @Override
    public void onDestroy() {
        LollipopClient client = findClient();
        if (client != null) {
            client.stopScan(scanCallback);
        } else {
            // A missing client is printed to the console, and super.onDestroy still runs
            // afterwards.
            Logger.printExceptionToConsole("LollipopBeaconService", new ClientNotFound());
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LollipopClient client = findClient();
        if (client != null) {
            client.startScan(scanCallback);
        } else {
            Logger.printExceptionToConsole("LollipopBeaconService", new ClientNotFound());
        }
        // A missing client does not stop the service either; START_STICKY is returned in both
        // branches.
        return START_STICKY;
    }
}
