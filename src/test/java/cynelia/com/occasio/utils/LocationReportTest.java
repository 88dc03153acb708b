/*
 * Robolectric test of location reporting. A local backend on the API's configured port records
 * what the app sends. The test grants location permissions, starts the app and feeds positions
 * through the shadow location manager, and it counts updates of LatestReportedLocationDate to know
 * when a report has gone out. Setup clears the shared LocationManager's override and reporting,
 * and teardown stops reporting before it stops the backend.
 */
package cynelia.com.occasio.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import com.google.firebase.provider.FirebaseInitProvider;

import backend.OccasioBackend;
import cynelia.com.occasio.api.ApiEndpoints;
import cynelia.com.occasio.api.BackendTest;
import cynelia.com.occasio.scream.functions.location.LatestReportedLocationDate;
import cynelia.com.occasio.ui.MainActivity;
import cynelia.com.occasio.update_notifications.Observer;

@RunWith(RobolectricTestRunner.class)
public class LocationReportTest {
    private OccasioBackend backend;

    @Before
    public void startBackend() throws Exception {
        BackendTest.forgetInstallation();
        // Earlier tests may have left a deep link's override or a reporting on their own app.
        LocationManager.getInstance().clearLocationOverride();
        LocationManager.getInstance().stopReporting();
        // The port is taken from the API's base path, so the backend listens where the app sends
        // its calls.
        backend = new OccasioBackend(Uri.parse(ApiEndpoints.getBasePath()).getPort()).start();
    }

    @After
    public void stopBackend() {
        LocationManager.getInstance().stopReporting();
        backend.stop();
    }

    /** The device tells a new position, a second after the last (the app asks for one a second at most). */
    private static void move(ShadowLocationManager device, double latitude, double longitude) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        android.location.Location location = new android.location.Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(10);
        // The wall-clock time and the elapsed-realtime stamp are taken after the idle, so each fix
        // is newer than the one before.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        device.simulateLocation(location);
    }

    @Test
    public void theSampleReportsLocationsInItsRegionThatMovedTheDistanceFilter() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Activated and observed before the app starts, so no update is missed. told counts how
        // many times the latest report date changed.
        LatestReportedLocationDate latest = new LatestReportedLocationDate();
        latest.activateFunction();
        final int[] told = new int[1];
        latest.getUpdateManager().addObserver(new Observer() {
            @Override
            protected void update() {
                told[0]++;
            }
        });
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLocationManager device = shadowOf((android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE));

        move(device, 52.09, 5.12);
        // The first position is reported. The backend must store its latitude as the text "52.09"
        // and an accuracy of 10.
        BackendTest.waitFor(() -> told[0] == 1);
        assertEquals("52.09", backend.getLocations().get(0).fields.get("latitude"));
        assertEquals(10, Double.parseDouble(backend.getLocations().get(0).fields.get("accuracy")), 0);

        // 5 m from the last report, then outside the region: neither is sent; then 1 km away in it.
        move(device, 52.09005, 5.12);
        move(device, 48.85, 2.35);
        move(device, 52.1, 5.12);
        // Waiting for the second update and then finding exactly two stored locations shows that
        // the 5 m move and the position outside the region were skipped. The move from 52.09 to
        // 52.1 is about 1.1 km north, so it is sent.
        BackendTest.waitFor(() -> told[0] == 2);
        assertEquals(2, backend.getLocations().size());
        assertEquals("52.1", backend.getLocations().get(1).fields.get("latitude"));
    }
}
