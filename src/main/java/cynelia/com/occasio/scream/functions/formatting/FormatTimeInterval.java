/*
 * Formats a TimeInterval argument, rounded to whole seconds, as short-width text built from hour,
 * minute and second measures. formatTimeInterval splits the count into parts and leaves out the
 * zero ones. MeasureFormat.formatMeasures then joins the parts in the locale's style.
 */
package cynelia.com.occasio.scream.functions.formatting;

import android.icu.text.MeasureFormat;
import android.icu.util.Measure;
import android.icu.util.MeasureUnit;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.io.types.data.individual.TimeInterval;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.scream.localization.Localization;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import java.util.ArrayList;
import java.util.List;

/**
 * A length of time as text in the app's resources language, in hours, minutes and seconds, leaving out
 * the parts that are zero ("1 hr, 5 min"); no time at all is "0 sec".
 */
public class FormatTimeInterval implements Function.Registered {
    public static final String TYPE = "formatTimeInterval";

    @Override
    public final Type.Any execute(IFunctionArguments arguments, VariableScope scope, IUpdatables updatables) {
        TimeInterval interval = arguments.get(0);
        // Rounding to the nearest second turns 59.6 into 60, which then prints as one minute.
        return new Text(formatTimeInterval((int) Math.round(interval.doubleValue())));
    }

    public static String formatTimeInterval(int seconds) {
        MeasureFormat format = MeasureFormat.getInstance(Localization.getResourcesLocale().toAndroidLocale(), MeasureFormat.FormatWidth.SHORT);
        List<Measure> parts = new ArrayList<>();
        // Whole hours: 3725 gives 1 hour.
        if (seconds >= 3600) {
            parts.add(new Measure(seconds / 3600, MeasureUnit.HOUR));
        }
        // Minutes come from the remainder below an hour: 3725 % 3600 is 125, and 125 / 60 gives 2
        // minutes. A remainder under 60 adds no minute part, so 3605 shows hours and seconds only.
        if (seconds % 3600 >= 60) {
            parts.add(new Measure(seconds % 3600 / 60, MeasureUnit.MINUTE));
        }
        // 3725 % 60 gives 5 seconds. The isEmpty check guarantees formatMeasures never receives an
        // empty array. A negative count such as -30 adds no hours or minutes and ends as -30
        // seconds.
        if (seconds % 60 != 0 || parts.isEmpty()) {
            parts.add(new Measure(seconds % 60, MeasureUnit.SECOND));
        }
        return format.formatMeasures(parts.toArray(new Measure[0]));
    }
}
