/*
 * Gives AbstractComparableFunction its comparison step by keeping the lesser of two values. On a
 * tie, or whenever isLessThan is false, val2 is returned.
 */
package cynelia.com.occasio.scream.functions.general;

import cynelia.com.occasio.io.types.Type;

/**
 * The least of its arguments, looking one level into collections; nulls are skipped.
 */
public class Min extends AbstractComparableFunction {
    public static final String TYPE = "min";

    @Override
    protected Type.Comparable returnCompared(Type.Comparable val1, Type.Comparable val2) {
        return val1.isLessThan(val2) ? val1 : val2;
    }
}
