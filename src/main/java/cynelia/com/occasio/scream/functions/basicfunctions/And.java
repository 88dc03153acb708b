/*
 * Script function computing the logical AND of two Bool arguments, with short-circuiting.
 */
package cynelia.com.occasio.scream.functions.basicfunctions;

import lifecycle.FunctionLifecycle;

import cynelia.com.occasio.io.types.data.individual.Bool;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

public class And implements Function {
    private static final int LEFT_INDEX = 0;
    private static final int RIGHT_INDEX = 1;

    public static final String TYPE = "and";

    @Override
    public final Bool execute(IFunctionArguments args, VariableScope variableScope, IUpdatables updatables) {
        Bool left = args.get(LEFT_INDEX);
        // A false left value returns at once without fetching the right argument. With
        // NodeFunctionArguments this means the right node is never evaluated, so its side effects
        // and errors are skipped.
        if (!left.getValue()) {
            return new Bool(false);
        }

        Bool right = args.get(RIGHT_INDEX);
        // Here the left value is true, so the result equals the right value.
        return new Bool(right.getValue());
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
