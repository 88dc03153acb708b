/*
 * Keeps each attribute value of a record in a change-tracking container, keyed by attribute name.
 * The Entity's declared attributes seed the map, so every declared name has a container, even when
 * its value is null. getAttribute and getAttributes pass an IUpdatables into the container so the
 * caller can be registered as a reader, while addToJson reads without registering. Setters update
 * an existing container through setValue, and add a new container for a name that was not
 * declared.
 */
package cynelia.com.occasio.scream.schema;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.update_notifications.IUpdatables;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Attributes {
    private Map<String, AttributeContainer> mAttributes = new HashMap<>();

    public Attributes(final Entity definition) {
        this(definition, new HashMap<String, Type.Data>());
    }

    public Attributes(final Entity definition, final HashMap<String, Type.Data> attributes) {
        for (Map.Entry<String, Attribute> attributeEntry : definition.getAttributes().entrySet()) {
            String key = attributeEntry.getKey();
            // A declared attribute with no supplied value gets a container holding null. Keys in
            // the supplied map that the entity does not declare are ignored.
            Type.Data value = attributes.get(key);
            mAttributes.put(key, new AttributeContainer(value));
        }
    }

    public void addToJson(JSONObject json) throws JSONException {
        if (mAttributes != null && mAttributes.size() > 0) {
            for (String attributeName : mAttributes.keySet()) {
                // Serialization reads without registering a dependency. Attributes whose value is
                // null are left out of the JSON instead of being written as null.
                Type.Data data = mAttributes.get(attributeName).getOptionalValueIgnoringUpdates();
                if (data != null) {
                    json.put(attributeName, data.getPrimitiveWrapper().toJsonValue());
                }
            }
        }
    }

    /**
     * Returns null both for names with no container and for containers whose value is null.
     */
    public Type.Data getAttribute(final String name,
                                  final IUpdatables updatables) {
        if (mAttributes.containsKey(name)) {
            Type.Data value = mAttributes.get(name).getOptionalValue(updatables);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    public HashMap<String, Type.Data> getAttributes(final IUpdatables updatables) {
        HashMap<String, Type.Data> outValue = new HashMap<>();
        for (Map.Entry<String, AttributeContainer> entry : mAttributes.entrySet()) {
            Type.Data value = entry.getValue().getOptionalValue(updatables);

            if (value != null) {
                outValue.put(entry.getKey(), value);
            }
        }
        return outValue;
    }

    public boolean setAttribute(final String name, final Type.Data data) {
        if (mAttributes.containsKey(name)) {
            // For an existing attribute, returns whatever the container's setValue reports. A new
            // name gets a new container and always reports true.
            return mAttributes.get(name).setValue(data);
        }
        mAttributes.put(name, new AttributeContainer(data));
        return true;
    }

    /**
     * Every entry is applied, with no early exit. The result is true if at least one setAttribute
     * call returned true.
     */
    public boolean setAttributes(final HashMap<String, Type.Data> replaceObject) {
        boolean didSetOne = false;
        for (Map.Entry<String, Type.Data> entry : replaceObject.entrySet()) {
            if (setAttribute(entry.getKey(), entry.getValue())) {
                didSetOne = true;
            }
        }
        return didSetOne;
    }

    private static class AttributeContainer extends Container<Type.Data> {
        private AttributeContainer(final Type.Data value) {
            super(value);
        }

        /**
         * Null-safe equality for the container: two nulls are equal, and null compared with a
         * non-null value is not equal.
         */
        @Override
        public boolean equals(final Type.Data first,
                              final Type.Data second) {
            return (first == null && second == null)
                    || (first != null && first.equals(second));
        }
    }
}
