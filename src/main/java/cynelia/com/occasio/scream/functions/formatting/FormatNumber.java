/*
 * Formats a Number argument as localised decimal text. An optional second argument fixes the
 * number of decimals; -1 means it was not given and leaves the locale's default precision. The
 * resulting Text carries a DecimalProperties that records the fraction digits the format allowed,
 * so later readers know the precision that was used.
 */
package cynelia.com.occasio.scream.functions.formatting;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import cynelia.com.occasio.io.types.data.individual.Number;
import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.scream.exceptions.functions.UnexpectedArgumentIndex;
import cynelia.com.occasio.scream.localization.DecimalProperties;
import cynelia.com.occasio.scream.localization.Localization;

import java.text.NumberFormat;

/**
 * A number as text in the app's resources language ("1,234.5" in English), with the given number of
 * decimals or, by default, up to three.
 */
public class FormatNumber implements Function.Registered {
    public static final String TYPE = "formatNumber";

    @Override
    public final Type.Any execute(IFunctionArguments arguments, VariableScope scope, IUpdatables updatables) throws UnexpectedArgumentIndex {
        Number number = arguments.get(0);
        // The optional argument is read only when at least two are passed; a null value there
        // still gives -1.
        Number decimals = arguments.getArgsCount() > 1 ? (Number) arguments.getOptional(1) : null;
        // intValue drops the fraction, so 2.7 means 2 decimals. A negative value also leads to the
        // default, because format applies only values of 0 or more.
        return format(number, decimals != null ? decimals.intValue() : -1);
    }

    /**
     * A direct Java entry point that uses the default precision and needs no script arguments.
     */
    public Text execute(Number number) {
        return format(number, -1);
    }

    private static Text format(Number number, int decimals) {
        NumberFormat format = NumberFormat.getNumberInstance(Localization.getResourcesLocale().toAndroidLocale());
        // With 0, both limits are 0, so 3.4 prints as "3".
        if (decimals >= 0) {
            format.setMinimumFractionDigits(decimals);
            format.setMaximumFractionDigits(decimals);
        }
        // The maximum is read after the optional setting, so it records either the requested count
        // or the locale default's maximum.
        return new Text(format.format(number.doubleValue()), new DecimalProperties(format.getMaximumFractionDigits()));
    }
}
