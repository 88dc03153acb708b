/*
 * Script function that adds two numbers. Both arguments are read through get, so a missing or null
 * argument throws before any arithmetic, and a non-Number argument throws ClassCastException at
 * its assignment.
 */
package cynelia.com.occasio.scream.functions.basicfunctions;

import lifecycle.FunctionLifecycle;

import cynelia.com.occasio.io.types.data.individual.Number;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

public class Add implements Function {
    private static final int LEFT_INDEX = 0;
    private static final int RIGHT_INDEX = 1;

    public static final String TYPE = "add";

    @Override
    public final Number execute(IFunctionArguments args, VariableScope variableScope, IUpdatables updatables) {
        // TODO: Test for nullishness
        // TODO: Test for nullability
        Number left = args.get(LEFT_INDEX);
        Number right = args.get(RIGHT_INDEX);
        // The sum is computed in double arithmetic, so 2 and 3.5 give Number(5.5).
        return new Number(left.doubleValue() + right.doubleValue());
    }

    @Override
    public void activateFunction() {
        // Registers this instance with FunctionLifecycle; deactivateFunction unregisters the same
        // instance.
        FunctionLifecycle.register(this);

    }

    @Override
    public void deactivateFunction() {
        FunctionLifecycle.unregister(this);
    }
}
