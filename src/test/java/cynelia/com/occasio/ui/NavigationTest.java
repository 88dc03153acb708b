package cynelia.com.occasio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import cynelia.com.occasio.actions.open_url.PendingOpenURLActivity;
import userlocation.UserLocationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Navigation and actions from the sample Occasio.json, each started by a button's select.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    private static void tap(MainActivity activity, String text) {
        View view = StartTest.find(activity.getWindow().getDecorView(), TextView.class, text);
        assertNotNull("no view shows " + text, view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String title(MainActivity activity) {
        return String.valueOf(((InterfaceView) activity.getInterfaceFragment().getView()).getGlobalToolbar().getTitle());
    }

    private static boolean shows(MainActivity activity, String text) {
        return StartTest.find(activity.getWindow().getDecorView(), TextView.class, text) != null;
    }

    @Test
    public void pushThenBackReturnsToTheFirstInterface() {
        try (ActivityController<MainActivity> controller = StartTest.start()) {
            MainActivity activity = controller.get();
            tap(activity, "Next");
            assertEquals("Second", title(activity));
            assertTrue(shows(activity, "The second interface"));

            activity.onBackPressed();
            ShadowLooper.idleMainLooper();
            assertEquals("Home", title(activity));
            assertFalse(activity.isFinishing());

            activity.onBackPressed();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void modalShowsOverTheInterfaceUntilModalPop() {
        try (ActivityController<MainActivity> controller = StartTest.start()) {
            MainActivity activity = controller.get();
            tap(activity, "Modal");
            assertNotNull(activity.getModalFragment());
            assertTrue(shows(activity, "A modal interface"));

            tap(activity, "Close");
            assertNull(activity.getModalFragment());
            assertEquals("Home", title(activity));
        }
    }

    @Test
    public void switchShowsTheTabGroup() {
        try (ActivityController<MainActivity> controller = StartTest.start()) {
            MainActivity activity = controller.get();
            tap(activity, "Tabs");
            assertEquals("First tab", title(activity));
            tap(activity, "Second");
            assertEquals("Second tab", title(activity));

            // The first tab forbids back navigation: back sends the app to the background.
            tap(activity, "First");
            activity.onBackPressed();
            assertTrue(shadowOf(activity).isTaskMovedToBack());
            assertFalse(activity.isFinishing());
        }
    }

    @Test
    public void urlSettingsAndShareSendTheirIntents() {
        try (ActivityController<MainActivity> controller = StartTest.start()) {
            MainActivity activity = controller.get();
            tap(activity, "Open URL");
            Intent pending = shadowOf(activity).getNextStartedActivity();
            assertEquals(PendingOpenURLActivity.class.getName(), pending.getComponent().getClassName());
            assertEquals("https://example.com/", pending.getStringExtra("url"));

            tap(activity, "Settings");
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

            tap(activity, "Share");
            Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals("Shared from Occasio", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        }

        // The pending screen asks the script hook didOpenUrl, which lets the URL open unchanged.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PendingOpenURLActivity.class).putExtra("url", "https://example.com/");
        try (ActivityController<PendingOpenURLActivity> controller = Robolectric.buildActivity(PendingOpenURLActivity.class, open).create()) {
            Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(Uri.parse("https://example.com/"), view.getData());
            assertTrue(controller.get().isFinishing());
        }
    }

    @Test
    public void deepLinksReachTheRouterOrTheScriptHook() {
        Intent location = new Intent(Intent.ACTION_VIEW, Uri.parse("occasio://app/location?override=47.5,11.25"));
        try (ActivityController<MainActivity> controller = StartTest.start(location)) {
            assertEquals(47.5, UserLocationProvider.INSTANCE.location().getLocation().getValue().getGeographicCoordinate().getLatitude(), 0);
        }
        // A link in the app's own scheme (default_scheme) that the router doesn't take is an
        // authentication answer; a link in any other scheme reaches the script hook.
        Intent second = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/second"));
        try (ActivityController<MainActivity> controller = StartTest.start(second)) {
            ShadowLooper.idleMainLooper();
            assertEquals("Second", title(controller.get()));
        }
    }
}
