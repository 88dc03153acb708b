/*
 * Formats a Distance argument as short-width text by rounding it to whole metres and delegating to
 * formatDistance, which other code can also call with a plain metre count. A new MeasureFormat is
 * built from the resources locale on every call, so a change of language shows on the next call.
 */
package cynelia.com.occasio.scream.functions.formatting;

import android.icu.text.MeasureFormat;
import android.icu.util.Measure;
import android.icu.util.MeasureUnit;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.data.individual.Distance;
import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.scream.localization.Localization;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

/**
 * A distance as text in the app's resources language: whole metres below a kilometre ("350 m"), else
 * kilometres to one decimal ("1.2 km").
 */
public class FormatDistance implements Function.Registered {
    public static final String TYPE = "formatDistance";

    @Override
    public final Type.Any execute(IFunctionArguments arguments, VariableScope scope, IUpdatables updatables) {
        Distance distance = arguments.get(0);
        // Math.round gives a long, which is then cast to int, so 349.6 becomes 350.
        return new Text(formatDistance((int) Math.round(distance.doubleValue())));
    }

    public static String formatDistance(int metres) {
        MeasureFormat format = MeasureFormat.getInstance(Localization.getResourcesLocale().toAndroidLocale(), MeasureFormat.FormatWidth.SHORT);
        // The threshold applies to the already rounded metres: 999.4 stays "999 m", while 999.6
        // becomes 1000 and switches to kilometres. Negative values are always below 1000, so they
        // are shown in metres.
        if (metres < 1000) {
            return format.format(new Measure(metres, MeasureUnit.METER));
        }
        // Rounds to tenths of a kilometre: 1234 gives 12.34, which rounds to 12 and becomes 1.2
        // km; 1250 gives 12.5, which rounds to 13 and becomes 1.3 km.
        return format.format(new Measure(Math.round(metres / 100.0) / 10.0, MeasureUnit.KILOMETER));
    }
}
