/*
 * Implements the SCREAM "subtract" function. execute casts arguments 0 and 1 to Number, converts
 * both with doubleValue and wraps the difference in a new Number.
 */
package cynelia.com.occasio.scream.functions.basicfunctions;

import lifecycle.FunctionLifecycle;

import cynelia.com.occasio.io.types.data.individual.Number;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

/**
 * SCREAM Function. Subtract right number from left.
 * <p>Negative numbers may be the result of this action.</p>
 */
@SuppressWarnings("unused")
public class Subtract implements Function {
    public static final String TYPE = "subtract";

    @Override
    public void activateFunction() {
        FunctionLifecycle.activate(this);
    }

    @Override
    public void deactivateFunction() {
        FunctionLifecycle.deactivate(this);
    }

    @Override
    public final Number execute(IFunctionArguments args, VariableScope variableScope, IUpdatables updatables) {
        Number elementLHS = (Number) args.get(0);
        Number elementRHS = (Number) args.get(1);
        // The arithmetic is done in double, so 3 minus 5 yields -2.0 wrapped in a Number. Both
        // operands are read with get, unlike the getOptional lookups used by the boolean
        // functions.
        return new Number(elementLHS.doubleValue()-elementRHS.doubleValue());
    }
}
