/*
 * Robolectric tests that start MainActivity as the app does on a phone and check what the first
 * interface shows and what it queues for analytics. The helpers here are shared by the other UI
 * tests. `start` initialises Firebase first, then builds and sets up the activity. `find` searches
 * the resulting view tree for a view by type and text.
 */
package cynelia.com.occasio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;

import cynelia.com.occasio.utils.Analytics;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: the Application from the manifest runs the bundled Occasio.json, whose initial push
 * shows the first interface with its title and label in MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Depth-first, pre-order search that returns the first match: the view itself, then each child
     * in index order. A null text matches any instance of type. Text is compared with
     * contentEquals, so styled or spannable text still matches. Returns null when nothing in the
     * tree matches.
     */
    public static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || (view instanceof TextView && text.contentEquals(((TextView) view).getText())))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int index = 0; index < ((ViewGroup) view).getChildCount(); index++) {
                T found = find(((ViewGroup) view).getChildAt(index), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Starts MainActivity after what the manifest's FirebaseInitProvider does on a phone. */
    public static ActivityController<MainActivity> start() {
        return start(null);
    }

    /**
     * Firebase must be initialised on the Robolectric application before the activity is built.
     * setup() runs create, start, resume and visible in one call. A null intent makes Robolectric
     * use a default launch intent.
     */
    public static ActivityController<MainActivity> start(android.content.Intent intent) {
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    @Test
    public void startShowsTheInitialInterface() throws Exception {
        // The analytics queue is a singleton that outlives earlier tests' folders: start a new one.
        Analytics.getInstance().flush();
        try (ActivityController<MainActivity> controller = start()) {
            // Runs the work that starting the activity posted to the main thread, so the interface
            // views exist before they are read.
            ShadowLooper.idleMainLooper();
            MainActivity activity = controller.get();

            InterfaceView interfaceView = (InterfaceView) activity.getInterfaceFragment().getView();
            assertEquals("Home", String.valueOf(interfaceView.getGlobalToolbar().getTitle()));
            assertNotNull(find(interfaceView, TextView.class, "Hello from Occasio.json"));
            assertEquals(100, activity.getStoryboardInterface().getInterfaceId());

            // The screen view is queued as an analytics event.
            StringBuilder events = new StringBuilder();
            // Every queued event file is concatenated, so the checks find the event whichever file
            // it was written to.
            for (File file : new File(activity.getCacheDir(), "com.pelvirel.eventlayr/events").listFiles()) {
                events.append(new String(Files.readAllBytes(file.toPath())));
            }
            // These are plain substring checks on the stored JSON text, not a parse.
            assertTrue(events.toString().contains("\"eventName\":\"screen.viewed\""));
            assertTrue(events.toString().contains("\"title\":\"Home\""));
        }
    }
}
