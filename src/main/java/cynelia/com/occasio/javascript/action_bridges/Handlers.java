/*
 * Keeps, by name, the script callbacks an action bridge received, together with the VariableScope
 * the action was started with. fireHandler looks a name up and calls the function through
 * JavaScriptEnvironment.call with that scope. The call is made directly on the main thread and
 * posted to it from other threads, and a name with no handler is ignored. Generic takes any names,
 * while State and Completion fix them to success and error, or completion.
 */
package cynelia.com.occasio.javascript.action_bridges;

import android.os.Handler;
import android.os.Looper;

import cynelia.com.occasio.javascript.JavaScriptEnvironment;
import cynelia.com.occasio.javascript.JavaScriptFunction;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.variables_scope.VariableScope;

import java.util.HashMap;
import java.util.Map;

/**
 * The script functions a native action calls back when it is done, by name; each runs on the main
 * thread with the action's variables set.
 */
public abstract class Handlers {

    /**
     * Set as script globals for every handler call.
     */
    private final VariableScope scope;
    private final Map<String, JavaScriptFunction> handlers;

    protected Handlers(VariableScope scope, Map<String, ? extends JavaScriptFunction> handlers) {
        this.scope = scope;
        // Copied, so later putHandler calls never change the caller's map.
        this.handlers = new HashMap<>(handlers);
    }

    public void putHandler(String name, JavaScriptFunction handler) {
        // A handler already stored under the name is replaced.
        handlers.put(name, handler);
    }

    public void fireHandler(String name, JavaScriptValue... arguments) {
        final JavaScriptFunction handler = handlers.get(name);
        if (handler == null) {
            return;
        }
        // Neither the script function's result nor a script error (which call logs) reaches the
        // caller of fireHandler.
        Runnable call = () -> JavaScriptEnvironment.getInstance().call(handler, scope, arguments);
        // On the main thread the handler has run before fireHandler returns; from another thread
        // it runs later, in posting order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            call.run();
        } else {
            new Handler(Looper.getMainLooper()).post(call);
        }
    }

    /**
     * Handlers under any names.
     */
    public static class Generic<T extends JavaScriptFunction> extends Handlers {
        public Generic(VariableScope scope, Map<String, T> handlers) {
            super(scope, handlers);
        }
    }

    /**
     * A success and an error handler (either may be missing).
     */
    public static class State extends Handlers {
        private static final String SUCCESS = "success";
        private static final String ERROR = "error";

        public State(VariableScope scope, JavaScriptFunction success, JavaScriptFunction error) {
            super(scope, new HashMap<String, JavaScriptFunction>());
            // Missing handlers are not stored, so firing their names does nothing.
            if (success != null) putHandler(SUCCESS, success);
            if (error != null) putHandler(ERROR, error);
        }

        public void success() {
            fireHandler(SUCCESS);
        }

        public void success(JavaScriptValue value) {
            fireHandler(SUCCESS, value);
        }

        public void error() {
            fireHandler(ERROR);
        }

        public void error(JavaScriptValue value) {
            fireHandler(ERROR, value);
        }
    }

    /**
     * One handler, called when the action has finished.
     */
    public static class Completion extends Handlers {
        private static final String COMPLETION = "completion";

        public Completion(VariableScope scope, JavaScriptFunction handler) {
            super(scope, new HashMap<String, JavaScriptFunction>());
            if (handler != null) putHandler(COMPLETION, handler);
        }

        public void finish() {
            fireHandler(COMPLETION);
        }
    }
}
