/*
 * Callers choose the result type T at each call; getOptional declares UnexpectedArgumentIndex for
 * positions the call lacks, and the arguments can also be iterated.
 */
package cynelia.com.occasio.scream.functions;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.scream.exceptions.functions.UnexpectedArgumentIndex;

/**
 * The arguments of a function call. get() requires a value; getOptional() allows null.
 */
public interface IFunctionArguments extends Iterable<Type.Any> {

    int getArgsCount();

    <T extends Type.Any> T get(int index);

    <T extends Type.Any> T getOptional(int index) throws UnexpectedArgumentIndex;
}
