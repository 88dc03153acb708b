/*
 * Script function returning the first non-null argument, taken in order.
 */
package cynelia.com.occasio.scream.functions.basicfunctions;

import lifecycle.FunctionLifecycle;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

public class Coalesce implements Function {
    public static final String TYPE = "coalesce";

    @Override
    public final Type.Any execute(IFunctionArguments args, VariableScope variableScope, IUpdatables updatables) {
        // Iteration stops at the first non-null value, so later arguments are not evaluated when
        // they come from nodes; for null, 4, 7 the result is 4.
        for (Type.Any arg : args) {
            if (arg != null) {
                return arg;
            }
        }
        // An empty argument list, or one in which every value is null, yields null.
        return null;
    }

    @Override
    public void activateFunction() {
        FunctionLifecycle.register(this);

    }

    @Override
    public void deactivateFunction() {
        FunctionLifecycle.unregister(this);
    }
}
