/*
 * Converts between wall-clock DateTimeType values and absolute TStamp instants through
 * GregorianCalendar in a given time zone. execute handles only the date-time to timestamp
 * direction; timestampToDateTime is a static method for the opposite direction.
 */
package cynelia.com.occasio.scream.functions.date_time;

import androidx.annotation.NonNull;

import lifecycle.FunctionLifecycle;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.data.individual.DateTimeType;
import cynelia.com.occasio.io.types.data.individual.TStamp;
import cynelia.com.occasio.io.types.data.individual.TZone;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import java.util.Date;
import java.util.GregorianCalendar;

public class DateTimeToTimestamp implements Function {

    public static final String TYPE = "dateTimeToTimestamp";

    /**
     * Gets the instant by setting timeZone on the calendar from dateTime.getCalendar and then
     * reading getTime.
     */
    @NonNull
    public static TStamp dateTimeToTimestamp(@NonNull DateTimeType dateTime, @NonNull TZone timeZone) {

        // Set the time zone
        GregorianCalendar calendar = dateTime.getCalendar();
        calendar.setTimeZone( timeZone.getTimeZone() );
        // True time object
        Date date = calendar.getTime();

        return new TStamp( date );
    }

    /**
     * Starts from a calendar for the current moment in the default zone and replaces both that
     * moment and that zone. The resulting fields are the timestamp's instant as seen in timeZone;
     * for example, millisecond 0 in UTC gives 1970-01-01 00:00:00.
     */
    @NonNull
    public static DateTimeType timestampToDateTime(@NonNull TStamp timestamp, @NonNull TZone timeZone) {

        // Create our date time from the timestamp's milliseconds
        GregorianCalendar calendar = new GregorianCalendar();
        // Set the requested time zone on specified date time
        calendar.setTimeZone( timeZone.getTimeZone() );
        // Set the time direct from the time stamp
        calendar.setTimeInMillis( timestamp.getMillis() );

        return new DateTimeType( calendar );
    }

    @Override
    public void activateFunction() {

        FunctionLifecycle.register(this);
    }

    @Override
    public void deactivateFunction() {

        FunctionLifecycle.unregister(this);
    }

    @NonNull
    @Override
    public final Type.Any execute(
            @NonNull IFunctionArguments arguments,
            @NonNull VariableScope currentScope,
            @NonNull IUpdatables updatables
    ) {

        // Get the arguments
        DateTimeType argDateTimeType = (DateTimeType) arguments.get( 0 );
        TZone argTimeZone = (TZone) arguments.get( 1 );

        // Argument 0 is the date-time and argument 1 the zone.
        return dateTimeToTimestamp( argDateTimeType, argTimeZone );
    }
}
