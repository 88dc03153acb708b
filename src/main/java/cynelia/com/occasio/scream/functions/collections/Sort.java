/*
 * Evaluates a closure once per element to get its sort key, then sorts the elements in ascending
 * key order. All keys are gathered first into a map from element to key, and the comparator only
 * reads that map, so the closure never runs during sorting. The list that getValues returns is
 * sorted in place and then wrapped as the result.
 */
package cynelia.com.occasio.scream.functions.collections;

import lifecycle.FunctionLifecycle;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.any.Closure;
import cynelia.com.occasio.scream.exceptions.functions.UnexpectedArgumentIndex;
import cynelia.com.occasio.scream.functions.DefinedFunctionArguments;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.scream.schema.collections.Collection;
import cynelia.com.occasio.scream.schema.collections.StaticCollection;
import cynelia.com.occasio.scream.schema.collections.StaticGenericCollection;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Sorts a collection by the value a closure returns for each of its elements. Arguments:
 * • collection {@link Collection}
 * • closure giving the sort key {@link cynelia.com.occasio.io.types.any.Closure}
 */
public class Sort implements Function
{
    public static final String TYPE = "sort";
    public static final String TAG = "Sort";

    @Override @CallSuper public void activateFunction() { FunctionLifecycle.activate(this); }
    @Override @CallSuper public void deactivateFunction() { FunctionLifecycle.deactivate(this); }

    @NonNull @CallSuper @Override
    public final Type.Any execute(@NonNull IFunctionArguments arguments,
                                  @NonNull final VariableScope parentVariableScope,
                                  @NonNull final IUpdatables updatables) throws UnexpectedArgumentIndex
    {
        // Argument 0 is the collection and argument 1 the key closure; the declared
        // UnexpectedArgumentIndex can come from running the closure in getSortPairs.
        Collection inputNode = arguments.get(0);
        Closure closure = arguments.get(1);

        StaticCollection staticCollection = inputNode.staticValues(updatables);
        List list = staticCollection.getValues();
        // sortList reorders this same list object, which is why list is wrapped directly
        // afterwards.
        sortList(list, closure, parentVariableScope, updatables);

        return new StaticGenericCollection(list);
    }

    private static <A extends Type.Any> void sortList(
            @NonNull List<A> list,
            @NonNull Closure closure,
            @NonNull VariableScope parentVariableScope,
            @NonNull IUpdatables updatables) throws UnexpectedArgumentIndex
    {
        HashMap<A, Type.Comparable> sortPairs = getSortPairs(list, closure, parentVariableScope, updatables);
        sort(list, sortPairs);
    }

    /**
     * Each element is passed to the closure as its only argument. A result that is null or not a
     * Type.Comparable is left out of the map, and the comparator treats that element as having no
     * key. Keys are stored by the element's equals and hashCode, so equal elements share one entry
     * and the last key computed wins.
     */
    private static <A extends Type.Any>
    HashMap<A, Type.Comparable> getSortPairs(@NonNull List<A> list,
                                             @NonNull Closure closure,
                                             @NonNull
                                             VariableScope parentVariableScope,
                                             @NonNull
                                             IUpdatables updatables) throws UnexpectedArgumentIndex
    {
        HashMap<A, Type.Comparable> sortPairs = new HashMap<>();

        for (A result : list)
        {
            IFunctionArguments args = new DefinedFunctionArguments(result);
            Type.Any sortAny = closure.execute(args, parentVariableScope, updatables);
            if (sortAny != null && sortAny instanceof Type.Comparable) {
                sortPairs.put(result, (Type.Comparable)sortAny);
            }
        }

        return sortPairs;
    }

    private static <A extends Type.Any>
    void sort(@NonNull List<A> unsorted, final @NonNull HashMap<A, Type.Comparable> sortPairs)
    {
        // Collections.sort is stable, so elements with equal keys, and keyless elements among
        // themselves, keep their input order; for example, keys 3, none and 1 give the order none,
        // 1, 3.
        Collections.sort(unsorted, new Comparator<A>() {
            @Override
            public int compare(A a, A b)
            {
                // an element has no sort key when its closure result was null or not comparable;
                // such elements are sorted first.
                final Type.Comparable comparableA = sortPairs.get(a);
                final Type.Comparable comparableB = sortPairs.get(b);
                if (comparableA == null && comparableB != null) return -1;
                if (comparableA != null && comparableB == null) return 1;
                if (comparableA == null && comparableB == null) return 0;

                // Both keys are present here, and a pair for which neither isLessThan nor
                // isGreaterThan holds is treated as equal.
                if (comparableA.isLessThan(comparableB))
                {
                    return -1;
                }

                if (comparableA.isGreaterThan(comparableB)) {
                    return 1;
                }

                return 0;
            }
        });
    }
}
