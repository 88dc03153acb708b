/*
 * Immutable wrapper around a raw Rhino value, with type tests and conversions; each as- method
 * gives null when the value is of another kind. Java null stands for script null, and
 * Undefined.instance for undefined. Property and element reads wrap their results through
 * JavaScriptValueFactory.wrap, so nested functions come back as FunctionJavaScriptValue. Rhino's
 * NOT_FOUND marker is turned into undefined before it can reach callers.
 */
package cynelia.com.occasio.javascript;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A value of the script world (Rhino): undefined, null, a string, number or boolean, an object,
 * an array or a function.
 */
public class JavaScriptValue {

    /**
     * The raw Rhino value, as asJavaScriptValue returns it.
     */
    private final Object value;

    public JavaScriptValue(Object value) {
        this.value = value;
    }

    public boolean isUndefined() {
        return Undefined.isUndefined(value);
    }

    public boolean isNull() {
        return value == null;
    }

    public boolean isString() {
        // CharSequence also covers Rhino's ConsString, the form it uses for joined strings.
        return value instanceof CharSequence;
    }

    public boolean isNumber() {
        return value instanceof Number;
    }

    public boolean isBoolean() {
        return value instanceof Boolean;
    }

    public boolean isArray() {
        return value instanceof NativeArray;
    }

    public boolean isFunction() {
        return value instanceof Function;
    }

    public boolean isObject() {
        // Arrays and functions are Scriptable too, so they are excluded here; a script Date does
        // count as an object.
        return value instanceof Scriptable && !isArray() && !isFunction();
    }

    /**
     * Whether properties can be read from this value: any script object, arrays and functions
     * included.
     */
    public boolean canRetrieveProperties() {
        return value instanceof Scriptable;
    }

    public boolean hasProperty(String name) {
        // Walks the prototype chain, so inherited properties count as present.
        return value instanceof Scriptable && ScriptableObject.hasProperty((Scriptable) value, name);
    }

    /**
     * The named property, or undefined when this is no object or has no such property.
     */
    public JavaScriptValue getProperty(String name) {
        if (!(value instanceof Scriptable)) {
            return new JavaScriptValue(Undefined.instance);
        }
        Object property = ScriptableObject.getProperty((Scriptable) value, name);
        // An absent property reads as undefined, never as NOT_FOUND.
        return JavaScriptValueFactory.wrap(property == Scriptable.NOT_FOUND ? Undefined.instance : property);
    }

    /**
     * The object's own enumerable properties, in their order.
     */
    public Map<String, JavaScriptValue> getAllProperties() {
        Map<String, JavaScriptValue> properties = new LinkedHashMap<>();
        if (value instanceof Scriptable) {
            Scriptable object = (Scriptable) value;
            // getIds gives the own enumerable ids, with array indexes as Integer. Those indexes
            // are read through the index overload and keyed by their decimal string.
            for (Object id : object.getIds()) {
                String name = String.valueOf(id);
                Object property = id instanceof Integer
                        ? ScriptableObject.getProperty(object, (Integer) id)
                        : ScriptableObject.getProperty(object, name);
                properties.put(name, JavaScriptValueFactory.wrap(property == Scriptable.NOT_FOUND ? Undefined.instance : property));
            }
        }
        return properties;
    }

    public String asString() {
        // Rhino strings, joined ones included, become a Java String.
        return value instanceof CharSequence ? value.toString() : null;
    }

    public Number asNumber() {
        // No conversion is done: a numeric string gives null.
        return value instanceof Number ? (Number) value : null;
    }

    public Boolean asBoolean() {
        return value instanceof Boolean ? (Boolean) value : null;
    }

    /**
     * The time of a script Date object, or null when this is none.
     */
    public Date asDate() {
        // Only objects of the Date class pass this check; jsToJava then gives a java.util.Date for
        // the same time.
        if (!(value instanceof Scriptable) || !"Date".equals(((Scriptable) value).getClassName())) {
            return null;
        }
        return (Date) Context.jsToJava(value, Date.class);
    }

    public JavaScriptValue[] asArray() {
        if (!(value instanceof NativeArray)) {
            return null;
        }
        NativeArray array = (NativeArray) value;
        JavaScriptValue[] values = new JavaScriptValue[(int) array.getLength()];
        for (int index = 0; index < values.length; index++) {
            // Holes in a sparse array come back as NOT_FOUND and become undefined, so every slot
            // is filled.
            Object element = array.get(index, array);
            values[index] = JavaScriptValueFactory.wrap(element == Scriptable.NOT_FOUND ? Undefined.instance : element);
        }
        return values;
    }

    public JavaScriptFunction asFunction() {
        // Each call makes a new JavaScriptFunction over the same Rhino function.
        return value instanceof Function ? new JavaScriptFunction((Function) value) : null;
    }

    /**
     * The Rhino value itself, to hand to scripts.
     */
    public Object asJavaScriptValue() {
        return value;
    }

    @Override
    public String toString() {
        // Script null prints as null through String.valueOf.
        return isUndefined() ? "undefined" : String.valueOf(value);
    }
}
