/*
 * Lists the entries that a schedule's query returns for a given date-time range, wrapping each
 * entry as a DateTimeRange inside a fixed collection.
 */
package cynelia.com.occasio.scream.functions.date_time;

import androidx.annotation.NonNull;

import lifecycle.FunctionLifecycle;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.data.individual.DateTimeRange;
import cynelia.com.occasio.io.types.data.individual.DateTimeType;
import cynelia.com.occasio.io.types.data.individual.ScheduleType;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.scream.schema.collections.StaticDefinedCollection;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import io.attractions.scheduler.types.Range;
import io.attractions.scheduler.types.ScheduleRangeQuery;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DateTimeRangesInSchedule implements Function {

    public static final String TYPE = "dateTimeRangesInSchedule";

    @Override
    public void activateFunction() {

        FunctionLifecycle.register( this );
    }

    @Override
    public void deactivateFunction() {

        FunctionLifecycle.unregister( this );
    }

    @NonNull
    @Override
    public final Type.Any execute(
            @NonNull IFunctionArguments arguments,
            @NonNull VariableScope currentScope,
            @NonNull IUpdatables updatables
    ) {

        // Argument 0 is the schedule and argument 1 the range, which is the reverse of
        // DateTimeInSchedule's argument order.
        ScheduleType argSchedule = (ScheduleType) arguments.get( 0 );
        DateTimeRange argDateTimeRange = (DateTimeRange) arguments.get( 1 );

        final Range<DateTimeType> scheduleRange = argDateTimeRange.getRange();

        Iterator it = argSchedule.getSchedule().query(
                new ScheduleRangeQuery( scheduleRange.getStart(), scheduleRange.getEnd() )
        );

        // Filled in the iterator's order. Each item is cast to a raw Range before wrapping, so an
        // item of another type throws ClassCastException.
        final List<DateTimeRange> schedulesInRange = new ArrayList<>();

        // A null iterator is treated like an empty one, so in that case the result is an empty
        // collection, not null.
        if ( it != null )
            while (it.hasNext())
                schedulesInRange.add( new DateTimeRange( (Range) it.next() ) );

        return new StaticDefinedCollection<>( schedulesInRange );
    }
}
