package app.collections;

import java.util.Comparator;

import kotlin.jvm.functions.Function1;

/**
 * Static entry points only: each method forwards unchanged to Comparisons or FloatComparisons and
 * adds no logic of its own.
 */
public abstract class Ordering extends BaseOrdering {
    public static int compareWith(final Object o, final Object otherObj, final Function1... functions) {
        return Comparisons.compareWith(o, otherObj, functions);
    }

    public static Comparator comparator() {
        return Comparisons.comparator();
    }

    public static float max(final float a, final float... values) {
        return FloatComparisons.max(a, values);
    }

    public static int compare(final Comparable a, final Comparable b) {
        return Comparisons.compare(a, b);
    }
}
