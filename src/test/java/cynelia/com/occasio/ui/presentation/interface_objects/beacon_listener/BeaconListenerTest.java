/*
 * Drives the sample Beacons interface against a local backend. setUp makes the Robolectric device
 * report a working BLE adapter with scan permission, clears the Bluetooth client singleton and
 * starts the backend. The test opens the interface and finds the active scan whose filter accepts
 * a built scan result. It then delivers two results through that scan's PendingIntent and waits
 * for the pings, the on-screen label, and later the exit records that pair with each ping.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.beacon_listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowLooper;

import backend.OccasioBackend;
import bluetooth.BluetoothHolder;
import cynelia.com.occasio.api.ApiEndpoints;
import cynelia.com.occasio.api.BackendTest;
import cynelia.com.occasio.ui.MainActivity;
import cynelia.com.occasio.ui.StartTest;

/**
 * The sample's Beacons interface: its beacon_listener gets the scan started for its beacons, and a
 * scan result for one of them fires beacon_appear, whose script shows the beacon; the backend keeps
 * the entry and exit pings of every beacon seen.
 */
@RunWith(RobolectricTestRunner.class)
public class BeaconListenerTest {
    /**
     * UUID carried by every scan result the test builds.
     */
    private static final UUID SAMPLE = UUID.fromString("b9407f30-f5f8-466e-aff9-25556b57fe6d");

    /**
     * Local server that records the app's pings and exits; a new one is started for each test.
     */
    private OccasioBackend backend;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The device must report the BLE feature, grant BLUETOOTH_SCAN and have an enabled
        // adapter, or no scan would be started for the listener.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The Bluetooth client is a singleton that outlives earlier tests' adapters: make a new one.
        Field instance = BluetoothHolder.BluetoothManager2.class.getDeclaredField("instance");
        // Setting the static field with a null target resets it for the class, so the next use
        // creates a client bound to this test's adapter.
        instance.setAccessible(true);
        instance.set(null, null);
        BackendTest.forgetInstallation();
        // The server listens on the port of the app's base path, so the app's requests reach it.
        backend = new OccasioBackend(Uri.parse(ApiEndpoints.getBasePath()).getPort()).start();
    }

    @After
    public void tearDown() {
        // Stopping the server frees the port for the next test's backend.
        backend.stop();
    }

    /**
     * Builds a scan result whose 30-byte record is filled exactly: 9 header bytes, 16 bytes of
     * UUID, 2 of major, 2 of minor and 1 final byte. Major and minor are written as big-endian
     * shorts. Every result comes from the same device address; the rssi goes into ScanResult, not
     * into the record.
     */
    private static ScanResult iBeacon(UUID uuid, int major, int minor, int rssi) {
        ByteBuffer record = ByteBuffer.allocate(30);
        record.put(new byte[] {2, 1, 6, 26, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15});
        record.putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits());
        record.putShort((short) major).putShort((short) minor).put((byte) -59);
        return new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:66"),
                ScanRecord.parseFromBytes(record.array()), rssi, 0);
    }

    @Test
    public void aBeaconOfTheListenersSetAppearsOnScreenAndIsPinged() throws Exception {
        try (ActivityController<MainActivity> controller = StartTest.start()) {
            MainActivity activity = controller.get();
            View button = StartTest.find(activity.getWindow().getDecorView(), TextView.class, "Beacons");
            // Climbs from the label to the first clickable ancestor, which opens the Beacons
            // interface.
            while (!button.isClickable()) {
                button = (View) button.getParent();
            }
            button.performClick();
            ShadowLooper.idleMainLooper();

            // The scan the system runs for the app: its filters take the listener's beacon.
            ScanResult result = iBeacon(SAMPLE, 1, 7, -60);
            BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
            ShadowBluetoothLeScanner.ScanParams scan = null;
            // Every active scan and every filter is checked against the result. If several match,
            // the last one is kept; if none match, scan stays null and the assertion below fails
            // with its message.
            for (ShadowBluetoothLeScanner.ScanParams params : shadowOf(scanner).getActiveScans()) {
                for (ScanFilter filter : params.scanFilters()) {
                    if (filter.matches(result)) {
                        scan = params;
                    }
                }
            }
            assertNotNull("no scan for the listener's beacons", scan);

            // The second beacon is outside the listener's set (major 1): pinged all the same, but not shown.
            ArrayList<ScanResult> results = new ArrayList<>();
            results.add(result);
            results.add(iBeacon(SAMPLE, 2, 7, -70));
            // Sends both results in one intent, the way the system delivers results to a
            // PendingIntent scan.
            scan.pendingIntent().send(activity, 0, new Intent().putParcelableArrayListExtra(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT, results));
            // Polls until the backend holds both pings and the label for major 1, minor 7 is on
            // screen.
            BackendTest.waitFor(() -> backend.getPings().size() == 2
                    && StartTest.find(activity.getWindow().getDecorView(), TextView.class, "Beacon 1/7 in range") != null);
            // The major-2 beacon was pinged, but no label was made for it.
            assertNull(StartTest.find(activity.getWindow().getDecorView(), TextView.class, "Beacon 2/7 in range"));

            // Unseen for the manager's timeout, the beacons have left: each exit goes with its ping's id.
            Thread.sleep(10000);
            BackendTest.waitFor(() -> backend.getPingExits().size() == 2);
            // Each exit is looked up by its ping's id. Its max_rssi must equal the rssi the beacon
            // was sent with: major 1 gives -60 and major 2 gives -70. Fields are stored as
            // strings, and the UUID is uppercase.
            for (Map.Entry<Integer, OccasioBackend.Record> ping : backend.getPings().entrySet()) {
                assertEquals(SAMPLE.toString().toUpperCase(), ping.getValue().fields.get("uuid"));
                String rssi = "1".equals(ping.getValue().fields.get("major")) ? "-60" : "-70";
                assertEquals(rssi, backend.getPingExits().get(ping.getKey()).fields.get("max_rssi"));
            }
        }
    }
}
