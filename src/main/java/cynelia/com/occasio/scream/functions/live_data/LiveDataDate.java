/*
 * Exposes the time of the latest live-data update as a script function. execute ignores its
 * arguments and scope and reads the value from the shared LiveDataUpdate instance. Activation and
 * deactivation are handed to FunctionLifecycle.
 */
package cynelia.com.occasio.scream.functions.live_data;

import lifecycle.FunctionLifecycle;

import cynelia.com.occasio.io.types.data.individual.TStamp;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.scream.schema.LiveDataUpdate;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

public class LiveDataDate implements Function {
    public static final String TYPE = "liveDataUpdated";
    public static final String TAG = "LiveDataDate";

    @Override
    public final TStamp execute(IFunctionArguments arguments, VariableScope scope, IUpdatables updatables) {
        LiveDataUpdate liveDataUpdate = LiveDataUpdate.getInstance();
        // The caller's updatables are passed on unchanged, so any dependency tracking the shared
        // instance does is tied to this caller rather than to the function object.
        return liveDataUpdate.getLatestLiveData(updatables);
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
