/*
 * Tells whether a single date-time falls within a schedule. It queries the schedule for the
 * zero-length range from that date-time to itself and returns a Bool.
 */
package cynelia.com.occasio.scream.functions.date_time;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import lifecycle.FunctionLifecycle;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.data.individual.Bool;
import cynelia.com.occasio.io.types.data.individual.DateTimeType;
import cynelia.com.occasio.io.types.data.individual.ScheduleType;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import io.attractions.scheduler.types.ScheduleRangeQuery;

import java.util.Iterator;

public class DateTimeInSchedule implements Function {

    public static final String TYPE = "dateTimeInSchedule";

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
    ) {

        // Argument 0 is the date-time and argument 1 the schedule; DateTimeRangesInSchedule takes
        // its schedule first instead.
        DateTimeType argDateTime = (DateTimeType) arguments.get(0);
        ScheduleType argSchedule = (ScheduleType) arguments.get(1);

        ScheduleRangeQuery scheduleRangeQuery = new ScheduleRangeQuery( argDateTime, argDateTime );

        // Only the first element returned is examined: the result is true when that element exists
        // and is not null, and later elements are never read.
        Iterator it =
                argSchedule.getSchedule().query( scheduleRangeQuery );

        // The query may return null or an empty iterator, which both mean not in schedule.
        return new Bool( it != null && it.hasNext() && it.next() != null );
    }
}
