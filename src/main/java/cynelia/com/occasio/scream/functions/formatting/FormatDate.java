/*
 * formatDate hands the date's calendar and DateFormat::getDateInstance to format. format reads the
 * optional style argument, makes a formatter for that style in the resources locale, sets it to
 * the calendar's own zone and formats the calendar's moment. style maps style names to DateFormat
 * constants.
 */
package cynelia.com.occasio.scream.functions.formatting;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import cynelia.com.occasio.io.types.data.individual.DateType;
import cynelia.com.occasio.io.types.data.individual.Enumeration;
import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.scream.exceptions.functions.UnexpectedArgumentIndex;
import cynelia.com.occasio.scream.localization.Localization;

import java.text.DateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.function.BiFunction;

/**
 * A date as text in the app's resources language, in the style "short", "medium" (the default), "long" or
 * "full".
 */
public class FormatDate implements Function.Registered {
    public static final String TYPE = "formatDate";

    @Override
    public final Type.Any execute(IFunctionArguments arguments, VariableScope scope, IUpdatables updatables) throws UnexpectedArgumentIndex {
        DateType value = arguments.get(0);
        return format(arguments, value.getCalendar(), DateFormat::getDateInstance);
    }

    /**
     * The calendar's moment as text, in the calendar's zone, the app's resources language and the style
     * named by the optional second argument (also for FormatDateTime and FormatTime).
     */
    static Text format(IFunctionArguments arguments, GregorianCalendar calendar, BiFunction<Integer, Locale, DateFormat> formats) throws UnexpectedArgumentIndex {
        // The second argument is only read when present; if given, it must be an Enumeration, or
        // the cast throws ClassCastException.
        Enumeration styleName = arguments.getArgsCount() > 1 ? (Enumeration) arguments.getOptional(1) : null;
        int style = style(styleName != null ? styleName.getValue() : null);
        DateFormat format = formats.apply(style, Localization.getResourcesLocale().toAndroidLocale());
        // Without this the formatter uses the device's default zone, so e.g. 23:30 UTC would show
        // as the next day on a device two hours ahead.
        format.setTimeZone(calendar.getTimeZone());
        return new Text(format.format(calendar.getTime()));
    }

    static int style(String name) {
        if (name == null) {
            return DateFormat.MEDIUM;
        }
        // Names are case-sensitive; an unknown one such as "Short" falls back to medium.
        switch (name) {
            case "short":
                return DateFormat.SHORT;
            case "long":
                return DateFormat.LONG;
            case "full":
                return DateFormat.FULL;
            default:
                return DateFormat.MEDIUM;
        }
    }
}
