/*
 * Null-tolerant getters over JavaScriptValue, used to read the objects scripts pass in. getJSValue
 * does the lookup and turns missing, null and undefined into null. Each typed getter builds on it,
 * and its as- method gives null for a value of the wrong kind. toJavaValue and mapToJavaValues
 * turn script values back into Java maps and lists, descending into nested values.
 */
package cynelia.com.occasio.javascript;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the properties of a script object; each getter gives null when the property is missing,
 * null, undefined or of another kind.
 */
public final class JavaScriptUtils {

    private JavaScriptUtils() {
    }

    /**
     * A null object also gives null, so nested reads can be chained without checks.
     */
    public static JavaScriptValue getJSValue(JavaScriptValue object, String name) {
        // ScriptableObject.hasProperty walks the prototype chain, so inherited properties are
        // found too.
        if (object == null || !object.hasProperty(name)) {
            return null;
        }
        JavaScriptValue value = object.getProperty(name);
        return value.isUndefined() || value.isNull() ? null : value;
    }

    public static String getString(JavaScriptValue object, String name) {
        JavaScriptValue value = getJSValue(object, name);
        return value == null ? null : value.asString();
    }

    public static Number getNumber(JavaScriptValue object, String name) {
        JavaScriptValue value = getJSValue(object, name);
        return value == null ? null : value.asNumber();
    }

    public static Boolean getBoolean(JavaScriptValue object, String name) {
        JavaScriptValue value = getJSValue(object, name);
        return value == null ? null : value.asBoolean();
    }

    public static JavaScriptFunction getFunction(JavaScriptValue object, String name) {
        JavaScriptValue value = getJSValue(object, name);
        return value == null ? null : value.asFunction();
    }

    public static JavaScriptValue[] getArray(JavaScriptValue object, String name) {
        JavaScriptValue value = getJSValue(object, name);
        return value == null ? null : value.asArray();
    }

    /**
     * Unlike the other getters, a missing property gives an empty map and never null; that map is
     * Collections.emptyMap and cannot be changed.
     */
    public static Map<String, JavaScriptValue> getAllProperties(JavaScriptValue object, String name) {
        JavaScriptValue value = getJSValue(object, name);
        return value == null ? Collections.emptyMap() : value.getAllProperties();
    }

    /**
     * The property read through the converter, or the default when it is missing.
     */
    public static <T> T getProperty(JavaScriptValue object, String name, T defaultValue, java.util.function.Function<JavaScriptValue, T> converter) {
        JavaScriptValue value = getJSValue(object, name);
        // A value that is present but of the wrong kind still goes to the converter, which decides
        // what it becomes.
        return value == null ? defaultValue : converter.apply(value);
    }

    /**
     * Plain Java values (String, Number, Boolean, Map, List or null) for the given script values.
     */
    public static Map<String, Object> mapToJavaValues(Map<String, JavaScriptValue> values) {
        // LinkedHashMap keeps the script object's property order.
        Map<String, Object> javaValues = new LinkedHashMap<>();
        for (Map.Entry<String, JavaScriptValue> entry : values.entrySet()) {
            javaValues.put(entry.getKey(), toJavaValue(entry.getValue()));
        }
        return javaValues;
    }

    public static Object toJavaValue(JavaScriptValue value) {
        if (value == null || value.isUndefined() || value.isNull()) {
            return null;
        }
        // A NativeArray is also Scriptable, so arrays are tested before objects; functions are no
        // objects by isObject and fall through to the last line.
        if (value.isArray()) {
            java.util.List<Object> list = new java.util.ArrayList<>();
            for (JavaScriptValue element : value.asArray()) {
                list.add(toJavaValue(element));
            }
            return list;
        }
        if (value.isObject()) {
            return mapToJavaValues(value.getAllProperties());
        }
        if (value.isString()) {
            return value.asString();
        }
        // Numbers and booleans come back as Rhino holds them, numbers as whichever Number type it
        // uses; functions also end here, as their raw Rhino object.
        return value.asJavaScriptValue();
    }
}
