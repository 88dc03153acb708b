/*
 * Script function testing whether the first argument is greater than or equal to the second, with
 * explicit rules for null values.
 */
package cynelia.com.occasio.scream.functions.basicfunctions;

import lifecycle.FunctionLifecycle;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.data.individual.Bool;
import cynelia.com.occasio.scream.exceptions.functions.InputError;
import cynelia.com.occasio.scream.exceptions.functions.UnexpectedArgumentIndex;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

public class GreaterThanEqualTo implements Function {
    private static final int LEFT_INDEX = 0;
    private static final int RIGHT_INDEX = 1;

    public static final String TYPE = "greaterThanEqualTo";

    @Override
    public final Bool execute(IFunctionArguments args, VariableScope variableScope, IUpdatables updatables) throws InputError, UnexpectedArgumentIndex {
        // getOptional lets nulls reach the checks below, but a value that does not implement
        // Type.Comparable throws ClassCastException at this cast.
        Type.Comparable left = (Type.Comparable) args.getOptional(LEFT_INDEX);
        Type.Comparable right = (Type.Comparable) args.getOptional(RIGHT_INDEX);
        // Two nulls count as satisfying the comparison and give true.
        if (left == null && right == null) {
            return new Bool(true);
        }
        if (left == null || right == null) {
            // Exactly one null is rejected with a checked InputError, whereas Equals returns false
            // and LessThanEqualTo returns null in that case.
            throw new InputError("Both or neither argument must be null");
        }
        return new Bool(left.isGreaterThanOrEqualTo(right));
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
