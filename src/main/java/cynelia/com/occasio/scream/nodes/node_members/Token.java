/*
 * Pairs a name with an expression node parsed from JSON. Definition requires "name" and "expr"
 * keys, records the expression's "node" type string, and hands the expression object to
 * NodeFactory.parseNode. The Definition is what gets parceled, writing name, node definition and
 * type in that order. construct builds a Token, which creates its node once from the stored node
 * definition.
 */
package cynelia.com.occasio.scream.nodes.node_members;

import android.os.Parcel;
import android.os.Parcelable;

import cynelia.com.occasio.scream.exceptions.nodes.UnknownNodeType;
import cynelia.com.occasio.scream.nodes.Node;
import cynelia.com.occasio.scream.nodes.NodeFactory;
import cynelia.com.occasio.utils.Constructable;

import parcels.ParcelHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class Token {
    private final Node mNode;

    public Node getNode() {
        return mNode;
    }

    private Token(final Definition definition) {
        // The node is created once, when the Token is created, and getNode returns that same
        // instance on every call.
        mNode = definition.mNode.construct();
    }

    public static class Definition implements Parcelable, Constructable<Token> {
        public final String name;
        private final Node.Definition mNode;
        private final String mExpressionNodeType;

        public Definition(final JSONObject properties) throws UnknownNodeType, JSONException  {
            // Both keys must be present. Later, getString and getJSONObject still throw
            // JSONException if the values have the wrong type.
            if (!properties.has("name") || !properties.has("expr")) {
                throw new JSONException("Tokens property not found or is invalid");
            }

            name = properties.getString("name");

            JSONObject param = properties.getJSONObject("expr");
            // The expression must carry a string "node" key, or JSONException is thrown before
            // parsing starts. The value is kept here only so it can be parceled.
            mExpressionNodeType = param.getString("node");

            mNode = NodeFactory.parseNode(param);
        }

        /**
         * CREATOR uses this constructor to rebuild a definition from parcel fields without any
         * JSON checks.
         */
        public Definition(final String name, final Node.Definition node, final String expressionNodeType) {
            this.name = name;
            this.mNode = node;
            this.mExpressionNodeType = expressionNodeType;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the read order in createFromParcel. Java evaluates the
            // constructor arguments there left to right, which reads name, node, then type.
            dest.writeString(name);
            ParcelHelper.writeParcelable(dest, flags, mNode);
            dest.writeString(mExpressionNodeType);
        }

        public static final Parcelable.Creator<Definition> CREATOR = new Parcelable.Creator<Definition>() {
            @Override
            public Definition createFromParcel(Parcel source) {
                return new Definition(
                        source.readString(),
                        ParcelHelper.readParcelable(source, Node.Definition.class),
                        source.readString());
            }

            @Override
            public Definition[] newArray(int size) {
                return new Definition[size];
            }
        };

        @Override
        public Token construct() {
            return new Token(this);
        }
    }
}
