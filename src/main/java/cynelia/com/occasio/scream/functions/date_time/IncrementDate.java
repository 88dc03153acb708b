/*
 * Adds a period made of optional years, months and days to a DateType argument and returns the
 * result of DateType.add.
 */
package cynelia.com.occasio.scream.functions.date_time;

import androidx.annotation.NonNull;

import periods.GenericPeriodBuilder;

import lifecycle.FunctionLifecycle;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.data.individual.DateType;
import cynelia.com.occasio.io.types.data.individual.Number;
import cynelia.com.occasio.scream.exceptions.functions.UnexpectedArgumentIndex;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

public class IncrementDate implements Function {

    public static final String TYPE = "incrementDate";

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
        DateType argDate = (DateType) arguments.get( 0 );

        // Each of arguments 1 to 3 is set on the builder only when present, so an absent one adds
        // nothing. With none present, the period is built with no fields set.
        final GenericPeriodBuilder periodBuilder = new GenericPeriodBuilder();

        // Index 1 is years, 2 is months and 3 is days; each is converted with Number.intValue
        // before it reaches the builder.
        Number argYears = (Number) arguments.getOptional( 1 );
        if ( argYears != null )
            periodBuilder.year( argYears.intValue() );

        Number argMonths = (Number) arguments.getOptional( 2 );
        if ( argMonths != null )
            periodBuilder.month( argMonths.intValue() );

        Number argDays = (Number) arguments.getOptional( 3 );
        // How the parts combine, such as a month added to 31 January, is decided by the built
        // period and DateType.add.
        if ( argDays != null )
            periodBuilder.day( argDays.intValue() );

        // Increment
        return argDate.add( periodBuilder.build() );
    }
}
