/*
 * Debug script function that logs all its arguments as one line and then returns its first
 * argument, so a call can wrap an expression without changing its value. The lifecycle hooks
 * delegate to FunctionLifecycle.
 */
package cynelia.com.occasio.scream.functions.debug;

import lifecycle.FunctionLifecycle;

import cynelia.com.occasio.io.types.Type.Any;
import cynelia.com.occasio.logging.Logger;
import cynelia.com.occasio.scream.exceptions.functions.UnexpectedArgumentIndex;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

public class ScreamLog implements Function {

    public static final String TYPE = "_log";
    public static final String TAG = "ScreamLog";

    @Override
    public void activateFunction() {
        FunctionLifecycle.activate(this);
    }

    @Override
    public void deactivateFunction() {
        FunctionLifecycle.deactivate(this);
    }

    @Override
    public final Any execute(IFunctionArguments fnArgs, VariableScope scope, IUpdatables updatables) throws UnexpectedArgumentIndex {
        StringBuilder msg = new StringBuilder();
        // Every argument is followed by ", ", the last one included, so arguments a and b log as
        // "a, b, ". A null argument is written as the word null instead of throwing.
        for (Any arg : fnArgs) msg.append(arg != null ? arg.toString() : "null").append(", ");
        Logger.logDebugWithTag(TAG, msg.toString());
        // Index 0 is read with getOptional rather than get, and a call with no arguments reaches
        // this line after logging an empty message.
        return fnArgs.getOptional(0);
    }
}
