/*
 * Builds a DateTimeRange from a start and an end date-time. It returns null instead of a range
 * when the end comes before the start.
 */
package cynelia.com.occasio.scream.functions.date_time;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import lifecycle.FunctionLifecycle;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.data.individual.DateTimeRange;
import cynelia.com.occasio.io.types.data.individual.DateTimeType;
import cynelia.com.occasio.scream.exceptions.functions.InputError;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import io.attractions.scheduler.types.Range;
import io.attractions.scheduler.types.RangeOrderException;

public class DateTimesToRange implements Function {

    public static final String TYPE = "dateTimesToRange";

    @Override
    public void activateFunction() {

        FunctionLifecycle.register(this);
    }

    @Override
    public void deactivateFunction() {

        FunctionLifecycle.unregister(this);
    }

    @Nullable
    @Override
    public final Type.Any execute(
            @NonNull IFunctionArguments arguments,
            @NonNull VariableScope currentScope,
            @NonNull IUpdatables updatables
    ) throws InputError {

        // Get the arguments
        DateTimeType argStart = (DateTimeType) arguments.get( 0 );
        DateTimeType argEnd = (DateTimeType) arguments.get( 1 );

        // Reversed input gives a null result, not an error; for example, a start of 10:00 and an
        // end of 09:00 on the same day gives null.
        if ( argEnd.isLessThan( argStart ) )
            return null;
        else {

            try {

                Range<DateTimeType> range = new Range<>( argStart, argEnd );
                return new DateTimeRange( range );
            } catch ( RangeOrderException roe ) {

                // If the Range constructor still rejects the order with RangeOrderException, the
                // exception is passed on as an InputError that wraps the cause.
                throw new InputError( roe );
            }
        }
    }
}
