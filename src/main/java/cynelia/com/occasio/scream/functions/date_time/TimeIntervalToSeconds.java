/*
 * Script function that wraps its first argument, cast to java.lang.Number, as the script Number
 * type and returns it. Its activate and deactivate hooks only pass the instance to
 * FunctionLifecycle.
 */
package cynelia.com.occasio.scream.functions.date_time;

import lifecycle.FunctionLifecycle;

import cynelia.com.occasio.io.types.Type.Any;
import cynelia.com.occasio.io.types.data.individual.Number;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

public class TimeIntervalToSeconds implements Function {
    public static final String TYPE = "timeIntervalToSeconds";

    @Override
    public void activateFunction() {
        FunctionLifecycle.activate(this);
    }

    @Override
    public void deactivateFunction() {
        FunctionLifecycle.deactivate(this);
    }

    @Override
    public final Any execute(IFunctionArguments fnArgs, VariableScope scope, IUpdatables updatables) {
        // The value is wrapped as given, with no scaling applied. An argument that is not a
        // java.lang.Number makes the cast throw ClassCastException.
        return new Number((java.lang.Number) fnArgs.get(0));
    }
}
