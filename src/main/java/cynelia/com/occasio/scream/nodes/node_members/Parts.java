/*
 * Holds a list of named data items and a set of token expressions, both read from two JSON arrays,
 * and gives access to the node built for each token. Definition parses and checks the JSON, keeps
 * only tokens whose name matches a data item, and is the part that gets parceled. Parts writes
 * only its Definition to a parcel, and on creation passes the token definitions through
 * CollectionUtils2.constructAll to get runtime tokens. evaluateExpression looks up one of those
 * tokens by name and returns its node.
 */
package cynelia.com.occasio.scream.nodes.node_members;

import android.os.Parcel;
import android.os.Parcelable;

import cynelia.com.occasio.scream.exceptions.nodes.UnknownNodeType;
import cynelia.com.occasio.scream.nodes.Node;
import cynelia.com.occasio.utils.CollectionUtils2;
import cynelia.com.occasio.utils.Constructable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import parcels.ParcelHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Parts implements Parcelable {

    private final Definition mDefinition;
    private final Map<String, Token> mTokens;

    private Parts(final Definition definition) {
        mDefinition = definition;
        // The token map is rebuilt from the definition each time a Parts is created, including
        // after unparceling, because only the Definition crosses the parcel.
        mTokens = CollectionUtils2.constructAll(mDefinition.mTokens);
    }

    /**
     * Returns the definition's own list reference, so callers see the same list the Definition
     * holds.
     */
    public Collection<DataItem> getParts() {
        return mDefinition.mParts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the Definition is written; CREATOR reads it back and the private constructor
        // rebuilds the tokens from it.
        ParcelHelper.writeParcelable(dest, flags, mDefinition);
    }

    public static Parcelable.Creator<Parts> CREATOR = new Parcelable.Creator<Parts>() {
        @Override
        public Parts createFromParcel(Parcel source) {
            return new Parts(ParcelHelper.readParcelable(source, Definition.class));
        }

        @Override
        public Parts[] newArray(int size) {
            return new Parts[size];
        }
    };

    public Node evaluateExpression(final String name) {
        // The name must belong to a token that Definition kept. For any other name, get returns
        // null and getNode throws NullPointerException.
        return mTokens.get(name).getNode();
    }

    public static class Definition implements Parcelable, Constructable<Parts> {
        private final List<DataItem> mParts;
        private final Map<String, Token.Definition> mTokens;

        /**
         * Missing "type", "data" or "name" keys become empty strings through optString, so
         * validate() decides whether an entry is acceptable.
         */
        public Definition(final JSONArray parts, final JSONArray tokens) throws UnknownNodeType, JSONException {
            mParts = new ArrayList<>();
            for (int i = 0; i < parts.length(); i++) {
                JSONObject param = parts.getJSONObject(i);

                DataItem dataItem = new DataItem(
                        param.optString("type"),
                        param.optString("data"),
                        param.optString("name"));

                // Inserting at index i appends, because i always equals the list's current size
                // here.
                mParts.add(i, dataItem);
                if (!dataItem.validate()) {
                    throw new JSONException("Tokens data property is invalid (1)");
                }
            }

            mTokens = new HashMap<>();
            for (int i = 0; i < tokens.length(); i++) {
                Token.Definition expression = new Token.Definition(tokens.getJSONObject(i));

                // Tokens whose name matches no data item are dropped without error, and a later
                // token with a repeated name replaces the earlier one. Example: parts named "a"
                // and "b" with tokens "a" and "c" keep only token "a".
                if (doesDataTokenExist(expression.name)) {
                    mTokens.put(expression.name, expression);
                }
            }
        }

        /**
         * Linear scan over all parts for each token, comparing by equals. The name is never null
         * here because getString supplied it.
         */
        private boolean doesDataTokenExist(String name) {
            for (DataItem item : mParts) {
                if (name.equals(item.name)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Used by CREATOR to rebuild from parcel data, with no validation or filtering.
         */
        private Definition(final List<DataItem> parts, final Map<String, Token.Definition> tokens) {
            mParts = parts;
            mTokens = tokens;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The list is written before the map, and createFromParcel must read them in the same
            // order.
            dest.writeTypedList(mParts);
            ParcelHelper.writeParcelableMap(dest, mTokens);
        }

        public static Parcelable.Creator<Definition> CREATOR = new Parcelable.Creator<Definition>() {
            @Override
            public Definition createFromParcel(Parcel source) {
                return new Definition(
                        source.createTypedArrayList(DataItem.CREATOR),
                        ParcelHelper.readParcelableMap(source, Token.Definition.class));
            }

            @Override
            public Definition[] newArray(int size) {
                return new Definition[size];
            }
        };

        /**
         * Each call returns a new Parts with freshly built tokens.
         */
        @Override
        public Parts construct() {
            return new Parts(this);
        }
    }
}
