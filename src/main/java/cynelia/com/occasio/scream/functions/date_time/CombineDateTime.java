/*
 * Builds a DateTimeType from a DateType and a Time given as the function's two positional
 * arguments. activateFunction and deactivateFunction register and unregister the instance with
 * FunctionLifecycle, and execute combines the two values with no shared state.
 */
package cynelia.com.occasio.scream.functions.date_time;

import androidx.annotation.NonNull;

import lifecycle.FunctionLifecycle;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.data.individual.DateTimeType;
import cynelia.com.occasio.io.types.data.individual.DateType;
import cynelia.com.occasio.io.types.data.individual.Time;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

public class CombineDateTime implements Function {

    public static final String TYPE = "combineDateTime";

    @Override
    public void activateFunction() {

        FunctionLifecycle.register(this);
    }

    @Override
    public void deactivateFunction() {

        FunctionLifecycle.unregister(this);
    }

    /**
     * Argument 0 must be the DateType and argument 1 the Time; each cast throws ClassCastException
     * if its argument holds another type.
     */
    @NonNull
    @Override
    public final Type.Any execute(
            @NonNull IFunctionArguments arguments,
            @NonNull VariableScope currentScope,
            @NonNull IUpdatables updatables
    ) {

        // Get the arguments
        DateType argDate = (DateType) arguments.get( 0 );
        Time argTime = (Time) arguments.get( 1 );

        // Combine
        return new DateTimeType( argDate, argTime );
    }
}
