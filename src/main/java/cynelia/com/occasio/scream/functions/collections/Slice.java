/*
 * Returns a window of a collection as a new static collection, holding up to the given length of
 * elements starting at the given index. A negative start or length is rejected with InputError
 * before the collection is read.
 */
package cynelia.com.occasio.scream.functions.collections;

import lifecycle.FunctionLifecycle;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cynelia.com.occasio.io.types.data.individual.Number;
import cynelia.com.occasio.scream.exceptions.functions.InputError;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.scream.schema.collections.Collection;
import cynelia.com.occasio.scream.schema.collections.StaticCollection;
import cynelia.com.occasio.scream.schema.collections.StaticGenericCollection;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import java.util.List;

public class Slice implements Function
{
    public static final String TYPE = "slice";

    @Override @CallSuper public void activateFunction() { FunctionLifecycle.activate(this); }
    @Override @CallSuper public void deactivateFunction() { FunctionLifecycle.deactivate(this); }

    @Nullable @CallSuper @Override
    public final StaticGenericCollection execute(@NonNull IFunctionArguments arguments, @NonNull VariableScope parentVariableScope, @NonNull final IUpdatables updatables) throws InputError
    {
        Collection collection = arguments.get(0);
        Number startIndex = arguments.get(1);
        Number maxWindowSize = arguments.get(2);

        if (maxWindowSize.intValue() < 0) {
            throw new InputError("Length must not be negative");
        }

        if (startIndex.intValue() < 0) {
            throw new InputError("Start index must not be negative");
        }

        int start = startIndex.intValue();

        StaticCollection staticValues = collection.staticValues(updatables);

        List values = staticValues.getValues();
        // A start at or past the end, which includes any start on an empty list, skips this
        // branch, so the method returns null rather than an empty collection.
        if (values != null && values.size() > start)
        {
            // The end is clamped to the size, so with 5 values, start 3 and length 10 the window
            // holds indices 3 and 4, and length 0 gives an empty collection; subList returns a
            // view backed by the list from getValues, not a copy.
            values = values.subList(start, Math.min((maxWindowSize.intValue() + start), values.size()));
            return new StaticGenericCollection(values);
        }

        return null;
    }
}
