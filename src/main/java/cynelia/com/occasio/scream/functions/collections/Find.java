/*
 * Implements the SCREAM "find" function. execute walks the static values of the Collection at
 * argument 0 in order and calls the Closure at argument 1 with each element. It returns the first
 * element for which the closure yields a true Bool.
 */
package cynelia.com.occasio.scream.functions.collections;

import lifecycle.FunctionLifecycle;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.any.Closure;
import cynelia.com.occasio.io.types.data.individual.Bool;
import cynelia.com.occasio.scream.exceptions.functions.UnexpectedArgumentIndex;
import cynelia.com.occasio.scream.functions.DefinedFunctionArguments;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.scream.schema.collections.Collection;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import java.util.List;

/**
 * SCREAM Function. Find the first element of a collection that matches a particular predicate.
 * <p>Returns null when no element matches.</p>
 */
@SuppressWarnings("unused")
public class Find implements Function {
    public static final String TYPE = "find";
    public static final String TAG = "find";

    @Override
    public void activateFunction() {
        FunctionLifecycle.activate(this);
    }

    @Override
    public void deactivateFunction() {
        FunctionLifecycle.deactivate(this);
    }

    @Override
    public final Type.Any execute(IFunctionArguments args, VariableScope variableScope, IUpdatables updatables) throws UnexpectedArgumentIndex {
        Collection collection = (Collection) args.get(0);
        Closure filter = (Closure) args.get(1);
        for (Type.Any element : (List<Type.Any>) collection.staticValues(updatables).getValues()) {
            // Unlike Filter, the closure result is cast straight to Bool with no null or type
            // check. Once a match is found, later elements are not evaluated. For example, [1,2,3]
            // with a greater-than-1 closure returns 2 after two closure calls.
            Bool filterResult = (Bool) filter.execute(new DefinedFunctionArguments(element), variableScope, updatables);
            if (filterResult.getValue())
                return element;
        }
        return null;
    }
}
