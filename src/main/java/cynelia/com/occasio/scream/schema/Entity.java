/*
 * Parses one entity of the schema's JSON into ordered maps of attributes, relations and computed
 * property nodes, and gives readers of its record list an UpdateManager to listen on. The
 * constructor reads attributes and computed properties at once. Relations wait for loadRelations,
 * which the schema calls after building every entity. Unparcelling returns the application
 * schema's own instance with that name.
 */
package cynelia.com.occasio.scream.schema;

import android.os.Parcel;
import android.os.Parcelable;

import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.scream.exceptions.nodes.UnknownNodeType;
import cynelia.com.occasio.scream.nodes.Node;
import cynelia.com.occasio.scream.nodes.NodeFactory;
import cynelia.com.occasio.scream.nodes.UpdatingType;
import cynelia.com.occasio.update_notifications.UpdateManager;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A kind of record, as the schema defines it: {"attributes": {name: {"type": ...}}, "relations":
 * {name: {"entity", "inverse", "many"}}, "computed_properties": {name: node}}. Readers of its
 * records are told when records are added or removed. A parcel holds only its name.
 */
public class Entity implements Parcelable, UpdatingType {
    private final String mName;
    /**
     * LinkedHashMap keeps the order in which the JSON keys were iterated.
     */
    private final Map<String, Attribute> mAttributes = new LinkedHashMap<>();
    private final Map<String, Relation> mRelations = new LinkedHashMap<>();
    /**
     * Left null, not empty, when the JSON has no computed_properties object; an object that is
     * present but empty gives an empty map.
     */
    private final Map<String, Node.Definition> mComputedProperties;
    private final UpdateManager mUpdateManager = new UpdateManager();

    public Entity(String name, JSONObject json) throws JSONException, UnknownNodeType {
        mName = name;
        JSONObject attributes = json.optJSONObject("attributes");
        if (attributes != null) {
            for (Iterator<String> keys = attributes.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // getJSONObject throws JSONException when an attribute's value isn't an object,
                // which aborts the whole entity.
                mAttributes.put(key, new Attribute(key, attributes.getJSONObject(key)));
            }
        }
        JSONObject computed = json.optJSONObject("computed_properties");
        if (computed != null) {
            mComputedProperties = new LinkedHashMap<>();
            for (Iterator<String> keys = computed.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Each property is parsed into a node definition here, so an unknown node type
                // fails the constructor with UnknownNodeType.
                mComputedProperties.put(key, NodeFactory.parseNode(computed.getJSONObject(key)));
            }
        } else {
            mComputedProperties = null;
        }
    }

    /**
     * Relations name other entities, so they are read once every entity of the schema exists.
     */
    void loadRelations(JSONObject json, Schema schema) throws JSONException {
        JSONObject relations = json.optJSONObject("relations");
        if (relations != null) {
            for (Iterator<String> keys = relations.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // A key already present is overwritten, so calling this twice replaces relations
                // rather than duplicating them.
                mRelations.put(key, new Relation(key, relations.getJSONObject(key), schema));
            }
        }
    }

    public String getName() {
        return mName;
    }

    public Map<String, Attribute> getAttributes() {
        return mAttributes;
    }

    public Attribute getAttribute(String name) {
        return mAttributes.get(name);
    }

    public Map<String, Relation> getRelations() {
        return mRelations;
    }

    /**
     * Null when the entity has no computed properties.
     */
    public Map<String, Node.Definition> getComputedPropertyDefinitions() {
        return mComputedProperties;
    }

    @Override
    public UpdateManager getUpdateManager() {
        return mUpdateManager;
    }

    @Override
    public String toString() {
        return mName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the name is written; createFromParcel gets everything else from the schema.
        dest.writeString(mName);
    }

    public static final Parcelable.Creator<Entity> CREATOR = new Parcelable.Creator<Entity>() {
        @Override
        public Entity createFromParcel(Parcel source) {
            // Looks the name up in the application's schema and gives back that same instance, or
            // null if the schema has no entity with this name.
            return BaseOccasioApplication.getSchema().getEntity(source.readString());
        }

        @Override
        public Entity[] newArray(int size) {
            return new Entity[size];
        }
    };
}
