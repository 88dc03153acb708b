/*
 * Removes duplicate elements from a collection while keeping each value at the position of its
 * first occurrence, and returns the result as a new static collection.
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
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class Unique implements Function
{
    public static final String TYPE = "unique";
    public static final String TAG = "Unique";

    @Override @CallSuper public void activateFunction() { FunctionLifecycle.activate(this); }
    @Override @CallSuper public void deactivateFunction() { FunctionLifecycle.deactivate(this); }

    @NonNull @CallSuper @Override
    public Type.Any execute(@NonNull IFunctionArguments arguments,
                            @NonNull final VariableScope parentVariableScope,
                            @NonNull final IUpdatables updatables)
    {
        Collection collection = arguments.get(0);
        StaticCollection staticCollection = collection.staticValues(updatables);

        List list = staticCollection.getValues();
        // Duplicates are found with equals and hashCode, and the LinkedHashSet keeps insertion
        // order, so the values a, b, a, c become a, b, c; the set is copied back into a list
        // because StaticGenericCollection is built from a List.
        LinkedHashSet set = new LinkedHashSet(list);
        list = new ArrayList<>(set);

        return new StaticGenericCollection(list);
    }
}
