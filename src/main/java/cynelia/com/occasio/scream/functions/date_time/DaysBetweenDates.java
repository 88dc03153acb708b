/*
 * Counts the signed number of calendar days between two DateType arguments. The count is positive
 * when argument 1 is later than argument 0.
 */
package cynelia.com.occasio.scream.functions.date_time;

import androidx.annotation.NonNull;

import lifecycle.FunctionLifecycle;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.data.individual.DateType;
import cynelia.com.occasio.io.types.data.individual.Number;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DaysBetweenDates implements Function {

    public static final String TYPE = "daysBetweenDates";

    @Override
    public void activateFunction() {

        FunctionLifecycle.register(this);
    }

    @Override
    public void deactivateFunction() {

        FunctionLifecycle.unregister(this);
    }

    @Override
    public final Type.Any execute(@NonNull IFunctionArguments arguments, @NonNull VariableScope currentScope, @NonNull IUpdatables updatables) {

        // Get the arguments
        DateType argTo = (DateType) arguments.get(0);
        // argTo (argument 0) is where the count starts and argFrom (argument 1) is where it ends.
        DateType argFrom = (DateType) arguments.get(1);

        return new Number( daysBefore( argTo, argFrom ) );
    }

    /**
     * Signed number of days from date1 to date2, counted via day of year across calendar years.
     */
    private static int daysBefore(DateType date1, DateType date2) {
        GregorianCalendar gcal1 = date1.getCalendar();
        GregorianCalendar gcal2 = date2.getCalendar();

        // When date1 is later than date2, the two calendars are swapped so that the loop below
        // always walks forward. The coefficient then restores the sign at the end.
        int coefficient = +1;

        // assuming gcal1.get(Calendar.YEAR) <= gcal2.get(Calendar.YEAR)
        if( gcal1.after(gcal2) ) {
            // switch gcal1 & gcal2
            GregorianCalendar tmp = gcal1;
            gcal1 = gcal2;
            gcal2 = tmp;
            coefficient = -1;
        }

        // Starts from the day-of-year difference and adds whole years in the loop. For example,
        // from 2020-12-31 (day 366) to 2021-01-02 (day 2): 2 - 366 = -364, then adding the 366
        // days of 2020 gives 2.
        int ddays = gcal2.get(Calendar.DAY_OF_YEAR) - gcal1.get(Calendar.DAY_OF_YEAR);

        while( gcal1.get(Calendar.YEAR) < gcal2.get(Calendar.YEAR) ) {
            // getActualMaximum gives 366 for a leap year and 365 otherwise, which is how leap days
            // are counted. The year length is read before gcal1 moves to the next year.
            ddays += gcal1.getActualMaximum(Calendar.DAY_OF_YEAR);
            gcal1.add(Calendar.YEAR, 1);
        }
        return coefficient * ddays;
    }
}
