/*
 * Reorders a collection in a way that looks random but is repeatable. Each element gets an int key
 * computed from its hashCode, the number of earlier elements with that same hashCode, and a shared
 * seed, and the elements are then sorted by that key. With the same seed and the same elements in
 * the same order, every call gives the same result, while a different seed gives a different
 * order.
 */
package cynelia.com.occasio.scream.functions.collections;

import lifecycle.FunctionLifecycle;

import android.util.SparseIntArray;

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
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class Shuffle implements Function
{
    public static final String TYPE = "shuffle";
    public static final String TAG = "Shuffle";

    @Override @CallSuper public void activateFunction() { FunctionLifecycle.activate(this); }
    @Override @CallSuper public void deactivateFunction() { FunctionLifecycle.deactivate(this); }

    @NonNull @CallSuper @Override
    public final Type.Any execute(@NonNull IFunctionArguments arguments,
                                  @NonNull final VariableScope parentVariableScope,
                                  @NonNull final IUpdatables updatables)
    {
        Collection collection = arguments.get(0);
        return shuffle(collection, parentVariableScope, updatables);
    }

    /**
     * Returns how many times this hashCode was seen before and then records this sighting, so the
     * first element with a given hash gets 0, the second 1, and so on; unequal elements that share
     * a hash also share the counter.
     */
    private int getFrequencyModifier(int hashCode, SparseIntArray occurrences)
    {
        int occurrence = occurrences.get(hashCode, 0);
        occurrences.put(hashCode, occurrence + 1);

        return occurrence;
    }

    private <AnyType extends Type.Any<AnyType>>
    StaticGenericCollection<AnyType> shuffle(
            @NonNull Collection<?, AnyType> collection,
            @NonNull VariableScope parentVariableScope,
            @NonNull IUpdatables updatables
    )
    {
        StaticCollection<?, AnyType> staticCollection = collection.staticValues(updatables);
        List<AnyType> anyTypeList = staticCollection.getValues();

        // The counts live only for this call, so modifiers start again at 0 on each shuffle.
        SparseIntArray occurrences = new SparseIntArray();

        List<AnyTypeWithSort<AnyType>> toSort = new ArrayList<>();

        for (AnyType anyType : anyTypeList)
        {
            int order = anyType.hashCode();

            // Without this, equal elements would get identical keys; two copies of a value with
            // hash h get Random(h).nextInt() + 0 and + 1, so their keys already differ before the
            // second step.
            int frequencyModifier = getFrequencyModifier(order, occurrences);

            // seed a random number generator with our original number and then combine
            // this value with our frequency to add entropy
            order = new Random(order).nextInt() + frequencyModifier;

            // then we seed a second random number generator with the combined result mixed with
            // the shared seed, giving the value this element is sorted by
            order = new Random(order ^ SeedSingleton.getInstance().getSeed()).nextInt();

            toSort.add(new AnyTypeWithSort<>(anyType, order));
        }

        // Compares with > rather than subtracting keys, because the difference of two arbitrary
        // ints can overflow and flip its sign; equal keys return 0, and Collections.sort is
        // stable, so such elements keep their input order.
        Collections.sort(toSort, new Comparator<AnyTypeWithSort<AnyType>>()
        {
            @Override
            public int compare(AnyTypeWithSort<AnyType> a, AnyTypeWithSort<AnyType> b)
            {
                if (a.getOrder() > b.getOrder()) {
                    return 1;
                }

                if (b.getOrder() > a.getOrder()) {
                    return -1;
                }

                return 0;
            }
        });

        List<AnyType> sorted = new ArrayList<>();
        for (AnyTypeWithSort<AnyType> s : toSort) {
            sorted.add(s.getAnyType());
        }

        return new StaticGenericCollection<>(sorted);
    }

    /**
     * Pairs an element with its computed sort key, so the key is calculated once per element
     * rather than on every comparison.
     */
    public static class AnyTypeWithSort<AnyType extends Type.Any>
    {
        private final AnyType anyType;
        private final int order;

        public AnyTypeWithSort(@NonNull AnyType anyType, int order) {
            this.anyType = anyType;
            this.order = order;
        }

        @NonNull
        AnyType getAnyType() {
            return anyType;
        }

        int getOrder() {
            return order;
        }
    }
}
