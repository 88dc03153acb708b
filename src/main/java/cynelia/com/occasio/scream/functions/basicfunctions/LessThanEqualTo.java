/*
 * Script function testing whether the first argument is less than or equal to the second, with its
 * own handling of null values.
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

public class LessThanEqualTo implements Function {
    private static final int LEFT_INDEX = 0;
    private static final int RIGHT_INDEX = 1;

    public static final String TYPE = "lessThanEqualTo";

    @Override
    public final Bool execute(IFunctionArguments args, VariableScope variableScope, IUpdatables updatables) throws UnexpectedArgumentIndex {
        // getOptional lets null values through, but a missing index still throws
        // UnexpectedArgumentIndex, and a value that is not Comparable fails the cast.
        Type.Comparable left = (Type.Comparable) args.getOptional(LEFT_INDEX);
        Type.Comparable right = (Type.Comparable) args.getOptional(RIGHT_INDEX);
        // Two nulls are treated as satisfying the comparison.
        if (left == null && right == null) {
            return new Bool(true);
        }
        if (left == null || right == null) {
            // Exactly one null yields a null result instead of a Bool, so callers must handle null
            // here.
            return null;
        }
        return new Bool(left.isLessThanOrEqualTo(right));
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
