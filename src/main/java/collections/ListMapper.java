/*
 * Applies a function to each list element and collects the results, in order, in a new list.
 */
package collections;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Maps every element of a list, in order, into a new list.
 */
public final class ListMapper
{
    private
    ListMapper()
    {
    }

    public static <T, R> List<R>
    map(List<? extends T> list, Function1<? super T, ? extends R> mapper)
    {
        // Sized to the input, so filling never grows it; an empty input gives an empty list.
        List<R> result = new ArrayList<>(list.size());
        for (T element : list)
        {
            result.add(mapper.invoke(element));
        }
        return result;
    }
}
