/*
 * Script function dividing any Multipliable value by a Number, leaving the arithmetic to the left
 * operand's divide method.
 */
package cynelia.com.occasio.scream.functions.basicfunctions;

import lifecycle.FunctionLifecycle;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.data.individual.Number;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

public class Divide implements Function {
    private static final int LEFT_INDEX = 0;
    private static final int RIGHT_INDEX = 1;

    public static final String TYPE = "divide";

    @Override
    public final Type.Multipliable execute(IFunctionArguments args, VariableScope variableScope, IUpdatables updatables) {
        // TODO: Check args aren't null or nullish
        // TODO: Check that right is not zero
        Type.Multipliable left = args.get(LEFT_INDEX);
        // The divisor must be a Number, while the dividend may be any Multipliable. get throws
        // UnexpectedArgumentNull for a null argument, and a wrong type fails with
        // ClassCastException on assignment.
        Number right = args.get(RIGHT_INDEX);

        return left.divide(right);
    }

    @Override
    public void activateFunction() {
        // Registers with FunctionLifecycle; deactivateFunction unregisters the same instance.
        FunctionLifecycle.register(this);

    }

    @Override
    public void deactivateFunction() {
        FunctionLifecycle.unregister(this);
    }
}
