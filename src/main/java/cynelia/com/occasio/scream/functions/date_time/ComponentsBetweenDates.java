package cynelia.com.occasio.scream.functions.date_time;

import androidx.annotation.NonNull;

import lifecycle.FunctionLifecycle;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.any.Struct;
import cynelia.com.occasio.io.types.data.individual.DateType;
import cynelia.com.occasio.io.types.data.individual.Number;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import java.util.HashMap;
import java.util.Map;

/**
 * This function is to calculate the difference in dates, but instead of just returning total days,
 * it returns the years, months and days within that.  It considers the leap years as well within that.
 *
 * Consider two dates,
 * 01/01/2021 and 02/28/2023
 *
 * It tries to calculate as many years as possible first
 * 01/01/2021 goes to 01/01/2022  one year
 * 01/01/2022 goes to 01/01/2023  two years
 *
 * then it tries to calculate as many months as possible in the remaining date range.
 * 01/01/2023 to 02/01/2023
 * and 27 remaining days
 *
 * That gives you 2 years, 1 month and 27 days.
 */
public class ComponentsBetweenDates implements Function {

    /**
     * Name under which scripts call this function. The struct it returns always holds the keys
     * "Years", "Months" and "Days".
     */
    public static final String TYPE = "componentsBetweenDates";

    @Override
    public void activateFunction() {

        FunctionLifecycle.register(this);
    }

    @Override
    public void deactivateFunction() {

        FunctionLifecycle.unregister(this);
    }

    @Override
    public Type.Any execute(@NonNull IFunctionArguments arguments, @NonNull VariableScope currentScope, @NonNull IUpdatables updatables) {

        // Get the arguments
        DateType argStartDate = (DateType) arguments.get(0);
        DateType argEndDate = (DateType) arguments.get(1);

        // Create dates
        final LocalDate start = LocalDate.of( argStartDate.getYear(), argStartDate.getMonth() + 1, argStartDate.getDay() );
        final LocalDate end = LocalDate.of( argEndDate.getYear(), argEndDate.getMonth() + 1, argEndDate.getDay() );

        // get total years
        final long years = ChronoUnit.YEARS.between( start, end );
        // get total months
        final long months = ChronoUnit.MONTHS.between( start, end ) - (years * 12);
        // get remaining days
        final LocalDate chronoEndDate = start.plusYears( years ).plusMonths( months );
        final long days = ChronoUnit.DAYS.between( chronoEndDate, end );

        // Build a struct
        final Map<String, Type.Any> typeMap = new HashMap<>();
        typeMap.put( "Years", new Number( years ) );
        typeMap.put( "Months", new Number( months ) );
        typeMap.put( "Days", new Number( days ) );

        return new Struct( typeMap );
    }
}
