/*
 * Adds a period made of optional years, months, days, hours, minutes and seconds to a DateTimeType
 * argument and returns the result of DateTimeType.add.
 */
package cynelia.com.occasio.scream.functions.date_time;

import androidx.annotation.NonNull;

import periods.GenericPeriodBuilder;

import lifecycle.FunctionLifecycle;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.data.individual.DateTimeType;
import cynelia.com.occasio.io.types.data.individual.Number;
import cynelia.com.occasio.scream.exceptions.functions.UnexpectedArgumentIndex;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

public class IncrementDateTime implements Function {

    public static final String TYPE = "incrementDateTime";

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
    ) throws UnexpectedArgumentIndex {

        // Get the arguments
        DateTimeType argDate = (DateTimeType) arguments.get( 0 );

        // Arguments 1 to 6 map in order to year, month, day, hour, minute and second. Each is set
        // only when present, so absent parts add nothing, and a call with only argument 0 builds a
        // period with no fields set.
        final GenericPeriodBuilder periodBuilder = new GenericPeriodBuilder();

        // Indices 1 to 3 follow IncrementDate's layout, so both functions read years, months and
        // days from the same positions.
        Number argYears = (Number) arguments.getOptional( 1 );
        if ( argYears != null )
            periodBuilder.year( argYears.intValue() );

        Number argMonths = (Number) arguments.getOptional( 2 );
        if ( argMonths != null )
            periodBuilder.month( argMonths.intValue() );

        Number argDays = (Number) arguments.getOptional( 3 );
        if ( argDays != null )
            periodBuilder.day( argDays.intValue() );

        // The time parts follow at indices 4 to 6; each Number is narrowed with intValue before it
        // reaches the builder.
        Number argHours = (Number) arguments.getOptional( 4 );
        if ( argHours != null )
            periodBuilder.hour( argHours.intValue() );

        Number argMinutes = (Number) arguments.getOptional( 5 );
        if ( argMinutes != null )
            periodBuilder.minute( argMinutes.intValue() );

        Number argSeconds = (Number) arguments.getOptional( 6 );
        if ( argSeconds != null )
            periodBuilder.second( argSeconds.intValue() );

        // Increment
        return argDate.add( periodBuilder.build() );
    }
}
