/*
 * A process-wide register of active script functions, held in a synchronized set that compares by
 * identity rather than equals. The activate, onActivate, deactivate and onDeactivate methods only
 * call register or unregister. Adding a function twice keeps one entry, and one unregister removes
 * it.
 */
package lifecycle;

import cynelia.com.occasio.scream.functions.Callable;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * Keeps the script functions that are active, from activateFunction to deactivateFunction.
 */
public final class FunctionLifecycle {

    /**
     * Because of IdentityHashMap, two distinct functions that are equal are tracked separately.
     */
    private static final Set<Callable> active = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<>()));

    private FunctionLifecycle() {
    }

    public static void register(Callable function) {
        active.add(function);
    }

    public static void unregister(Callable function) {
        active.remove(function);
    }

    public static void activate(Callable function) {
        register(function);
    }

    public static void deactivate(Callable function) {
        unregister(function);
    }

    public static void onActivate(Callable function) {
        register(function);
    }

    public static void onDeactivate(Callable function) {
        unregister(function);
    }
}
