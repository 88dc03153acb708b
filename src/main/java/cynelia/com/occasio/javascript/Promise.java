/*
 * Lets native code wait for a script's promise. toPromiseOrNull accepts any object whose then
 * property is a function, and addThen calls that then with two native callbacks. Both callbacks
 * report to the same listener: the fulfilled one with the value converted to Java, the rejected
 * one with null. The listener therefore cannot tell a rejection from a fulfilment with null.
 * addThen drains microtasks before it leaves the context, so a promise that has already settled
 * reports before addThen returns.
 */
package cynelia.com.occasio.javascript;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * A script's promise (any object with a then function), whose settled value native code waits
 * for.
 */
public class Promise {

    private final Scriptable promise;

    private Promise(Scriptable promise) {
        this.promise = promise;
    }

    /**
     * Testing only for then, not for the Promise class, also accepts thenables the script made
     * itself.
     */
    public static Promise toPromiseOrNull(JavaScriptValue value) {
        Object object = value.asJavaScriptValue();
        if (object instanceof Scriptable && ScriptableObject.getProperty((Scriptable) object, "then") instanceof Function) {
            return new Promise((Scriptable) object);
        }
        return null;
    }

    /**
     * The listener gets the fulfilled value, or null when the promise is rejected.
     */
    public void addThen(final JavaScriptFunctionListener listener) {
        final JavaScriptEnvironment environment = JavaScriptEnvironment.getInstance();
        Function onFulfilled = new Settled(listener, true);
        Function onRejected = new Settled(listener, false);
        Context context = environment.enterContext();
        try {
            Function then = (Function) ScriptableObject.getProperty(promise, "then");
            // The promise itself is passed as this, as then needs.
            then.call(context, environment.getGlobalScope(), promise, new Object[]{onFulfilled, onRejected});
            context.processMicrotasks();
        } finally {
            Context.exit();
        }
    }

    /**
     * The native function handed to then, one instance for each outcome.
     */
    private static class Settled extends BaseFunction {
        private final JavaScriptFunctionListener listener;
        private final boolean fulfilled;

        Settled(JavaScriptFunctionListener listener, boolean fulfilled) {
            this.listener = listener;
            this.fulfilled = fulfilled;
        }

        @Override
        public Object call(Context context, Scriptable scope, Scriptable thisObject, Object[] arguments) {
            // Only the first argument counts, converted to a Java value by jsToJava.
            Object value = fulfilled && arguments.length > 0 ? Context.jsToJava(arguments[0], Object.class) : null;
            listener.onResult(value);
            return null;
        }
    }
}
