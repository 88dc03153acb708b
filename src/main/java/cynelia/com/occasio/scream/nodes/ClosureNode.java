/*
 * Builds closure values for the scream expression tree. The definition holds parameter names and a
 * body definition, read from JSON or from a Parcel. The node built from that definition constructs
 * its body node once. On each evaluation the node combines the scope's current variables, the
 * parameter names and that body node into a new Closure. Parceling the node writes only its
 * definition, so a node read back rebuilds its body node from that definition.
 */
package cynelia.com.occasio.scream.nodes;

import android.os.Parcel;

import cynelia.com.occasio.io.types.any.Closure;
import cynelia.com.occasio.scream.exceptions.nodes.UnknownNodeType;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import parcels.ParcelHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClosureNode extends Node<ClosureNode.Definition> {
    public static final String TAG = "ClosureNode";
    public static final String TYPE = "closure";

    /**
     * Body node, constructed once from the definition's body and passed to every Closure this node
     * returns.
     */
    private final Node mNode;

    public ClosureNode(Definition definition){
        super(definition);

        mNode = (Node) Definition.getNode(definition).construct();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ParcelHelper.writeParcelable(parcel, flags, (Definition) getDefinition());
    }

    @Override
    protected Closure evaluate(VariableScope scope, IUpdatables updatables) {
        // Takes whatever getAllVariables returns for this scope at evaluation time and passes the
        // updatables along to it, so each call builds a new Closure over the variables visible
        // then.
        return new Closure((java.util.Map) scope.getAllVariables(updatables), Definition.getVariables(getDefinition()), mNode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static Creator<ClosureNode> CREATOR = new Creator<ClosureNode>() {

        @Override
        public ClosureNode createFromParcel(Parcel parcel) {
            return new ClosureNode((Definition) ParcelHelper.readParcelable(parcel, Definition.class));
        }

        @Override
        public ClosureNode[] newArray(int i) {
            return new ClosureNode[i];
        }
    };

    public static class Definition implements Node.Definition {
        private final Node.Definition mNode;
        private final String[] mVariables;

        public Definition(String[] variables, Node.Definition node){
            mVariables = variables;
            mNode = node;
        }

        public Definition(JSONObject json) throws UnknownNodeType, JSONException {
            super();

            // The "args" array must exist and hold at least one entry, so a closure with no
            // parameters is rejected with a JSONException.
            JSONArray array = json.optJSONArray("args");

            if(array == null || array.length() <= 0){
                throw new JSONException("Property variable not found or is invalid");
            }

            mVariables = new String[array.length()];

            // Copies the names in order, and that order is what the Closure receives; for example,
            // "args": ["x", "y"] gives mVariables = {"x", "y"}.
            for (int i = 0; i < mVariables.length; i++) {
                mVariables[i] = array.optString(i);
            }

            mNode = NodeFactory.parseNode(json.optJSONObject("expr"));
        }

        static String[] getVariables(Definition definition) {
            return definition.mVariables;
        }

        static Node.Definition getNode(Definition definition) {
            return definition.mNode;
        }

        @Override
        public Node construct() {
            return new ClosureNode(this);
        }
        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            // The field order here must match Definition.CREATOR below: the string array first,
            // then the body definition.
            parcel.writeStringArray(mVariables);
            ParcelHelper.writeParcelable(parcel, flags, mNode);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static Creator<Definition> CREATOR = new Creator<Definition>() {

            @Override
            public Definition createFromParcel(Parcel parcel) {
                return new Definition(parcel.createStringArray(), (Node.Definition) ParcelHelper.readParcelable(parcel, Node.Definition.class));
            }

            @Override
            public Definition[] newArray(int i) {
                return new Definition[i];
            }
        };
    }
}
