/*
 * Wraps a JavaScriptFunction as a script value. The superclass holds the function's getFunction()
 * result, and asFunction returns the wrapper itself.
 */
package cynelia.com.occasio.javascript;

/**
 * A function value: scripts see it as a function they can call.
 */
public class FunctionJavaScriptValue extends JavaScriptValue {

    private final JavaScriptFunction function;

    public FunctionJavaScriptValue(JavaScriptFunction function) {
        super(function.getFunction());
        this.function = function;
    }

    @Override
    public JavaScriptFunction asFunction() {
        return function;
    }
}
