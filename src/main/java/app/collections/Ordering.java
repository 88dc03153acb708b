package app.collections;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;

/**
 * Static entry points only: each method forwards unchanged to Kotlin's comparisons and adds no
 * logic of its own.
 */
public abstract class Ordering {
    public static int compareWith(final Object o, final Object otherObj, final Function1... functions) {
        return ComparisonsKt.compareValuesBy(o, otherObj, functions);
    }

    public static Comparator comparator() {
        return ComparisonsKt.naturalOrder();
    }

    public static float max(final float a, final float... values) {
        return ComparisonsKt.maxOf(a, values);
    }

    public static int compare(final Comparable a, final Comparable b) {
        return ComparisonsKt.compareValues(a, b);
    }
}
