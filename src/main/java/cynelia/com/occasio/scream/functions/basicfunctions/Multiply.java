/*
 * Script function multiplying any Multipliable value by a Number through the left operand's
 * multiply method.
 */
package cynelia.com.occasio.scream.functions.basicfunctions;

import lifecycle.FunctionLifecycle;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.data.individual.Number;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

public class Multiply implements Function {
    private static final int LEFT_INDEX = 0;
    private static final int RIGHT_INDEX = 1;

    public static final String TYPE = "multiply";

    @Override
    public final Type.Multipliable execute(IFunctionArguments args, VariableScope variableScope, IUpdatables updatables) {
        // TODO: Check args aren't null or nullish
        Type.Multipliable left = args.get(LEFT_INDEX);
        // The multiplier must be a Number, while the left side may be any Multipliable. A null
        // throws UnexpectedArgumentNull from get, and a wrong type throws ClassCastException here.
        Number right = args.get(RIGHT_INDEX);

        return left.multiply(right);
    }

    @Override
    public void activateFunction() {
        // Registers this instance with FunctionLifecycle; deactivateFunction removes the same
        // instance.
        FunctionLifecycle.register(this);

    }

    @Override
    public void deactivateFunction() {
        FunctionLifecycle.unregister(this);
    }
}
