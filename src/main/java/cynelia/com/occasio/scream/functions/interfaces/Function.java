package cynelia.com.occasio.scream.functions.interfaces;

import cynelia.com.occasio.scream.functions.Callable;

/**
 * A built-in script function, made by ScreamFunctionFactory. Functions with nothing to set up
 * keep the empty activate and deactivate.
 */
public interface Function extends Callable {

    @Override
    default void activateFunction() {
    }

    @Override
    default void deactivateFunction() {
    }
}
