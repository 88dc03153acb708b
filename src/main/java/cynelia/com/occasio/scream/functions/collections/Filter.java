/*
 * Implements the SCREAM "filter" function. execute resolves the Collection at argument 0 to its
 * static values and passes them, with the Closure at argument 1, to the private filter helper. The
 * helper runs the closure once per element and keeps only elements whose result is a Bool holding
 * true. It returns the survivors as a StaticGenericCollection.
 */
package cynelia.com.occasio.scream.functions.collections;

import lifecycle.FunctionLifecycle;

import android.util.Log;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.any.Closure;
import cynelia.com.occasio.io.types.data.individual.Bool;
import cynelia.com.occasio.scream.exceptions.functions.UnexpectedArgumentIndex;
import cynelia.com.occasio.scream.functions.DefinedFunctionArguments;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.scream.schema.collections.StaticCollection;
import cynelia.com.occasio.scream.schema.collections.StaticGenericCollection;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import java.util.Iterator;

/**
 * SCREAM Function. Filter a collection on a particular predicate.
 */
@SuppressWarnings("unused")
public class Filter implements Function {
    public static final String TYPE = "filter";
    public static final String TAG = "Filter";

    @SuppressWarnings("unchecked")
    private static <T extends Type.Any<T>> StaticGenericCollection<T> filter(StaticCollection<?, T> collection, Closure filter, VariableScope variableScope, IUpdatables updatables ) throws UnexpectedArgumentIndex {
        // Removals are made through the iterator on the collection that getValues returned. That
        // same collection object is then wrapped in the result.
        java.util.Collection<T> values = collection.getValues();
        for (Iterator<T> it = values.iterator(); it.hasNext(); ) {
            T element = it.next();
            Type.Any filterResult = filter.execute( new DefinedFunctionArguments(element), variableScope, updatables );
            // A true Bool skips the removal. A false Bool drops the element quietly, while a null
            // or non-Bool result is logged under TAG and also drops it. For example, with an
            // is-even closure, [1,2,3,4] becomes [2,4].
            if (filterResult!=null && filterResult instanceof Bool) {
                if (((Bool)filterResult).getValue())
                    continue;
            } else {
                Log.e(TAG, "Filter not returning a Boolean");
            }
            it.remove();

        }
        return new StaticGenericCollection<T>(values);
    }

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
        cynelia.com.occasio.scream.schema.collections.Collection collection = (cynelia.com.occasio.scream.schema.collections.Collection) args.get(0);
        Closure filter = (Closure) args.get(1);
        return filter(collection.staticValues(updatables), filter, variableScope, updatables);
    }
}
