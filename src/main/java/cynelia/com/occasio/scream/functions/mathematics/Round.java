/*
 * Rounds the first argument to a new Number. An optional second argument, an Enumeration, chooses
 * the rounding direction. RoundingDirection both parses that choice and performs the rounding on
 * the double value.
 */
package cynelia.com.occasio.scream.functions.mathematics;

import lifecycle.FunctionLifecycle;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.data.individual.BaseNumber;
import cynelia.com.occasio.io.types.data.individual.Enumeration;
import cynelia.com.occasio.scream.exceptions.functions.UnexpectedArgumentIndex;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.utils.RoundingDirection;
import cynelia.com.occasio.variables_scope.VariableScope;

/**
 * Fuction which returns a Number type rounded, taking optional roundingDirection parameter when rounding the
 * number
 */

public class Round implements Function {
    public static final String TYPE = "round";

    @Override
    public final Type.Any execute(IFunctionArguments arguments, VariableScope scope, IUpdatables updatables) throws UnexpectedArgumentIndex {
        BaseNumber number = (BaseNumber) arguments.get(0);
        Enumeration direction = null;
        // The direction is read only when exactly two arguments are given; with one argument, or
        // any other count, direction stays null.
        if (arguments.getArgsCount() == 2) {
            int optionalIndex = 1;
            direction = (Enumeration) arguments.getOptional(optionalIndex);
        }

        // When no direction was supplied, null is passed to parse, so the fallback direction is
        // whatever parse returns for null.
        RoundingDirection roundingDirection = RoundingDirection.Companion.parse(direction != null ? direction.getValue() : null);
        // The input is widened to double before rounding, and the result is always wrapped in a
        // new Number whatever BaseNumber subclass came in.
        return new cynelia.com.occasio.io.types.data.individual.Number(roundingDirection.round(number.doubleValue()));
    }

    @Override
    public void activateFunction() {
        FunctionLifecycle.onActivate(this);
    }

    @Override
    public void deactivateFunction() {
        FunctionLifecycle.onDeactivate(this);
    }
}
