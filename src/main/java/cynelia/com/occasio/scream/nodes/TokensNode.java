/*
 * Builds a text value by joining a node's parts in order: literal string parts are copied, and
 * expression parts are evaluated in the current scope and rendered as text. The definition holds
 * the parts parsed from the JSON "data" and "tkns" arrays and is what gets parcelled; each node
 * constructs its own live Parts from it. Evaluation passes the updatables collector through to
 * every expression, so the caller learns which values the text depends on.
 */
package cynelia.com.occasio.scream.nodes;

import android.os.Parcel;
import android.os.Parcelable;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.scream.exceptions.nodes.UnknownNodeType;
import cynelia.com.occasio.scream.nodes.node_members.DataItem;
import cynelia.com.occasio.scream.nodes.node_members.Parts;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import parcels.ParcelHelper;

public class TokensNode extends Node<TokensNode.Definition> {
    public static final String TYPE = "tokens";

    public static class Definition implements Node.Definition {
        private final Parts.Definition mParts;

        /**
         * Both "data" and "tkns" must be arrays; getJSONArray throws JSONException otherwise,
         * which NodeFactory turns into UnknownNodeType.
         */
        public Definition(JSONObject json) throws UnknownNodeType, JSONException {
            final JSONArray partsList = json.getJSONArray("data");
            if (partsList == null)
                throw new JSONException("Parts property not found or is invalid");
            final JSONArray tokenList = json.getJSONArray("tkns");
            if (tokenList == null)
                throw new JSONException("Tokens property not found or is invalid");
            mParts = new Parts.Definition(partsList, tokenList);
        }

        private Definition(Parts.Definition parts) {
            mParts = parts;
        }

        @Override
        public Node construct() {
            return new TokensNode(this);
        }

        /*Parcelable.Creator for Definition*/
        public static Parcelable.Creator<TokensNode.Definition> CREATOR = new Parcelable.Creator<TokensNode.Definition>() {
            public Definition createFromParcel(Parcel in) {
                return new Definition((Parts.Definition) ParcelHelper.read(in, Parts.Definition.class));
            }
            public Definition[] newArray(int size) {
                return new Definition[size];
            }
        };

        @Override public int describeContents() {return 0;}

        @Override public void writeToParcel(Parcel dest, int flags) {
            ParcelHelper.write(dest, flags, mParts);
        }
    }

    public static Parcelable.Creator<TokensNode> CREATOR = new Parcelable.Creator<TokensNode>() {
        public TokensNode createFromParcel(Parcel in) {
            return new TokensNode((Definition) ParcelHelper.read(in, Definition.class));
        }

        public TokensNode[] newArray(int size) {
            return new TokensNode[size];
        }
    };

    /**
     * Writes only the definition, which TokensNode.CREATOR reads back.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {ParcelHelper.write(dest, flags, getDefinition());}

    private final Parts mParts;

    private TokensNode(Definition definition) {
        super(definition);

        // Each node builds its own Parts from the shared definition.
        mParts = definition.mParts.construct();
    }

    @Override protected Text evaluate(VariableScope variableScope, IUpdatables updatables) {
        // With no parts the result is an empty Text.
        String returnedValue = "";
        for (DataItem item : mParts.getParts()) {
            // String parts are appended as stored, with no evaluation.
            if (item.isStringType())
                returnedValue += item.data;
            else {
                // The expression's value is read through updatables, so changes to anything it
                // reads can be tracked.
                final Type.Any value = mParts.evaluateExpression(item.name).value(variableScope, updatables);
                // Example: parts "Hi " and an expression giving Text "Ann" yield "Hi Ann"; if the
                // expression gives a non-text value the output is "Hi (unknown)", and if it gives
                // null, "Hi (nil)".
                if (value instanceof Text)
                    returnedValue += ((Text)value).getValue();
                else if (value != null)
                    returnedValue += "(unknown)";
                else
                    returnedValue += ("(nil)");
            }
        }

        return new Text(returnedValue);
    }

    @Override public int describeContents() {return 0;}
}
