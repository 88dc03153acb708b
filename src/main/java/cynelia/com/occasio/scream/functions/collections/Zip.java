/*
 * Combines any number of collections element by element, so row i of the result is a collection
 * holding the i-th value of every input, in argument order. The number of rows is the length of
 * the longest input, and inputs that run out contribute null to the remaining rows.
 */
package cynelia.com.occasio.scream.functions.collections;

import lifecycle.FunctionLifecycle;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.scream.schema.collections.Collection;
import cynelia.com.occasio.scream.schema.collections.StaticCollection;
import cynelia.com.occasio.scream.schema.collections.StaticGenericCollection;
import cynelia.com.occasio.update_notifications.DefaultUpdatables;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Zip implements Function
{
    public static final String TYPE = "zip";

    @Override @CallSuper public void activateFunction() { FunctionLifecycle.activate(this); }
    @Override @CallSuper public void deactivateFunction() { FunctionLifecycle.deactivate(this); }

    @NonNull @CallSuper @Override
    public Type.Any execute(@NonNull IFunctionArguments arguments,
                            @NonNull VariableScope parentVariableScope,
                            @NonNull IUpdatables updatables)
    {
        List<StaticCollection> collections = new ArrayList<>();

        int maxCount = 0;
        Iterator<Type.Any> iterator = arguments.iterator();
        while (iterator.hasNext())
        {
            // Every argument is cast to Collection, so an argument of any other type throws
            // ClassCastException.
            Collection collection = (Collection) iterator.next();
            // Uses the caller's updatables, so changes in the inputs are reported through them.
            StaticCollection staticCollection = collection.staticValues(updatables);

            int count = staticCollection.getCount();
            if (count > maxCount) {
                maxCount = count;
            }

            collections.add(staticCollection);
        }

        List<StaticCollection> toReturn = new ArrayList<>();
        // With no arguments, or with only empty collections, maxCount stays 0 and the result is an
        // empty collection.
        for (int i = 0; i < maxCount; i++)
        {
            List list = new ArrayList();

            for (int j = 0; j < collections.size(); j++)
            {
                StaticCollection collection = collections.get(j);
                Object value = null;
                // Example: inputs [1, 2, 3] and [x] give the rows [1, x], [2, null] and [3, null].
                if (i < collection.getCount())
                {
                    value = collection.getValue(i);
                }
                list.add(value);
            }

            // Each row keeps one slot per input even when that slot is null, so every row has as
            // many entries as there are arguments.
            toReturn.add(new StaticGenericCollection(list));
        }

        return new StaticGenericCollection(toReturn);
    }
}
