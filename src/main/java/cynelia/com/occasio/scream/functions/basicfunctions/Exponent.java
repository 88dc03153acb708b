/*
 * Script function raising the first Number to the power of the second using Math.pow.
 */
package cynelia.com.occasio.scream.functions.basicfunctions;

import lifecycle.FunctionLifecycle;

import cynelia.com.occasio.io.types.data.individual.Number;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

public class Exponent implements Function {
    private static final int LEFT_INDEX = 0;
    private static final int RIGHT_INDEX = 1;

    public static final String TYPE = "exponent";

    @Override
    public final Number execute(IFunctionArguments args, VariableScope variableScope, IUpdatables updatables) {
        // get makes both arguments required and throws UnexpectedArgumentNull for a null one.
        Number left = args.get(LEFT_INDEX);
        Number right = args.get(RIGHT_INDEX);
        // Math.pow rules apply: 2 and 10 give 1024.0, any base to the power 0 gives 1.0, and a
        // negative base with a fractional exponent, such as -8 and 0.5, gives NaN.
        double result = Math.pow(left.doubleValue(), right.doubleValue());
        return new Number(result);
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
