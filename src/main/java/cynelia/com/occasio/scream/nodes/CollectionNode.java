/*
 * Resolves a collection by name. The definition stores only that name, taken from JSON or from a
 * Parcel. Each evaluation asks the application-wide schema for the collection with that name. The
 * scope and updatables passed in are not consulted, so the result depends only on the name and on
 * what the schema holds at call time.
 */
package cynelia.com.occasio.scream.nodes;

import android.os.Parcel;
import android.os.Parcelable;

import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import parcels.ParcelHelper;

import org.json.JSONObject;

public class CollectionNode extends Node<CollectionNode.Definition> {

    public static final String TAG = "CollectionNode";
    public final static String TYPE = "collection";

    private CollectionNode(Definition definition) {
        super(definition);
    }

    @Override
    protected Type.Any evaluate(VariableScope variableScope, IUpdatables updatables) {
        // The lookup is repeated on every evaluation; the node does not cache the result.
        String name = Definition.getName(getDefinition());

        return BaseOccasioApplication.getSchema().getCollection(name);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ParcelHelper.writeParcelable(parcel, flags, (Definition) getDefinition());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CollectionNode> CREATOR = new Parcelable.Creator<CollectionNode>() {

        @Override
        public CollectionNode createFromParcel(Parcel parcel) {
            return new CollectionNode((Definition) ParcelHelper.readParcelable(parcel, Definition.class));
        }

        @Override
        public CollectionNode[] newArray(int i) {
            return new CollectionNode[i];
        }
    };

    public static class Definition implements Node.Definition {

        private final String mName;

        public Definition(JSONObject json) {
            // optString does not throw when "name" is missing, so this constructor never rejects
            // its input.
            mName = json.optString("name");
        }

        public Definition(String name) {
            mName = name;
        }

        static String getName(Definition definition) {
            return definition.mName;
        }

        @Override
        public Node construct() {
            return new CollectionNode(this);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            // The name is the only state, written and read back as a single string.
            parcel.writeString(mName);
        }

        public static final Parcelable.Creator<Definition> CREATOR = new Parcelable.Creator<Definition>() {
            @Override
            public Definition[] newArray(int size) {
                return new Definition[size];
            }

            @Override
            public Definition createFromParcel(Parcel source) {
                return new Definition(source.readString());
            }
        };
    }
}
