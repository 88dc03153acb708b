/*
 * Script function returning whether the first comparable argument is less than the second, decided
 * by the left operand's isLessThan.
 */
package cynelia.com.occasio.scream.functions.basicfunctions;

import lifecycle.FunctionLifecycle;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.data.individual.Bool;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

public class LessThan implements Function {
    private static final int LEFT_INDEX = 0;
    private static final int RIGHT_INDEX = 1;

    public static final String TYPE = "lessThan";

    @Override
    public final Bool execute(IFunctionArguments arguments, VariableScope variableScope, IUpdatables updatables) {
        // get requires both values and throws for a null or absent one. The cast throws
        // ClassCastException for a value that is not Comparable.
        Type.Comparable left = (Type.Comparable) arguments.get(LEFT_INDEX);
        Type.Comparable right = (Type.Comparable) arguments.get(RIGHT_INDEX);

        // Both arguments are evaluated, left then right, before the comparison runs.
        return new Bool(left.isLessThan(right));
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
