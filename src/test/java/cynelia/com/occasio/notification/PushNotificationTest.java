/*
 * Checks that an incoming push data message becomes a system notification, that tapping it opens
 * its message, that messages from another sender are dropped and that a malformed script payload
 * is rejected. Before each test, the Firebase init provider is set up and a local backend is
 * started on the API's own port. After each test, the backend is stopped. Messages are built as
 * RemoteMessage bundles, and notifications are read from Robolectric's shadow of the
 * NotificationManager.
 */
package cynelia.com.occasio.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.OccasioBackend;
import cynelia.com.occasio.StringResources;
import cynelia.com.occasio.api.ApiEndpoints;
import cynelia.com.occasio.api.BackendTest;
import cynelia.com.occasio.ui.MainActivity;
import cynelia.com.occasio.ui.notification.NotificationMessageActivity;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    private OccasioBackend backend;

    @Before
    public void start() throws Exception {
        BackendTest.forgetInstallation();
        // The system creates the manifest's providers at start, Firebase's among them; Robolectric
        // leaves that to the test.
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        // Listens on the port of the API base path, so the app's own requests reach it.
        backend = new OccasioBackend(Uri.parse(ApiEndpoints.getBasePath()).getPort()).start();
    }

    @After
    public void stop() {
        // Runs after every test, whether it passed or failed.
        backend.stop();
    }

    private static RemoteMessage message(String from) {
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        bundle.putString("action_type", "message");
        bundle.putString("id", "7");
        bundle.putString("alert_title", "Doors open");
        bundle.putString("alert_body", "Hall 2 is open now");
        bundle.putString("alert_action", "Open");
        bundle.putString("action_properties", "{\"content\":\"Welcome in hall 2\"}");
        return new RemoteMessage(bundle);
    }

    /**
     * Its shadow keeps every posted notification by id.
     */
    private static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void aDataMessageIsShownAndTappingItOpensItsMessage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        OccasioFirebaseMessagingService service = Robolectric.setupService(OccasioFirebaseMessagingService.class);
        service.onMessageReceived(message(context.getString(StringResources.gcm_defaultSenderId)));

        android.app.Notification shown = shadowOf(manager()).getNotification(7);
        assertEquals("Doors open", shadowOf(shown).getContentTitle().toString());
        assertEquals("Hall 2 is open now", shadowOf(shown).getContentText().toString());
        // The general channel is the one used for this message.
        assertEquals("general_channel_id", shown.getChannelId());

        // The intent that the notification's PendingIntent wraps, as a tap would send it.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        // MainActivity started with that intent passes it on to NotificationMessageActivity.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotificationMessageActivity.class.getName(), opened.getComponent().getClassName());
        Notification notification = opened.getParcelableExtra(NotificationMessageActivity.EXTRA_NOTIFICATION);
        assertEquals("Welcome in hall 2", ((Action.Message) notification.getAction()).getContent());
        // The start's device status is let through before the test ends.
        BackendTest.waitFor(() -> !backend.getDevices().isEmpty());
    }

    @Test
    public void aMessageFromAnotherSenderIsNotShown() {
        OccasioFirebaseMessagingService service = Robolectric.setupService(OccasioFirebaseMessagingService.class);
        service.onMessageReceived(message("999"));
        // Nothing posted under id 7 means the message was dropped.
        assertNull(shadowOf(manager()).getNotification(7));
    }

    @Test
    public void aScriptMessageWithoutItsPropertiesIsMalformed() {
        // The sender does not matter here, because the Notification constructor is called
        // directly, not through the service.
        Bundle bundle = message("999").toIntent().getExtras();
        bundle.putString("action_type", "script");
        bundle.remove("action_properties");
        // A script action with no action_properties is rejected when the Notification is built.
        assertThrows(Notification.MalformedPayloadException.class, () -> new Notification(new RemoteMessage(bundle)));
    }
}
