package cynelia.com.occasio.scream.functions.formatting;

import lifecycle.FunctionLifecycle;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import cynelia.com.occasio.io.types.data.individual.Time;
import cynelia.com.occasio.io.types.data.individual.Enumeration;
import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.scream.exceptions.functions.UnexpectedArgumentIndex;
import cynelia.com.occasio.scream.localization.Localization;

import java.text.DateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * A time of day as text in the device's language, in the style "short", "medium" (the default), "long" or
 * "full".
 */
public class FormatTime implements Function {
    public static final String TYPE = "formatTime";

    @Override
    public final Type.Any execute(IFunctionArguments arguments, VariableScope scope, IUpdatables updatables) throws UnexpectedArgumentIndex {
        Time value = arguments.get(0);
        Enumeration styleName = arguments.getArgsCount() > 1 ? (Enumeration) arguments.getOptional(1) : null;
        int style = FormatDate.style(styleName != null ? styleName.getValue() : null);
        Locale locale = Localization.getResourcesLocale().toAndroidLocale();
        GregorianCalendar calendar = new GregorianCalendar(1970, 0, 1, value.getHour(), value.getMinute(), value.getSecond());
        DateFormat format = DateFormat.getTimeInstance(style, locale);
        format.setTimeZone(calendar.getTimeZone());
        return new Text(format.format(calendar.getTime()));
    }


    @Override
    public void activateFunction() {
        FunctionLifecycle.register(this);
    }

    @Override
    public void deactivateFunction() {
        FunctionLifecycle.unregister(this);
    }
}
