/*
 * Formats a Time argument as text. Its hour, minute and second are placed on a fixed calendar day
 * and passed to FormatDate.format with DateFormat::getTimeInstance as the factory for a style and
 * a locale. Only the time fields come from the value, and a time-only format never shows the day.
 */
package cynelia.com.occasio.scream.functions.formatting;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import cynelia.com.occasio.io.types.data.individual.Time;
import cynelia.com.occasio.scream.exceptions.functions.UnexpectedArgumentIndex;

import java.text.DateFormat;
import java.util.GregorianCalendar;

/**
 * A time of day as text in the app's resources language, in the style "short", "medium" (the default), "long" or
 * "full".
 */
public class FormatTime implements Function.Registered {
    public static final String TYPE = "formatTime";

    @Override
    public final Type.Any execute(IFunctionArguments arguments, VariableScope scope, IUpdatables updatables) throws UnexpectedArgumentIndex {
        Time value = arguments.get(0);
        // Month 0 is January in GregorianCalendar. The calendar uses the default time zone, which
        // matches the one DateFormat instances start with.
        return FormatDate.format(arguments, new GregorianCalendar(1970, 0, 1, value.getHour(), value.getMinute(), value.getSecond()), DateFormat::getTimeInstance);
    }
}
