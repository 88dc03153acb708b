/*
 * Script function that picks one of two argument values according to a Bool condition.
 */
package cynelia.com.occasio.scream.functions.basicfunctions;

import lifecycle.FunctionLifecycle;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.data.individual.Bool;
import cynelia.com.occasio.scream.exceptions.functions.UnexpectedArgumentIndex;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

public class If implements Function {
    private static final int CONDITION_INDEX = 0;
    private static final int THEN_INDEX = 1;
    private static final int ELSE_INDEX = 2;

    public static final String TYPE = "if";

    @Override
    public final Type.Any execute(IFunctionArguments arguments, VariableScope variableScope, IUpdatables updatables) throws UnexpectedArgumentIndex {
        // The condition is required, so a null or absent condition throws through get.
        Bool condition = arguments.get(CONDITION_INDEX);

        if (condition.getValue()) {
            // Only the chosen branch is fetched, so with node arguments the other branch is never
            // evaluated; a null branch value is returned as is.
            return arguments.getOptional(THEN_INDEX);
        }
        // With only two arguments, a false condition throws UnexpectedArgumentIndex(2, 2) because
        // the else index does not exist.
        return arguments.getOptional(ELSE_INDEX);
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
