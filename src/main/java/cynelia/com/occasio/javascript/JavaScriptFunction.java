/*
 * Wraps a Rhino Function so native code can keep it and call it later. Calls go through the shared
 * environment's call method, which enters a context, converts the arguments and drains microtasks.
 */
package cynelia.com.occasio.javascript;

import org.mozilla.javascript.Function;

/**
 * A script function that native code can call; it runs in the environment's global scope.
 */
public class JavaScriptFunction {

    private final Function function;

    public JavaScriptFunction(Function function) {
        this.function = function;
    }

    public Function getFunction() {
        return function;
    }

    /**
     * Calls the function with the given values (JavaScriptValues or plain Java values); a script
     * error is reported through the logger and gives null.
     */
    public JavaScriptValue call(Object... arguments) {
        // No variable scope is passed, so the function sees only the script's own globals.
        return JavaScriptEnvironment.getInstance().call(this, null, arguments);
    }
}
