/*
 * Unwraps a Money argument into a plain Number holding its amount, dropping the currency and
 * fraction digits; the amount is not rounded on the way.
 */
package cynelia.com.occasio.scream.functions.money;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import cynelia.com.occasio.io.types.data.individual.Money;
import cynelia.com.occasio.io.types.data.individual.Number;

/**
 * The amount of a sum of money, without its currency.
 */
public class MoneyValue implements Function.Registered {
    public static final String TYPE = "moneyValue";

    @Override
    public final Type.Any execute(IFunctionArguments arguments, VariableScope scope, IUpdatables updatables) {
        Money money = arguments.get(0);
        return new Number(money.getAmount());
    }
}
