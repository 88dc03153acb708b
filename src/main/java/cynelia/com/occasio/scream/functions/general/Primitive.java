/*
 * Returns the first argument converted to its primitive wrapper and back to data; later arguments,
 * scope and updatables are not read.
 */
package cynelia.com.occasio.scream.functions.general;

import lifecycle.FunctionLifecycle;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

public class Primitive implements Function {

    /**
     * Tag string that ScreamFunctionFactory matches, through Primitive.TYPE, to create this
     * function.
     */
    public static final String TYPE = "primitive";

    @Override
    public void activateFunction() {
        FunctionLifecycle.register(this);
    }

    @Override
    public void deactivateFunction() {
        FunctionLifecycle.unregister(this);
    }

    @Override
    public final Type.Any execute(final IFunctionArguments arguments,
                     final VariableScope scope,
                     final IUpdatables updatables) {

        // A first argument that is not Type.Data throws ClassCastException, and calling with no
        // arguments fails in get(0).
        Type.Data data = (Type.Data)arguments.get(0);

        // The result is whatever toData builds from the argument's primitive wrapper, not the
        // argument itself.
        return data.getPrimitiveWrapper().toData();
    }
}
