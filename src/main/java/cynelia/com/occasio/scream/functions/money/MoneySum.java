/*
 * Adds up Money values into a single Money. Money arguments are added directly, and collection
 * arguments contribute the Money values they hold one level deep; every other value is skipped.
 * The result keeps the currency of the first Money met. It is null when no Money is found.
 */
package cynelia.com.occasio.scream.functions.money;

import lifecycle.FunctionLifecycle;

import android.util.Log;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.data.individual.Money;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import java.util.Collection;
import java.util.Iterator;

public class MoneySum implements Function {
    public static final String TYPE = "moneySum";
    public static final String TAG = "MoneySum";

    @Override
    public final Type.Any execute(IFunctionArguments arguments, VariableScope scope, IUpdatables updatables) {
        // Null stands for "nothing summed yet", which lets the pairwise sum start from the first
        // Money found.
        Money money = null;
        Iterator<Type.Any> iterator = arguments.iterator();

        while (iterator.hasNext()) {
            Object element = iterator.next();
            if (element instanceof Money) {
                money = sum(money, (Money) element);
            } else if (element instanceof cynelia.com.occasio.scream.schema.collections.Collection) {
                // A collection is summed on its own first and then added to the running total. A
                // collection nested inside it is ignored, because the inner sum only counts Money
                // elements.
                money = sum(money, sum(((cynelia.com.occasio.scream.schema.collections.Collection) element)
                        .staticValues(updatables).getValues()));
            }
        }

        return money;
    }

    private static Money sum(Collection<? extends Type.Any> values) {
        Money money = null;
        Iterator<? extends Type.Any> iterator = values.iterator();

        while (iterator.hasNext()) {
            Object element = iterator.next();
            if (element instanceof Money) {
                money = sum(money, (Money) element);
            }
        }

        return money;
    }

    /**
     * Adds two possibly null amounts. If both are present, the amounts are added under the first
     * currency even when the currencies differ, and only a warning is logged: 5 in the first
     * currency plus 3 in another gives 8 in the first. If one side is null the other is returned,
     * and if both are null the result is null.
     */
    private static Money sum(Money first, Money second) {
        if (first != null && second != null) {
            if (!first.getCurrency().equals(second.getCurrency())) {
                String message = "incompatible currencies";
                Log.w("MoneySum", message);
            }

            return new Money(first.getCurrency(), first.getAmount() + second.getAmount());
        } else if (first != null) {
            return first;
        } else {
            return second != null ? second : null;
        }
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
