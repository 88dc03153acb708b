/*
 * Returns the start date-time of an optional DateTimeRange argument, or null when that argument is
 * absent.
 */
package cynelia.com.occasio.scream.functions.date_time;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import lifecycle.FunctionLifecycle;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.data.individual.DateTimeRange;
import cynelia.com.occasio.scream.exceptions.functions.UnexpectedArgumentIndex;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

public class DateTimeRangeStart implements Function {

    public static final String TYPE  = "dateTimeRangeStart";

    @Override
    public void activateFunction() {

        FunctionLifecycle.register( this );
    }

    @Override
    public void deactivateFunction() {

        FunctionLifecycle.unregister( this );
    }

    @Nullable
    @Override
    public final Type.Any execute(
            @NonNull IFunctionArguments arguments,
            @NonNull VariableScope currentScope,
            @NonNull IUpdatables updatables
    ) throws UnexpectedArgumentIndex {

        // A missing argument produces a null function result rather than an error. A value that is
        // present must be a DateTimeRange, or the cast throws ClassCastException.
        DateTimeRange argRange = (DateTimeRange) arguments.getOptional( 0 );

        // Only the start is read here; DateTimeRangeEnd reads the end in the same way.
        if ( argRange == null )
            return null;
        else
            return (Type.Any) argRange.getRange().getStart();
    }
}
