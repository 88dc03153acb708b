/*
 * Applies modulo to the first argument by the second. The first argument may be any Multipliable,
 * which performs the operation and decides the result type; the second must be a concrete Number.
 */
package cynelia.com.occasio.scream.functions.mathematics;

import lifecycle.FunctionLifecycle;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

/**
 * Function that returns the number modulo by a given factor
 */
public class Modulo implements Function {

    public static final String TYPE = "modulo";

    @Override
    public final Type.Multipliable execute(IFunctionArguments arguments, VariableScope scope, IUpdatables updatables) {
        Type.Multipliable multipliable = (Type.Multipliable) arguments.get(0);
        // A second argument that is not the concrete Number class fails this cast before modulo
        // runs.
        return multipliable.modulo((cynelia.com.occasio.io.types.data.individual.Number) arguments.get(1));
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
