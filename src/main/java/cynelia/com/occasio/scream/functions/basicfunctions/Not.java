/*
 * Implements the SCREAM "not" function. execute reads at most the first argument as a Bool and
 * returns a new Bool holding its negation. The activate and deactivate hooks hand this instance to
 * FunctionLifecycle.
 */
package cynelia.com.occasio.scream.functions.basicfunctions;

import lifecycle.FunctionLifecycle;

import cynelia.com.occasio.io.types.data.individual.Bool;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

/**
 * SCREAM Function. Negate a boolean.
 * <p>Without arguments the operand defaults to "true", so the function returns "false".</p>
 */
@SuppressWarnings("unused")
public class Not implements Function {
    public static final String TYPE = "not";

    @Override
    public void activateFunction() {
        FunctionLifecycle.activate(this);
    }

    @Override
    public void deactivateFunction() {
        FunctionLifecycle.deactivate(this);
    }

    @Override
    public final Bool execute(IFunctionArguments args, VariableScope variableScope, IUpdatables updatables) {
        // getArgsCount() guards the read, so a call with zero arguments takes the true default.
        // Any arguments after index 0 are ignored.
        Bool operand = args.getArgsCount() > 0 ? (Bool) args.get(0) : new Bool(true);
        return new Bool(!operand.getValue());
    }
}
