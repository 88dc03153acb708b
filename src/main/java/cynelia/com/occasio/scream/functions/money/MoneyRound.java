/*
 * Rounds a Money argument to its currency's fractionDigits. It scales the amount up, rounds to a
 * whole number with the RoundingDirection parsed from the optional second argument, and scales
 * back down, keeping the currency.
 */
package cynelia.com.occasio.scream.functions.money;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import cynelia.com.occasio.io.types.data.individual.Enumeration;
import cynelia.com.occasio.io.types.data.individual.Money;
import cynelia.com.occasio.scream.exceptions.functions.UnexpectedArgumentIndex;
import cynelia.com.occasio.utils.RoundingDirection;

/**
 * A sum of money rounded to the smallest coin of its currency (cents for EUR), "up", "down" or,
 * by default, to the nearest.
 */
public class MoneyRound implements Function.Registered {
    public static final String TYPE = "moneyRound";

    @Override
    public final Type.Any execute(IFunctionArguments arguments, VariableScope scope, IUpdatables updatables) throws UnexpectedArgumentIndex {
        Money money = arguments.get(0);
        // A missing or null direction passes null to parse, which chooses the default direction.
        Enumeration direction = arguments.getArgsCount() > 1 ? (Enumeration) arguments.getOptional(1) : null;
        RoundingDirection rounding = RoundingDirection.Companion.parse(direction != null ? direction.getValue() : null);
        // For 2 digits the scale is 100: rounding 12.345 up gives 1234.5, then 1235, then 12.35.
        // With 0 digits the scale is 1. The division is done in double, so the result is the
        // nearest double to that decimal.
        double scale = Math.pow(10, money.fractionDigits());
        return new Money(money.getCurrency(), rounding.round(money.getAmount() * scale) / scale);
    }
}
