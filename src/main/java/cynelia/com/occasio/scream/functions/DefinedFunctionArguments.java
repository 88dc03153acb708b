/*
 * Holds a fixed array of argument values. getOptional checks the index and returns what is there,
 * null included; get also rejects null, rethrowing the checked UnexpectedArgumentNull without
 * declaring it.
 */
package cynelia.com.occasio.scream.functions;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.scream.exceptions.functions.UnexpectedArgumentIndex;
import cynelia.com.occasio.scream.exceptions.functions.UnexpectedArgumentNull;

import java.util.Arrays;
import java.util.Iterator;

/**
 * Arguments given as values already computed, e.g. the element a collection function hands to a
 * closure.
 */
public class DefinedFunctionArguments implements IFunctionArguments {
    private final Type.Any[] values;

    public DefinedFunctionArguments(Type.Any... values) {
        // The array is kept as given, so a caller passing an array shares it.
        this.values = values;
    }

    @Override
    public Iterator<Type.Any> iterator() {
        return Arrays.asList(values).iterator();
    }

    @Override
    public int getArgsCount() {
        return values.length;
    }

    @Override
    public <T extends Type.Any> T getOptional(int index) throws UnexpectedArgumentIndex {
        if (index < 0 || index >= values.length) {
            throw new UnexpectedArgumentIndex(index, values.length);
        }
        // Unchecked cast: a value of another type fails with ClassCastException where the caller
        // assigns it.
        return (T) values[index];
    }

    @Override
    public <T extends Type.Any> T get(int index) {
        try {
            T result = getOptional(index);
            if (result == null) {
                throw new UnexpectedArgumentNull(index);
            }
            return result;
        } catch (Throwable thrown) {
            // E is inferred as RuntimeException, so the checked exception escapes undeclared;
            // sneakyThrow never returns, and the outer throw only satisfies the compiler.
            throw DefinedFunctionArguments.<RuntimeException>sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
