/*
 * Evaluates a collection literal. The definition keeps one child definition per member, parsed
 * from the JSON "members" array or read from a Parcel. The node constructs those child nodes once.
 * Each evaluation computes every member's value in order, against the same scope and updatables,
 * and wraps the results in a new StaticGenericCollection. Parceling the node writes only its
 * definition, and the members are rebuilt from it.
 */
package cynelia.com.occasio.scream.nodes;

import android.os.Parcel;
import android.os.Parcelable;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.scream.exceptions.nodes.UnknownNodeType;
import cynelia.com.occasio.scream.schema.collections.StaticGenericCollection;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import cynelia.com.occasio.utils.CollectionUtils2;

import java.util.ArrayList;
import java.util.List;

import parcels.ParcelHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionLiteralNode extends Node<CollectionLiteralNode.Definition> {

    public static final String TYPE = "collection_literal";
    /**
     * Child nodes in the same order as the definition's members; that order becomes the order of
     * the resulting collection.
     */
    private List<Node> mMembers;

    @Override
    protected Type.Any evaluate(VariableScope variableScope, IUpdatables updatables) {
        // A new list is built on every call; an empty members list yields an empty collection.
        List<Type.Any> members = new ArrayList<>();

        for (Node node : mMembers) {
            members.add(node.value(variableScope, updatables));
        }

        return new StaticGenericCollection<>(members);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ParcelHelper.writeParcelable(parcel, flags, (Definition) getDefinition());
    }

    private CollectionLiteralNode(Definition definition) {
        super(definition);
        mMembers = CollectionUtils2.constructAll(Definition.getMembers(definition));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CollectionLiteralNode> CREATOR = new Parcelable.Creator<CollectionLiteralNode>() {

        @Override
        public CollectionLiteralNode createFromParcel(Parcel parcel) {
            return new CollectionLiteralNode((CollectionLiteralNode.Definition) ParcelHelper.readParcelable(parcel, CollectionLiteralNode.Definition.class));
        }

        @Override
        public CollectionLiteralNode[] newArray(int i) {
            return new CollectionLiteralNode[i];
        }
    };



    public static class Definition implements Node.Definition {

        private List<Node.Definition> mMembers;

        private Definition(List<Node.Definition> members) {
            mMembers = members;
        }

        public Definition(JSONObject json) throws UnknownNodeType, JSONException {
            super();

            // getJSONArray throws a JSONException when "members" is absent or is not an array, so
            // the JSON must carry it, even when it is empty.
            JSONArray membersArray = json.getJSONArray("members");

            if(membersArray == null)
                throw new JSONException("Members property missing or invalid.");

            mMembers = new ArrayList<>();

            // Each member must be a JSON object. A malformed member or an unknown node type aborts
            // the whole definition; it is not skipped.
            for (int i = 0; i < membersArray.length(); i++) {
                Node.Definition memberNode = NodeFactory.parseNode(membersArray.getJSONObject(i));
                mMembers.add(memberNode);
            }
        }

        static List<Node.Definition> getMembers(Definition definition) {
            return definition.mMembers;
        }

        @Override
        public Node construct() {
            return new CollectionLiteralNode(this);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            // Writes only the member list; the private list constructor used by CREATOR restores
            // it in the same order.
            ParcelHelper.writeParcelableList(parcel, mMembers);
        }

        public static final Parcelable.Creator<Definition> CREATOR = new Parcelable.Creator<Definition>() {
            @Override
            public Definition[] newArray(int size) {
                return new Definition[size];
            }

            @Override
            public Definition createFromParcel(Parcel source) {
                return new Definition(ParcelHelper.readParcelableList(source, Node.Definition.class));
            }
        };
    }
}
