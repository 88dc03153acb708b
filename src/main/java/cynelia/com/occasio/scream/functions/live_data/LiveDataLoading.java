/*
 * Exposes, as a script function, whether live data is currently loading, answered as a Bool.
 * execute ignores its arguments and scope and asks the shared LiveDataUpdate instance. Activation
 * and deactivation go to FunctionLifecycle.
 */
package cynelia.com.occasio.scream.functions.live_data;

import lifecycle.FunctionLifecycle;

import cynelia.com.occasio.io.types.data.individual.Bool;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.scream.schema.LiveDataUpdate;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

public class LiveDataLoading implements Function {

    public static final String TYPE = "liveDataLoading";
    public static final String TAG = "LiveDataLoading";

    @Override
    public final Bool execute(IFunctionArguments arguments, VariableScope scope, IUpdatables updatables) {
        LiveDataUpdate liveDataUpdate = LiveDataUpdate.getInstance();
        // The updatables are handed through, so the loading state is looked up against the
        // caller's own update tracking.
        return liveDataUpdate.getIsLoading(updatables);
    }


    @Override
    public void activateFunction() {
        FunctionLifecycle.onActivate(this);
    }

    @Override
    public void deactivateFunction() {
        FunctionLifecycle.onDeactivate(this);
    }
}
