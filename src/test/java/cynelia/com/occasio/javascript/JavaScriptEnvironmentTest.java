package cynelia.com.occasio.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.ui.InterfaceView;
import cynelia.com.occasio.ui.MainActivity;
import cynelia.com.occasio.variables_scope.VariableScope;


import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        return String.valueOf(((InterfaceView) activity.getInterfaceFragment().getView()).getGlobalToolbar().getTitle());
    }

    @Test
    public void scriptActionRunsANamedActionThroughTheBridge() {
        try (ActivityController<MainActivity> controller = cynelia.com.occasio.ui.StartTest.start()) {
            MainActivity activity = controller.get();
            View script = cynelia.com.occasio.ui.StartTest.find(activity.getWindow().getDecorView(), TextView.class, "Script");
            while (!script.isClickable()) {
                script = (View) script.getParent();
            }
            script.performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("Second", title(activity));
        }
    }

    @Test
    public void valuesAndErrorsCrossTheBoundary() {
        try (ActivityController<MainActivity> controller = cynelia.com.occasio.ui.StartTest.start()) {
            JavaScriptEnvironment environment = JavaScriptEnvironment.getInstance();

            // Values made for the script come from its own constructors.
            Map<String, JavaScriptValue> fields = new HashMap<>();
            fields.put("red", JavaScriptValueFactory.create(255));
            JavaScriptValue colour = environment.createValue("Color", fields);
            assertEquals(255, JavaScriptUtils.getNumber(colour, "red").intValue());

            // didOpenDeepLink reads URL; without it the script fails, is logged, and gives null.
            assertNull(environment.run("didOpenDeepLink", new VariableScope()));
            // The environment still runs scripts afterwards.
            VariableScope scope = new VariableScope();
            scope.setVariableValueForName("URL", new Text("occasio://app/other"));
            assertTrue(environment.run("didOpenDeepLink", scope).isUndefined());
        }
    }
}
