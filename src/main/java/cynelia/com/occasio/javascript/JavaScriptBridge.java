/*
 * Base type for native actions that scripts can reach. JavaScriptBridges makes a bridge for each
 * call to create, and subclasses implement execute.
 */
package cynelia.com.occasio.javascript;

/**
 * A native action a script can call by its TYPE (see JavaScriptEnvironment): it takes the
 * script's input object and gives back a value, or null for undefined.
 */
public abstract class JavaScriptBridge {

    /**
     * Throw JavaScriptBridgeException for input that can't be handled; returning null means
     * undefined, not failure.
     */
    public abstract JavaScriptValue execute(JavaScriptValue input) throws JavaScriptBridgeException;

    /**
     * The input can't be acted on; the script's call fails with this error.
     */
    public static class JavaScriptBridgeException extends Exception {

        public JavaScriptBridgeException() {
            super("The native action could not be run with this input");
        }

        public JavaScriptBridgeException(String message) {
            super(message);
        }
    }
}
