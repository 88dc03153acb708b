/*
 * Implements the SCREAM "flatten" function. execute copies the static values of the Collection at
 * argument 0 into a new list, splicing in the static values of any element that is itself a
 * Collection. The list is then wrapped as a StaticGenericCollection.
 */
package cynelia.com.occasio.scream.functions.collections;

import lifecycle.FunctionLifecycle;

import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.scream.schema.collections.Collection;
import cynelia.com.occasio.scream.schema.collections.StaticGenericCollection;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import java.util.ArrayList;

/**
 * SCREAM Function. Flatten a collection up to 1 level deep
 */
@SuppressWarnings("unused")
public class Flatten implements Function {

    public  static final String TYPE = "flatten";

    public  static final String TAG = "Flatten";

    @Override
    public void activateFunction() {
        FunctionLifecycle.activate(this);
    }

    @Override
    public void deactivateFunction() {
        FunctionLifecycle.deactivate(this);
    }

    @Override
    public final StaticGenericCollection execute(IFunctionArguments args, VariableScope variableScope, IUpdatables updatables) {
        Collection collection = (Collection) args.get(0);
        ArrayList output = new ArrayList();

        for (Object element : collection.staticValues(updatables).getValues()) {
            // Nested members are added with addAll and get no further instanceof check, so only
            // one level is opened. For example, [1, [2, [3]], 4] becomes [1, 2, [3], 4].
            if (element instanceof Collection)
                output.addAll( ( ( Collection<?, ?> ) element ).staticValues( updatables ).getValues());
            else
                output.add(element);
        }

        return new StaticGenericCollection<>(output);
    }

}
