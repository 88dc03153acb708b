/*
 * Builds a typed dynamic property from a JSON declaration and converts script values with the
 * creator registered for its type name.
 */
package objects;

import cynelia.com.occasio.io.property.DynamicProperty;
import cynelia.com.occasio.io.types.Creator;
import cynelia.com.occasio.javascript.JavaScriptValue;

import datatypes.DataTypeRegistry;

import org.json.JSONObject;

/**
 * A variable an object definition declares ({"name", "type"}); scripts set it through the object's
 * reference, and bindings read it as a member of that reference.
 */
public class VariableProperty extends DynamicProperty {

    private final String typeName;

    public VariableProperty(String name, String typeName) {
        // No value until a script sets one.
        super(name, null);
        this.typeName = typeName;
    }

    public static VariableProperty fromJson(JSONObject json) {
        return new VariableProperty(json.optString("name"), json.optString("type"));
    }

    /**
     * The creator is looked up on each call; the one registered for the type must be a
     * Creator.Any, or the cast throws.
     */
    public void setJavaScriptValue(JavaScriptValue value) {
        // A null JavaScript value clears the variable.
        setValue(value != null ? ((Creator.Any) DataTypeRegistry.getCreator(typeName)).withJavaScriptValue(value) : null);
    }
}
