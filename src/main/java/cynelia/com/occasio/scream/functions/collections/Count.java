/*
 * Implements the SCREAM "count" function. execute casts argument 0 to Collection, takes its static
 * values for the given updatables and wraps their getCount() in a new Number.
 */
package cynelia.com.occasio.scream.functions.collections;

import lifecycle.FunctionLifecycle;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.data.individual.Number;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.scream.schema.collections.Collection;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

public class Count implements Function {
    public static final String TYPE = "count";

    @Override
    public void activateFunction() {
        FunctionLifecycle.activate(this);
    }

    @Override
    public void deactivateFunction() {
        FunctionLifecycle.deactivate(this);
    }

    @Override
    public final Type.Any execute(IFunctionArguments args, VariableScope variableScope, IUpdatables updatables) {
        Collection collection = (Collection) args.get(0);
        // The count is taken from what staticValues returns, so an empty collection gives a Number
        // holding 0.
        return new Number( collection.staticValues(updatables).getCount() );
    }
}
