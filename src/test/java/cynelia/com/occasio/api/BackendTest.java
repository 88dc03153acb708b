/*
 * Runs the app's API clients against a local OccasioBackend and checks what the backend recorded.
 * The backend listens on the port of the app's configured base path. Each test starts with the
 * APIInstallation singleton cleared and a fresh backend, and stops that backend afterwards. The
 * app's replies arrive asynchronously, so waitFor keeps idling the main looper until the expected
 * record or callback shows up.
 */
package cynelia.com.occasio.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.firebase.provider.FirebaseInitProvider;

import backend.OccasioBackend;
import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.api.retrofit.requests.APIPushToken;
import cynelia.com.occasio.api.retrofit.requests.APIInstallation;
import cynelia.com.occasio.api.retrofit.requests.DataBundleResult;
import cynelia.com.occasio.api.retrofit.requests.OkHttpFactory;
import cynelia.com.occasio.ui.MainActivity;
import cynelia.com.occasio.update_notifications.DefaultUpdatables;
import updates.DataUpdater;

@RunWith(RobolectricTestRunner.class)
public class BackendTest {
    private OccasioBackend backend;

    @Before
    public void startBackend() throws Exception {
        forgetInstallation();
        // Listening on the base path's port makes the app's own requests reach this backend.
        backend = new OccasioBackend(Uri.parse(ApiEndpoints.getBasePath()).getPort()).start();
    }

    /**
     * Robolectric keeps the app's singletons from test to test, and drops the answers an earlier
     * test left on the main looper: an installation still waiting for one is dropped with them.
     */
    public static void forgetInstallation() throws Exception {
        // instance is a static field, so it is set with a null target. The next getInstance then
        // builds a new installation. A renamed field fails here with NoSuchFieldException.
        Field instance = APIInstallation.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void stopBackend() {
        // Stopping frees the fixed port for the next test's backend.
        backend.stop();
    }

    /**
     * Polls for up to 10 s. Each pass runs the callbacks posted to the main looper, then sleeps 20
     * ms to let network threads progress. A condition that is already true returns at once, and a
     * pass after the deadline fails with "timed out".
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void sendPushToken(String token) {
        Context context = RuntimeEnvironment.getApplication();
        // apply updates the in-memory preferences at once, so a read right after it sees the token
        // even before the disk write.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString("SP_GCM_ID", token).apply();
        APIPushToken.sendPushToken();
    }

    @Test
    public void aStartRegistersTheInstallationAndSendsTheDeviceStatus() throws Exception {
        // The system creates the manifest's providers (Firebase's) at start; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        // The activity's start-up is what should register the installation and report the device
        // status, so nothing else is called here.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> !backend.getDevices().isEmpty());

        // The device records are keyed by installation token, so the app's own token selects this
        // device's records.
        String token = APIInstallation.getInstance().getExistingInstallationToken(DefaultUpdatables.INSTANCE);
        OccasioBackend.Record status = backend.getDevices().get(token).get(0);
        assertEquals("android", status.fields.get("os_name"));
        assertNotNull(status.fields.get("bluetooth_enabled"));
    }

    @Test
    public void thePushTokenGoesToANewInstallation() throws Exception {
        sendPushToken("push-1");
        // Only the first installation is checked, as this test expects just one, and the wait
        // lasts until it carries a push token.
        waitFor(() -> !backend.getInstallations().isEmpty() && backend.getInstallations().values().iterator().next().fields.containsKey("push_token"));

        String token = APIInstallation.getInstance().getExistingInstallationToken(DefaultUpdatables.INSTANCE);
        assertEquals("push-1", backend.getInstallations().get(token).fields.get("push_token"));
        assertEquals("android", backend.getInstallations().get(token).fields.get("platform"));
    }

    @Test
    public void aForgottenInstallationIsRegisteredAgain() throws Exception {
        sendPushToken("push-1");
        waitFor(() -> !backend.getInstallations().isEmpty() && backend.getInstallations().values().iterator().next().fields.containsKey("push_token"));
        String first = APIInstallation.getInstance().getExistingInstallationToken(DefaultUpdatables.INSTANCE);
        // Clearing the backend's installations makes the first token unknown. The test then
        // expects the next token send to register a different installation.
        backend.getInstallations().clear();

        sendPushToken("push-2");
        waitFor(() -> !backend.getInstallations().isEmpty() && backend.getInstallations().values().iterator().next().fields.containsKey("push_token"));

        String second = APIInstallation.getInstance().getExistingInstallationToken(DefaultUpdatables.INSTANCE);
        assertNotEquals(first, second);
        assertEquals("push-2", backend.getInstallations().get(second).fields.get("push_token"));
    }

    @Test
    public void anOrderIsAnsweredByAPolledJobAndDeclined() throws Exception {
        // One-element arrays let the anonymous listener hand its result back to the test.
        final APIInstallation.Installation[] installation = new APIInstallation.Installation[1];
        APIInstallation.getInstance().getInstallationToken(new APIInstallation.Listener() {
            @Override
            public void onInitiationSuccess(APIInstallation.Installation i, APIInstallation.Listener listener) {
                installation[0] = i;
            }

            @Override
            public void onInitiationFailure(Throwable throwable) {
            }
        });
        waitFor(() -> installation[0] != null);

        // execute runs the call synchronously on the test thread, and string reads the whole reply
        // body.
        String reply = installation[0].getOccasioInstalledAPIV2()
                .submitOrder(ApiEndpoints.getEndpoint(), OkHttpFactory.getBody("{\"orderId\":\"7\"}", OkHttpFactory.getJsonMediaType()))
                .execute().body().string();

        assertEquals("7", backend.getOrders().get(0).fields.get("orderId"));
        // The reply must carry integration.parameters.resultCode, and the order must be declined
        // as "Refused".
        assertEquals("Refused", new JSONObject(reply).getJSONObject("integration").getJSONObject("parameters").getString("resultCode"));
    }

    @Test
    public void aBundleUpdateIsFetchedOnceThenNotModified() throws Exception {
        final DataBundleResult.Unsuccessful[] failure = new DataBundleResult.Unsuccessful[1];
        final boolean[] success = new boolean[1];
        DataUpdater.UpdateListener listener = new DataUpdater.UpdateListener() {
            @Override
            public void onUpdateSuccess() {
                success[0] = true;
            }

            @Override
            public void onUpdateFailure(DataBundleResult.Unsuccessful unsuccessful) {
                failure[0] = unsuccessful;
            }
        };
        // The backend now serves a bundle with version "2".
        backend.setBundle("2", "{\"version\":\"2\"}");
        DataUpdater.getInstance().requestUpdate(listener, false);
        waitFor(() -> success[0] || failure[0] != null);
        assertTrue(success[0]);
        assertTrue(DataUpdater.getBundleFile().exists());

        // The first update succeeded, so failure[0] is still null and the wait below lasts until
        // this second answer. The test expects it to arrive as a not-modified failure.
        DataUpdater.getInstance().requestUpdate(listener, false);
        waitFor(() -> failure[0] != null);
        assertTrue(failure[0] instanceof DataBundleResult.NotModified);
        // Not-modified comes through onUpdateFailure but must not be reported.
        assertFalse(failure[0].shouldReport());
    }
}
