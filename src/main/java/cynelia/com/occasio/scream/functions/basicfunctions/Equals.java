/*
 * Script function testing two arguments for equality while tolerating nulls and comparison errors.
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

public class Equals implements Function {
    private static final int LEFT_INDEX = 0;
    private static final int RIGHT_INDEX = 1;

    public static final String TYPE = "equalTo";

    @Override
    public final Bool execute(IFunctionArguments args, VariableScope variableScope, IUpdatables updatables) throws UnexpectedArgumentIndex {
        // getOptional lets null values through, but a missing index still throws: Equals given one
        // argument throws UnexpectedArgumentIndex(1, 1).
        Type.Any left = args.getOptional(LEFT_INDEX);
        Type.Any right = args.getOptional(RIGHT_INDEX);
        // Two nulls count as equal and one null as unequal, so isEqualTo is only ever called on
        // two non-null values.
        if (left == null && right == null) {
            return new Bool(true);
        }
        if (left == null || right == null) {
            return new Bool(false);
        }

        try {
            return new Bool(left.isEqualTo(right));
        } catch (Exception e) {
            return new Bool(false);
        }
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
