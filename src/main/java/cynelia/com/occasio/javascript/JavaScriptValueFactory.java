/*
 * Builds JavaScriptValues from Java data that native code hands to scripts. Objects, arrays and
 * dates are made in the environment's global scope so they get the standard prototypes. These
 * methods therefore call JavaScriptEnvironment.getInstance, which builds the environment on first
 * use. Nested JavaScriptValues are unwrapped with toJavaScript, and a null element becomes script
 * null.
 */
package cynelia.com.occasio.javascript;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Makes script values from native ones; objects and arrays belong to the environment's global
 * scope.
 */
public final class JavaScriptValueFactory {

    private JavaScriptValueFactory() {
    }

    /**
     * An existing JavaScriptValue is returned as it is, and a Rhino function gets the
     * FunctionJavaScriptValue subclass. Everything else, null and undefined included, gets a plain
     * wrapper.
     */
    public static JavaScriptValue wrap(Object value) {
        if (value instanceof JavaScriptValue) {
            return (JavaScriptValue) value;
        }
        if (value instanceof Function) {
            return new FunctionJavaScriptValue(new JavaScriptFunction((Function) value));
        }
        return new JavaScriptValue(value);
    }

    /**
     * Undefined.
     */
    public static JavaScriptValue create() {
        return new JavaScriptValue(Undefined.instance);
    }

    public static JavaScriptValue create(String value) {
        return new JavaScriptValue(value);
    }

    public static JavaScriptValue create(Number value) {
        // Stored as a double, the form Rhino uses for script numbers: an Integer 5 is held as 5.0,
        // so asNumber later gives a Double.
        return new JavaScriptValue(value == null ? null : value.doubleValue());
    }

    public static JavaScriptValue create(Boolean value) {
        return new JavaScriptValue(value);
    }

    /**
     * A script Date object at the same time.
     */
    public static JavaScriptValue create(Date value) {
        // Enters without enterContext's settings. When this thread already has a context, as
        // inside a script call, Context.enter reuses it.
        Context context = Context.enter();
        try {
            Scriptable scope = JavaScriptEnvironment.getInstance().getGlobalScope();
            // The Date constructor takes milliseconds since the epoch as a double.
            return new JavaScriptValue(context.newObject(scope, "Date", new Object[]{(double) value.getTime()}));
        } finally {
            Context.exit();
        }
    }

    public static JavaScriptValue create(Map<String, ? extends JavaScriptValue> properties) {
        Context context = Context.enter();
        try {
            Scriptable object = context.newObject(JavaScriptEnvironment.getInstance().getGlobalScope());
            for (Map.Entry<String, ? extends JavaScriptValue> property : properties.entrySet()) {
                // Keys are set in the map's iteration order, which becomes the script object's
                // property order.
                object.put(property.getKey(), object, toJavaScript(property.getValue()));
            }
            return new JavaScriptValue(object);
        } finally {
            Context.exit();
        }
    }

    public static JavaScriptValue create(List<? extends JavaScriptValue> values) {
        return create(values.toArray(new JavaScriptValue[0]));
    }

    public static JavaScriptValue create(JavaScriptValue[] values) {
        Context context = Context.enter();
        try {
            Object[] elements = new Object[values.length];
            for (int index = 0; index < values.length; index++) {
                elements[index] = toJavaScript(values[index]);
            }
            // newArray keeps the elements in their order.
            return new JavaScriptValue(context.newArray(JavaScriptEnvironment.getInstance().getGlobalScope(), elements));
        } finally {
            Context.exit();
        }
    }

    static Object toJavaScript(JavaScriptValue value) {
        return value == null ? null : value.asJavaScriptValue();
    }
}
