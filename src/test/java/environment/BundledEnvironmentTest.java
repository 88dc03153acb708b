/*
 * Runs BundledDataVersion with an empty scope and no arguments and checks that its result in
 * milliseconds equals a fixed timestamp parsed with the shared DateFormats instance. It then
 * checks that getMedia gives null, rather than throwing, for a name that matches no media.
 */
package environment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cynelia.com.occasio.scream.functions.NodeFunctionArguments;
import cynelia.com.occasio.scream.functions.environment.BundledDataVersion;
import cynelia.com.occasio.update_notifications.DefaultUpdatables;
import cynelia.com.occasio.utils.DateFormats;
import cynelia.com.occasio.variables_scope.VariableScope;

@RunWith(RobolectricTestRunner.class)
public class BundledEnvironmentTest {

    @Test
    public void theBundleVersionIsTheManifestsTimestamp() throws Exception {
        VariableScope scope = new VariableScope();
        assertEquals(DateFormats.getInstance().parse("2026-12-01T00:00:00Z").getTime(), new BundledDataVersion()
                .execute(new NodeFunctionArguments(scope, DefaultUpdatables.INSTANCE, new ArrayList<>()), scope, DefaultUpdatables.INSTANCE).getMillis());
        assertNull(BundledEnvironment.getMedia("no-such-media"));
    }
}
