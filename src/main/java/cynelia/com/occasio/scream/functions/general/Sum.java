/*
 * Adds every Number argument, and every Number item directly inside a Collection argument, into
 * one double total that is returned as a new Number. Anything else adds nothing; top-level values
 * of another type are also logged at verbose level. activateFunction and deactivateFunction
 * register and unregister with FunctionLifecycle.
 */
package cynelia.com.occasio.scream.functions.general;

import lifecycle.FunctionLifecycle;

import android.util.Log;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.data.individual.Number;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.scream.schema.collections.Collection;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import java.util.List;

public class Sum implements Function {

    /**
     * Tag matched by ScreamFunctionFactory through its Sum.TYPE case, so changing this value
     * changes the tag that builds a Sum.
     */
    public static final String TYPE = "sum";

    /**
     * Log tag for the message about skipped top-level arguments.
     */
    public static final String TAG = "Sum";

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

        // The total is a double, so fractional parts are kept; no numbers gives 0.
        double sum = 0;

        for (Type.Any data : arguments) {
            if (data instanceof Number) {
                sum += ((Number)data).doubleValue();
            } else if (data instanceof Collection) {
                Collection collection = (Collection)data;
                List<Type.Any> collectionArguments = (List<Type.Any>) collection.staticValues(updatables).getValues();

                // Each collection is totalled on its own before it joins sum. Example: arguments 2
                // and a collection holding 3, a non-Number item and 4.5 give collectionSum 7.5,
                // then sum 9.5.
                double collectionSum = 0;

                // Non-Number items, including collections nested inside, add nothing and are not
                // logged.
                for (Type.Any collectionItem : collectionArguments) {
                    if (collectionItem instanceof Number) {
                        collectionSum += ((Number)collectionItem).doubleValue();
                    }
                }

                sum += collectionSum;

            } else {
                // Top-level values that are neither Number nor Collection leave sum unchanged;
                // only this verbose log records them.
                Log.v(TAG, "else in SUM, TODO");
            }
        }

        return new Number(sum);
    }
}
