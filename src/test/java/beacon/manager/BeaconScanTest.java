/*
 * Feeds made-up BLE scan results through the Oreo scan receiver, with a local backend running, and
 * checks what the shared beacon manager reports. Only beacons that match the watched UUID and are
 * strong enough may appear. Before each test the backend starts on the port of the API base path
 * and the callback is registered. Afterwards the callback is removed, because the manager instance
 * is shared across tests.
 */
package beacon.manager;

import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.net.Uri;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.OccasioBackend;
import cynelia.com.occasio.api.ApiEndpoints;
import cynelia.com.occasio.api.BackendTest;
import cynelia.com.occasio.region.beacon.client.oreo.OreoBeaconReceiver;
import cynelia.com.occasio.region.beacon.manager.Beacon;
import cynelia.com.occasio.update_notifications.IUpdatables;

@RunWith(RobolectricTestRunner.class)
public class BeaconScanTest {
    /**
     * The only UUID the callback's filter accepts.
     */
    private static final UUID WATCHED = UUID.fromString("f7826da6-4fa2-4e98-8024-bc5b71e0893e");

    private OccasioBackend backend;
    /**
     * Filled by the manager's callback; the test waits on it.
     */
    private final List<Beacon> appeared = new ArrayList<>();

    private final BeaconManager.BeaconCallback callback = new BeaconManager.BeaconCallback() {
        @Override
        public void beaconDidAppear(Beacon beacon) {
            appeared.add(beacon);
        }

        @Override
        public void beaconDidDisappear(Beacon beacon, long intransit, long outtransit, int rssi) {
        }

        @Override
        public Set getBeaconFilters(IUpdatables updatables) {
            // A single filter keyed by the watched UUID. matches compares the beacon's UUID text
            // without regard to case.
            return Collections.singleton(new BeaconManager.BeaconCallback.BeaconFilter() {
                @Override
                public UUID getUuid() {
                    return WATCHED;
                }

                @Override
                public boolean matches(Beacon beacon) {
                    return beacon.getUuid().equalsIgnoreCase(WATCHED.toString());
                }
            });
        }
    };

    @Before
    public void startBackend() throws Exception {
        // Clears the stored installation before the backend starts, so none from an earlier test
        // carries over.
        BackendTest.forgetInstallation();
        backend = new OccasioBackend(Uri.parse(ApiEndpoints.getBasePath()).getPort()).start();
        // The second argument, -90, is the rssi below which the test expects scans to be ignored;
        // the -95 scan lies below it.
        BeaconManager.getInstance().addObserver(callback, -90);
    }

    @After
    public void stopBackend() {
        // Removed before the backend stops, so the shared manager keeps no callback into this
        // finished test's list.
        BeaconManager.getInstance().removeObserver(callback);
        backend.stop();
    }

    /** An iBeacon advertisement as the radio delivers it, in a scan result of the Oreo scanner. */
    private static void scan(UUID uuid, int major, int minor, int rssi) {
        // Nine header bytes, 16 UUID bytes, two each for major and minor, and one final byte make
        // 30 in all.
        ByteBuffer record = ByteBuffer.allocate(30);
        record.put(new byte[] {2, 1, 6, 26, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15});
        // The UUID is written most significant half first, in ByteBuffer's default big-endian
        // order.
        record.putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits());
        // Major and minor are cut to 16 bits each.
        record.putShort((short) major).putShort((short) minor).put((byte) -59);
        ArrayList<ScanResult> results = new ArrayList<>();
        // The rssi goes into the ScanResult itself, separate from the record. The device address
        // is a fixed one.
        results.add(new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"),
                ScanRecord.parseFromBytes(record.array()), rssi, 0));
        // The results are delivered as an intent carrying the list under the scanner's result-list
        // extra, the way the platform hands results to a scan registered with a PendingIntent.
        new OreoBeaconReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent().putParcelableArrayListExtra(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT, results));
    }

    @Test
    public void otherAndWeakBeaconsDoNotAppear() throws Exception {
        // A beacon with some other UUID, which the filter rejects.
        scan(UUID.randomUUID(), 1, 2, -60);
        // The watched UUID, but weaker than -90.
        scan(WATCHED, 1, 3, -95);
        // The only scan expected to appear.
        scan(WATCHED, 1, 4, -60);
        // Waits until the first beacon appears; the asserts then require it to be the only one and
        // to be the strong one.
        BackendTest.waitFor(() -> !appeared.isEmpty());

        assertEquals(1, appeared.size());
        assertEquals(4, appeared.get(0).getMinor());
    }
}
