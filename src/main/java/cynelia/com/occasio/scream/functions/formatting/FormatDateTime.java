/*
 * Turns a DateTimeType argument into text by handing its calendar to FormatDate.format, together
 * with a factory that builds a DateFormat for both date and time from a style and a locale.
 */
package cynelia.com.occasio.scream.functions.formatting;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import cynelia.com.occasio.io.types.data.individual.DateTimeType;
import cynelia.com.occasio.scream.exceptions.functions.UnexpectedArgumentIndex;

import java.text.DateFormat;

/**
 * A date and time as text in the app's resources language, in the style "short", "medium" (the default), "long" or
 * "full".
 */
public class FormatDateTime implements Function.Registered {
    public static final String TYPE = "formatDateTime";

    @Override
    public final Type.Any execute(IFunctionArguments arguments, VariableScope scope, IUpdatables updatables) throws UnexpectedArgumentIndex {
        DateTimeType value = arguments.get(0);
        // The same style is passed twice, so the date half and the time half always match, for
        // example SHORT for both.
        return FormatDate.format(arguments, value.getCalendar(), (style, locale) -> DateFormat.getDateTimeInstance(style, style, locale));
    }
}
