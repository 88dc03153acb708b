/*
 * Starts MainActivity through StartTest.start and exercises the JavaScriptEnvironment singleton in
 * three ways. A storyboard button is tapped, source is evaluated directly in the script's global
 * scope, and named scripts are run with a VariableScope. Native.execute is the bridge under test:
 * values, records and permission answers go through it, and failures must surface as script
 * errors. Every test closes its activity controller when it ends.
 */
package cynelia.com.occasio.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.io.types.data.individual.BeaconSet;
import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.scream.schema.Record;
import cynelia.com.occasio.ui.InterfaceView;
import cynelia.com.occasio.ui.MainActivity;
import cynelia.com.occasio.update_notifications.DefaultUpdatables;
import cynelia.com.occasio.update_notifications.DependencyCollector;
import cynelia.com.occasio.variables_scope.VariableScope;


import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Context;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Occasio.js runs in Rhino: the script action's function calls a native action through
 * Native.execute, and a failing script is reported while the app goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class JavaScriptEnvironmentTest {

    private static String title(MainActivity activity) {
        // String.valueOf turns a missing title into "null", so the assertion fails instead of
        // throwing.
        return String.valueOf(((InterfaceView) activity.getInterfaceFragment().getView()).getGlobalToolbar().getTitle());
    }

    private static void tap(MainActivity activity, String text) {
        View view = cynelia.com.occasio.ui.StartTest.find(activity.getWindow().getDecorView(), TextView.class, text);
        // The text found is expected to be clickable or to have a clickable ancestor. The loop
        // climbs until one is found, and the looper is then idled so the click's posted work runs.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Runs source in the script's global scope and gives its result as text. */
    private static String evaluate(String source) {
        JavaScriptEnvironment environment = JavaScriptEnvironment.getInstance();
        // enterContext binds a Rhino Context to this thread. Context.exit in finally releases it
        // even when the script throws, so the next evaluate starts clean.
        Context context = environment.enterContext();
        try {
            // Context.toString converts the result by script rules, so a string comes back
            // unchanged.
            return Context.toString(context.evaluateString(environment.getGlobalScope(), source, "test", 1, null));
        } finally {
            Context.exit();
        }
    }

    @Test
    public void syncEventsQueriesSyncsAndShowsTheResult() {
        try (ActivityController<MainActivity> controller = cynelia.com.occasio.ui.StartTest.start()) {
            MainActivity activity = controller.get();
            // Tapping starts the named action, which should replace the screen with the Synced
            // interface.
            tap(activity, "Sync events");

            // The named action pushed the Synced interface with the script's summary, and its open
            // script lists the synced favourites.
            assertEquals("Synced", title(activity));
            View screen = activity.getWindow().getDecorView();
            assertNotNull(cynelia.com.occasio.ui.StartTest.find(screen, TextView.class, "3 events read, 2 synced to Favourites"));
            assertNotNull(cynelia.com.occasio.ui.StartTest.find(screen, TextView.class, "Favourites: Rock, Folk"));
            List<String> names = new ArrayList<>();
            // The Favourites collection's stored values must hold the two synced names, in order.
            for (Object favourite : BaseOccasioApplication.getSchema().getCollection("Favourites").staticValues(new DependencyCollector()).getValues()) {
                names.add(((Text) ((Record) favourite).getAttribute("name", DefaultUpdatables.INSTANCE)).getValue());
            }
            assertEquals(List.of("Rock", "Folk"), names);
        }
    }

    @Test
    public void valuesAndErrorsCrossTheBoundary() {
        try (ActivityController<MainActivity> controller = cynelia.com.occasio.ui.StartTest.start()) {
            JavaScriptEnvironment environment = JavaScriptEnvironment.getInstance();

            // Values made for the script come from its own constructors, and read back.
            BeaconSet beacon = new BeaconSet("F7826DA6-4FA2-4E98-8024-BC5B71E0893E", 1, 2);
            // The beacon must read back equal after a trip through its script value.
            assertTrue(beacon.isEqualTo((BeaconSet) BeaconSet.CREATOR.withJavaScriptValue(beacon.createJavaScriptValue())));

            // didOpenDeepLink reads URL; without it the script fails, is logged, and gives null.
            assertNull(environment.run("didOpenDeepLink", new VariableScope()));
            // The environment still runs scripts afterwards.
            VariableScope scope = new VariableScope();
            scope.setVariableValueForName("URL", new Text("occasio://app/other"));
            // With URL set, the same script completes and its result is undefined rather than
            // null.
            assertTrue(environment.run("didOpenDeepLink", scope).isUndefined());

            // A record the script is given reads back as that record.
            Record event = BaseOccasioApplication.getSchema().getRecords("Event").values().iterator().next();
            // Puts the record's script value into the global scope as "record", so the evaluated
            // source below can pass it to Native.execute.
            org.mozilla.javascript.ScriptableObject.putProperty(environment.getGlobalScope(), "record", event.createJavaScriptValue().asJavaScriptValue());
            assertEquals(((Text) event.getAttribute("name", DefaultUpdatables.INSTANCE)).getValue(), evaluate("Native.execute('member_lookup', {object: record, type: 'Record', member: 'name'})"));

            // A bridge that fails on its input, checked exception or not, fails the script's call.
            String caught = "function (type, input) { try { Native.execute(type, input); return 'no error'; } catch (e) { return e.name; } }";
            // variables given as {v: {}} make the bridge fail, and the failure reaches the script
            // as an Error.
            assertEquals("Error", evaluate("(" + caught + ")('run_action', {name: 'unknown', variables: {v: {}}})"));
            // A name the storyboard lacks runs nothing.
            assertEquals("no error", evaluate("(" + caught + ")('run_action', {name: 'unknown'})"));
            // map_zoom with mode "route" must also fail inside the script.
            assertEquals("Error", evaluate("(" + caught + ")('map_zoom', {mode: 'route'})"));
        }
    }

    @Test
    public void permissionRequestsAnswerTheScriptAndAreCounted() {
        try (ActivityController<MainActivity> controller = cynelia.com.occasio.ui.StartTest.start()) {
            MainActivity activity = controller.get();
            // Defines an answer counter and ask(), which requests location permission with a
            // handler that counts each answer.
            evaluate("var answers = 0; function ask() { Native.execute('permission', {action: 'request', type: 'location', handler: function () { answers++; }}); }");
            // Before any request the location permission reads as "requestable".
            assertEquals("requestable", evaluate("Native.execute('permission', {action: 'status', type: 'location'})"));

            // Turned down twice without a rationale to show: no longer requestable.
            String[] location = {"android.permission.ACCESS_FINE_LOCATION"};
            for (int time = 0; time < 2; time++) {
                evaluate("ask()");
                // Each request is answered as the system would, with request code 103 and a result
                // of -1, which is PackageManager.PERMISSION_DENIED.
                activity.onRequestPermissionsResult(103, location, new int[]{-1});
                // The handler's call back into the script is posted, so it only runs once the
                // looper is idled.
                ShadowLooper.idleMainLooper();
            }
            // Both denials reached the handler, so the counter is 2.
            assertEquals("2", evaluate("String(answers)"));
            // After two denials with no rationale to show, the status becomes "denied".
            assertEquals("denied", evaluate("Native.execute('permission', {action: 'status', type: 'location'})"));
        }
    }
}
