/*
 * Built-in functions get empty activation hooks by default, while the nested Registered variant
 * registers with FunctionLifecycle on activation and unregisters on deactivation. An
 * implementation picks its behaviour by which interface it implements. A function that needs more,
 * like LocationStatus, overrides the hooks itself.
 */
package cynelia.com.occasio.scream.functions.interfaces;

import cynelia.com.occasio.scream.functions.Callable;

import lifecycle.FunctionLifecycle;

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

    /**
     * A function that FunctionLifecycle holds from its activation to its deactivation.
     */
    interface Registered extends Function {

        @Override
        default void activateFunction() {
            FunctionLifecycle.register(this);
        }

        @Override
        default void deactivateFunction() {
            FunctionLifecycle.unregister(this);
        }
    }
}
