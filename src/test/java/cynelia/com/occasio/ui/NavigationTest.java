/*
 * Drives MainActivity through the sample app's buttons and checks push and back, a modal, a tab
 * group, and the URL, settings and share actions by the intents they start. tap finds a TextView
 * by its text, clicks its nearest clickable ancestor and idles the main looper so the resulting
 * navigation runs. title reads the current interface's toolbar title. Deep links are built with
 * link, which resolves them through the package manager as a phone would and then sends them cold,
 * to start the app, or warm, to the running activity. A script hook wrapped in the JavaScript
 * environment records which links reach it.
 */
package cynelia.com.occasio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import cynelia.com.app.R;
import cynelia.com.occasio.actions.open_url.PendingOpenURLActivity;
import cynelia.com.occasio.javascript.JavaScriptEnvironment;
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

    /**
     * The text often sits inside a larger clickable view, so the walk climbs parents until one is
     * clickable. A clickable ancestor must exist.
     */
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
        // Requires the interface fragment's view to be an InterfaceView. The title is read from
        // its global toolbar.
        return String.valueOf(((InterfaceView) activity.getInterfaceFragment().getView()).getGlobalToolbar().getTitle());
    }

    private static boolean shows(MainActivity activity, String text) {
        // True when any TextView in the window shows exactly this text, as StartTest.find matches
        // it.
        return StartTest.find(activity.getWindow().getDecorView(), TextView.class, text) != null;
    }

    @Test
    public void pushThenBackReturnsToTheFirstInterface() {
        // The try block closes the controller at the end of each test.
        try (ActivityController<MainActivity> controller = StartTest.start()) {
            MainActivity activity = controller.get();
            tap(activity, "Next");
            assertEquals("Second", title(activity));
            assertTrue(shows(activity, "The second interface"));

            // The first back pops the pushed interface and leaves the activity running.
            activity.onBackPressed();
            ShadowLooper.idleMainLooper();
            assertEquals("Home", title(activity));
            assertFalse(activity.isFinishing());

            // With only the first interface left, back finishes the activity.
            activity.onBackPressed();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void modalShowsOverTheInterfaceUntilModalPop() {
        try (ActivityController<MainActivity> controller = StartTest.start()) {
            MainActivity activity = controller.get();
            tap(activity, "Modal");
            // The modal lives in its own fragment, which exists only while it is shown.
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
            // Switching shows the tab group's first tab. Tapping "Second" then changes the title
            // to that tab's.
            tap(activity, "Tabs");
            assertEquals("First tab", title(activity));
            tap(activity, "Second");
            assertEquals("Second tab", title(activity));

            // The first tab forbids back navigation: back sends the app to the background.
            tap(activity, "First");
            activity.onBackPressed();
            // Back moves the task to the background without finishing the activity.
            assertTrue(shadowOf(activity).isTaskMovedToBack());
            assertFalse(activity.isFinishing());
        }
    }

    @Test
    public void urlSettingsAndShareSendTheirIntents() {
        try (ActivityController<MainActivity> controller = StartTest.start()) {
            MainActivity activity = controller.get();
            tap(activity, "Open URL");
            // Open URL does not start a browser directly. It starts PendingOpenURLActivity with
            // the URL as the "url" extra.
            Intent pending = shadowOf(activity).getNextStartedActivity();
            assertEquals(PendingOpenURLActivity.class.getName(), pending.getComponent().getClassName());
            assertEquals("https://example.com/", pending.getStringExtra("url"));

            tap(activity, "Settings");
            // Settings opens the app's details page in the system settings.
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

            tap(activity, "Share");
            // The share chooser is started from the application, not from the activity, so it is
            // read from the application's shadow.
            Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals("Shared from Occasio", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        }

        // The pending screen asks the script hook didOpenUrl, which lets the URL open unchanged.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PendingOpenURLActivity.class).putExtra("url", "https://example.com/");
        // create() alone is enough: during create the pending screen starts the VIEW intent from
        // the application and finishes itself.
        try (ActivityController<PendingOpenURLActivity> controller = Robolectric.buildActivity(PendingOpenURLActivity.class, open).create()) {
            Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // The URL arrives at the VIEW intent unchanged.
            assertEquals(Uri.parse("https://example.com/"), view.getData());
            assertTrue(controller.get().isFinishing());
        }
    }

    /** A link as a phone delivers it: a VIEW intent sent to the activity the package manager resolves it to. */
    private static Intent link(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Asserting the resolved target is MainActivity checks that the manifest routes both the
        // https links and the app's own scheme there. The intent is then made explicit for that
        // activity.
        ActivityInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo;
        assertEquals(MainActivity.class.getName(), target.name);
        return intent.setClassName(target.packageName, target.name);
    }

    @Test
    public void deepLinksReachTheRouterOrTheScriptHook() {
        // The https links use the host from the app_link_host string resource.
        String web = "https://" + RuntimeEnvironment.getApplication().getString(R.string.app_link_host);
        // The sample's hook, wrapped to record the links it is given.
        JavaScriptEnvironment.getInstance().run("eval", null, new Object[] {"var links = [], hook = didOpenDeepLink; didOpenDeepLink = function() { links.push(String(URL)); hook(); }"});
        // Cold, then warm (to the running window): the app's https links run the hook; its own
        // scheme's links go to the router only, /location and /map as settings, others as an
        // authentication answer.
        try (ActivityController<MainActivity> controller = StartTest.start(link(web + "/berth/7"))) {
            // The location override sets the user location, whose latitude then reads 47.5.
            controller.newIntent(link("occasio://app/location?override=47.5,11.25"));
            assertEquals(47.5, UserLocationProvider.INSTANCE.location().getLocation().getValue().getGeographicCoordinate().getLatitude(), 0);
            controller.newIntent(link("occasio://app/second"));
            ShadowLooper.idleMainLooper();
            // The title staying "Home" shows that the app's own scheme did not navigate to
            // /second.
            assertEquals("Home", title(controller.get()));
            controller.newIntent(link(web + "/second"));
            ShadowLooper.idleMainLooper();
            // The same path over https does navigate to "Second".
            assertEquals("Second", title(controller.get()));
        }
        try (ActivityController<MainActivity> controller = StartTest.start(link(web + "/second"))) {
            // On a cold start the navigation is posted, so the looper must be idled before the
            // title shows "Second".
            ShadowLooper.idleMainLooper();
            assertEquals("Second", title(controller.get()));
            controller.newIntent(link(web + "/berth/7"));
        }
        assertEquals(String.join(" ", web + "/berth/7", web + "/second", web + "/second", web + "/berth/7"),
                JavaScriptEnvironment.getInstance().run("eval", null, new Object[] {"links.join(' ')"}).asString());
    }
}
