/*
 * A dynamic property that can be set from a JavaScript value, which it converts with the creator
 * given at construction.
 */
package cynelia.com.occasio.io.property;

import cynelia.com.occasio.io.types.Creator;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.javascript.JavaScriptValue;

public class SettableDynamicProperty extends DynamicProperty implements AnyProperty<Type.Any> {

    private final Creator.Any valueCreator;

    public SettableDynamicProperty(String name, Creator.Any valueCreator, Type.Any type) {
        super(name, type);
        this.valueCreator = valueCreator;
    }

    public void setJavaScriptValue(JavaScriptValue value) throws Creator.InvalidPrimitive {
        // A null value clears the property; if conversion throws InvalidPrimitive, setValue is not
        // reached and the old value stays.
        setValue(value != null ? valueCreator.withJavaScriptValue(value) : null);
    }
}
