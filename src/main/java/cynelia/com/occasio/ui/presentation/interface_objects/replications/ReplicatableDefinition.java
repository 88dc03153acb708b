/*
 * Parses the JSON for one replication: a node definition under "collection" and a variable name
 * under "variable".
 */
package cynelia.com.occasio.ui.presentation.interface_objects.replications;

import cynelia.com.occasio.io.types.exceptions.CorruptPrimitive;
import cynelia.com.occasio.io.types.exceptions.IncorrectPrimitiveType;
import cynelia.com.occasio.scream.exceptions.nodes.UnknownNodeType;
import cynelia.com.occasio.scream.nodes.Node;
import cynelia.com.occasio.scream.nodes.NodeFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplicatableDefinition {
    private final Node.Definition mCollectionNode;
    private final String mVariable;

    public ReplicatableDefinition(JSONObject jsonObject) throws JSONException {
        Node.Definition collectionNode;

        try {
            // A missing "collection" key throws JSONException from getJSONObject, which is caught
            // here along with node parse errors. All of them leave the collection node null, so
            // getCollectionNode may return null.
            collectionNode = NodeFactory.parseNode(jsonObject.getJSONObject("collection"));
        } catch (UnknownNodeType | JSONException | CorruptPrimitive | IncorrectPrimitiveType e) {
            e.printStackTrace();
            collectionNode = null;
        }
        mCollectionNode = collectionNode;
        // Unlike "collection", a missing or non-string "variable" throws JSONException out of the
        // constructor.
        mVariable = jsonObject.getString("variable");
    }

    public Node.Definition getCollectionNode() {
        return mCollectionNode;
    }

    public String getVariable() {
        return mVariable;
    }
}
