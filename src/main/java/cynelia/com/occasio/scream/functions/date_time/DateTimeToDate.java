/*
 * Returns the date part of a DateTimeType argument.
 */
package cynelia.com.occasio.scream.functions.date_time;

import androidx.annotation.NonNull;

import lifecycle.FunctionLifecycle;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.data.individual.DateTimeType;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

public class DateTimeToDate implements Function {

    public static final String TYPE = "dateTimeToDate";

    @Override
    public void activateFunction() {

        FunctionLifecycle.register(this);
    }

    @Override
    public void deactivateFunction() {

        FunctionLifecycle.unregister(this);
    }

    /**
     * The result is the argument's own date field, not a new object, so it is shared with the
     * DateTimeType it came from. If argument 0 is not a DateTimeType, the cast throws
     * ClassCastException.
     */
    @NonNull
    @Override
    public final Type.Any execute(
            @NonNull IFunctionArguments arguments,
            @NonNull VariableScope currentScope,
            @NonNull IUpdatables updatables
    ) {

        // Get the arguments
        DateTimeType argDateTime = (DateTimeType) arguments.get( 0 );

        // Get the date
        return argDateTime.date;
    }
}
