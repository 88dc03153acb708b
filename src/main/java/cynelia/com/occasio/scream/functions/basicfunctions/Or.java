/*
 * Implements the SCREAM "or" function over the first two arguments, each fetched with getOptional
 * and cast to Bool. The second argument is only fetched when the first is missing or false. A true
 * first operand returns at once, and index 1 is never read.
 */
package cynelia.com.occasio.scream.functions.basicfunctions;

import lifecycle.FunctionLifecycle;

import cynelia.com.occasio.io.types.data.individual.Bool;
import cynelia.com.occasio.scream.exceptions.functions.UnexpectedArgumentIndex;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

/**
 * SCREAM Function. Logical or of two booleans.
 * <p>Missing operands count as "false".</p>
 */
@SuppressWarnings("unused")
public class Or implements Function {
    public static final String TYPE = "or";

    @Override
    public void activateFunction() {
        FunctionLifecycle.activate(this);
    }

    @Override
    public void deactivateFunction() {
        FunctionLifecycle.deactivate(this);
    }

    @Override
    public final Bool execute(IFunctionArguments args, VariableScope variableScope, IUpdatables updatables) throws UnexpectedArgumentIndex {
        Bool operand1 = (Bool) args.getOptional(0);
        if (operand1!=null && operand1.getValue()){
            return new Bool(true);
        } else {
            // Reached when the first operand is false or absent. For example, (null, true) returns
            // true and (false, null) returns false.
            Bool operand2 = (Bool) args.getOptional(1);
            if (operand2!=null && operand2.getValue() ) {
                return new Bool(true);
            } else {
                return new Bool(false);
            }
        }
    }
}
