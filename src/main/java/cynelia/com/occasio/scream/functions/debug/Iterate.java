/*
 * Each element of the collection's static values is handed to the closure as a one-argument
 * DefinedFunctionArguments, in the caller's scope and with its updatables.
 */
package cynelia.com.occasio.scream.functions.debug;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import cynelia.com.occasio.io.types.any.Closure;
import cynelia.com.occasio.scream.exceptions.functions.UnexpectedArgumentIndex;
import cynelia.com.occasio.scream.functions.DefinedFunctionArguments;
import cynelia.com.occasio.scream.schema.collections.Collection;

/**
 * For tracing: runs the closure on each element of the collection, for what it logs, and gives the
 * collection back unchanged.
 */
public class Iterate implements Function.Registered {
    public static final String TYPE = "_iterate";

    @Override
    public final Type.Any execute(IFunctionArguments arguments, VariableScope scope, IUpdatables updatables) throws UnexpectedArgumentIndex {
        // get requires both arguments to have values.
        Collection collection = arguments.get(0);
        Closure closure = arguments.get(1);
        // Elements are cast to Type.Any, and the static values are read with the caller's
        // updatables.
        for (Object element : collection.staticValues(updatables).getValues()) {
            closure.execute(new DefinedFunctionArguments((Type.Any) element), scope, updatables);
        }
        // The closure's results are discarded, and the same collection object is returned.
        return collection;
    }
}
