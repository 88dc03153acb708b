/*
 * Reduces a function's arguments to one Type.Comparable. Each comparable argument, and each
 * comparable item directly inside a Collection argument, is folded into an accumulator through
 * returnCompared, which a subclass supplies. A null value loses to any non-null one, so only
 * non-null pairs reach the subclass. activateFunction and deactivateFunction register and
 * unregister the instance with FunctionLifecycle.
 */
package cynelia.com.occasio.scream.functions.general;

import lifecycle.FunctionLifecycle;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.scream.schema.collections.Collection;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import java.util.List;

public abstract class AbstractComparableFunction implements Function {

    /**
     * Lets the first comparable value seed the accumulator. When val2 is null it returns val1
     * without calling returnCompared, and when both are null it returns null.
     */
    private Type.Comparable returnNullCheckedCompared(Type.Comparable val1, Type.Comparable val2) {
        if (val1 == null || val2 == null) {
            if (val1 == null) {
                return val2;
            } else {
                return val1;
            }
        }
        return returnCompared(val1, val2);
    }

    /**
     * Called only with two non-null values. Its result becomes the new accumulator, so the
     * subclass alone decides which value wins each pairing.
     */
    protected abstract Type.Comparable returnCompared(Type.Comparable val1, Type.Comparable val2);

    @Override
    public void activateFunction() {
        FunctionLifecycle.register(this);
    }

    @Override
    public void deactivateFunction() {
        FunctionLifecycle.unregister(this);
    }

    @Override
    public final Type.Any execute(final IFunctionArguments arguments,
                     final VariableScope scope,
                     final IUpdatables updatables) {

        // Stays null when no argument or collection item is comparable, and that null is what
        // execute returns.
        Type.Comparable minData = null;

        // Arguments that are neither Type.Comparable nor Collection are ignored silently. A value
        // that is both is handled by the first branch only.
        for (Type.Any data : arguments) {
            if (data instanceof Type.Comparable) {
                Type.Comparable compareData = (Type.Comparable)data;
                minData = returnNullCheckedCompared(compareData, minData);
            } else if (data instanceof Collection) {
                Collection collection = (Collection)data;
                List<Type.Any> collectionArguments = (List<Type.Any>) collection.staticValues(updatables).getValues();

                // Only direct items are examined. Items that are not Type.Comparable are skipped,
                // and a collection nested inside is not expanded.
                for (Type.Any collectionData : collectionArguments) {
                    if (collectionData instanceof Type.Comparable) {
                        Type.Comparable compareData = (Type.Comparable) collectionData;
                        minData = returnNullCheckedCompared(compareData, minData);
                    }
                }
            }
        }

        return minData;
    }
}
