/*
 * Formats a Money argument as currency text. It builds a currency NumberFormat for the resources
 * locale, takes the currency from the money's code, and pins the minimum and maximum fraction
 * digits to the money's own fractionDigits. As a result, the amount always shows exactly that many
 * decimals.
 */
package cynelia.com.occasio.scream.functions.formatting;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import cynelia.com.occasio.io.types.data.individual.Money;
import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.scream.localization.Localization;

import java.text.NumberFormat;
import java.util.Currency;

/**
 * A sum of money as text in the app's resources language, with its currency ("€12.50", "12,50 €").
 */
public class FormatMoney implements Function.Registered {
    public static final String TYPE = "formatMoney";

    @Override
    public final Type.Any execute(IFunctionArguments arguments, VariableScope scope, IUpdatables updatables) {
        Money money = arguments.get(0);
        NumberFormat format = NumberFormat.getCurrencyInstance(Localization.getResourcesLocale().toAndroidLocale());
        // Currency.getInstance throws for a code it does not recognise, so an unknown currency
        // fails here rather than printing.
        format.setCurrency(Currency.getInstance(money.getCurrency()));
        // Setting both limits to the same value fixes the decimals: with 2, the amount 12.5 prints
        // as 12.50 and 12.505 is rounded to two places.
        format.setMinimumFractionDigits(money.fractionDigits());
        format.setMaximumFractionDigits(money.fractionDigits());
        return new Text(format.format(money.getAmount()));
    }
}
