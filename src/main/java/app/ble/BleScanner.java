/*
 * Builds BLE scan filters from the beacon filters that BeaconManager collects, and turns scan
 * results back into beacons. Subclasses own the scan itself through restartScan. getScanFilters
 * hands filterUpdatables to collectFilters, and filterUpdatables registers filterObserver on every
 * UpdatingType passed to it. An update from any of them then calls restartScan, which is expected
 * to read the filters again. scanFiltersOf and parseScanResult are static and can be used without
 * a scanner.
 */
package app.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import beacon.manager.BeaconManager;
import beaconscan.BeaconParser;

import cynelia.com.occasio.region.beacon.manager.Beacon;
import cynelia.com.occasio.scream.nodes.UpdatingType;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.update_notifications.Observer;

/**
 * A BLE scanner for the beacons the app's observers look for: its scan filters are the iBeacon
 * UUIDs of the BeaconManager's observers, and the scan is restarted when those change.
 */
public abstract class BleScanner {
    protected final BluetoothAdapter bluetoothAdapter;
    protected final BluetoothLeScanner leScanner;
    /**
     * Low-power mode applies to every scan that uses these settings.
     */
    protected final ScanSettings scanSettings = new ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_LOW_POWER)
            .build();

    /**
     * Does no filtering itself; it only restarts the scan, so the subclass reads fresh filters.
     */
    private final Observer filterObserver = new Observer() {
        @Override
        protected void update() {
            restartScan();
        }
    };

    private final IUpdatables filterUpdatables = new IUpdatables() {
        @Override
        public void add(UpdatingType updatingType) {
            updatingType.getUpdateManager().addObserver(filterObserver);
        }

        @Override
        public void addAll(Collection<? extends UpdatingType> updatingTypes) {
            for (UpdatingType updatingType : updatingTypes) {
                // Goes through add, so every element gets the same observer registration.
                add(updatingType);
            }
        }
    };

    public BleScanner(BluetoothAdapter bluetoothAdapter, BluetoothLeScanner leScanner) {
        this.bluetoothAdapter = bluetoothAdapter;
        this.leScanner = leScanner;
    }

    /**
     * Stops the running scan, if any, and starts one with the current filters.
     */
    public abstract void restartScan();

    protected abstract String getLogTag();

    /**
     * The scan filters of the current observers; a change of them restarts the scan.
     */
    protected List<ScanFilter> getScanFilters() {
        return scanFiltersOf(BeaconManager.getInstance().collectFilters(filterUpdatables));
    }

    /**
     * One filter per beacon UUID: Apple manufacturer data starting 0x02 0x15 and the UUID. A
     * filter with no UUID (one that takes any beacon) gives no scan filter.
     */
    public static List<ScanFilter> scanFiltersOf(Set<?> beaconFilters) {
        List<ScanFilter> scanFilters = new ArrayList<>();
        List<UUID> seen = new ArrayList<>();
        for (Object object : beaconFilters) {
            // Every element must be a BeaconFilter, or the cast throws ClassCastException.
            UUID uuid = ((BeaconManager.BeaconCallback.BeaconFilter) object).getUuid();
            // Skipping a UUID that was already seen keeps two observers of the same UUID from
            // giving two identical filters.
            if (uuid == null || seen.contains(uuid)) {
                continue;
            }
            seen.add(uuid);
            // The 23 bytes are zero-filled by allocate; only the first 18 (2 prefix bytes plus 16
            // UUID bytes) are written.
            ByteBuffer data = ByteBuffer.allocate(23);
            data.put((byte) 0x02).put((byte) 0x15).putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits());
            ByteBuffer mask = ByteBuffer.allocate(23);
            // The mask sets 18 bytes to 0xFF, so only the prefix and UUID must match. The last 5
            // of the 23 bytes are ignored, whatever values they hold.
            for (int i = 0; i < 18; i++) {
                mask.put((byte) 0xFF);
            }
            scanFilters.add(new ScanFilter.Builder()
                    .setManufacturerData(BeaconParser.MANUFACTURER_ID, data.array(), mask.array())
                    .build());
        }
        return scanFilters;
    }

    /**
     * The iBeacon of a scan result, or null when it is none.
     */
    public static Beacon parseScanResult(ScanResult result) {
        ScanRecord record = result.getScanRecord();
        // A result without a scan record cannot be parsed, so it is reported the same as a
        // non-beacon.
        if (record == null) {
            return null;
        }
        // Parses from offset 0 of the data under MANUFACTURER_ID, and attaches the result's RSSI
        // to the beacon.
        return BeaconParser.parseManufacturerData(record.getManufacturerSpecificData(BeaconParser.MANUFACTURER_ID), 0, result.getRssi());
    }
}
