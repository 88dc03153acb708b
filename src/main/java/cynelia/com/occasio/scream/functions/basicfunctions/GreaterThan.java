/*
 * Script function returning whether the first comparable argument is greater than the second,
 * decided by the left operand's isGreaterThan.
 */
package cynelia.com.occasio.scream.functions.basicfunctions;

import lifecycle.FunctionLifecycle;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.data.individual.Bool;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

public class GreaterThan implements Function {
    private static final int LEFT_INDEX = 0;
    private static final int RIGHT_INDEX = 1;

    public static final String TYPE = "greaterThan";

    @Override
    public final Bool execute(IFunctionArguments args, VariableScope variableScope, IUpdatables updatables) {
        // Throws a ClassCastException if an argument does not implement Type.Comparable.
        Type.Comparable left = (Type.Comparable) args.get(LEFT_INDEX);
        // Both arguments are required. A null or missing one makes get throw
        // UnexpectedArgumentNull or UnexpectedArgumentIndex, which this method need not declare
        // because get rethrows them unchecked.
        Type.Comparable right = (Type.Comparable) args.get(RIGHT_INDEX);
        // Only the left operand's isGreaterThan decides, so the ordering follows that type's
        // rules.
        return new Bool(left.isGreaterThan(right));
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
