/*
 * Keeps properties in a name-keyed map; register fills it, and getProperty returns null for an
 * unknown name.
 */
package objects;

import cynelia.com.occasio.io.property.AnyProperty;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An object whose named properties can be looked up, e.g. by scripts through an ObjectReference.
 */
public class ObjectInstance {

    private final Map<String, AnyProperty> properties = new LinkedHashMap<>();

    public ObjectInstance() {
    }

    public void register(AnyProperty... anyProperties) {
        for (AnyProperty property : anyProperties) {
            if (property != null) {
                // A later property with the same name replaces the earlier one but keeps its
                // place; null arguments are skipped.
                properties.put(property.getName(), property);
            }
        }
    }

    public AnyProperty getProperty(String name) {
        return properties.get(name);
    }
}
