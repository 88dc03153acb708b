/*
 * Evaluates to the value bound to a variable name in the current scope, handing the updatables
 * collector to the scope lookup so it can record the dependency. The definition holds only the
 * name, read from the JSON "name" field or given directly, and is what gets parcelled.
 */
package cynelia.com.occasio.scream.nodes;

import android.os.Parcel;
import android.os.Parcelable;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import org.json.JSONException;
import org.json.JSONObject;

import parcels.ParcelHelper;

public class VariableNode extends Node<VariableNode.Definition> {
    public static final String TAG = "VariableNode";

    public static class Definition implements Node.Definition {
        public final String mVariableName;

        /**
         * Writes the name alone; CREATOR below reads it back with readString, so both must keep
         * the same order and format.
         */
        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mVariableName);
        }

        /**
         * Lets code create a variable reference without JSON, as the public VariableNode
         * constructor does.
         */
        public Definition(String variableName) {
            mVariableName = variableName;
        }

        @Override public int describeContents() {return 0;}

        @Override
        public Node construct() {
            return new VariableNode(this);
        }

        public Definition(JSONObject json) throws JSONException {
            // A missing "name" makes getString throw JSONException.
            mVariableName = json.getString("name");
        }

        public static Parcelable.Creator<Definition> CREATOR = new Parcelable.Creator<Definition>() {
            @Override
            public Definition createFromParcel(Parcel in) {
                return new Definition(in.readString());
            }

            @Override
            public Definition[] newArray(int size) {
                return new Definition[size];
            }
        };
    }

    public static final String TYPE = "variable";

    static public Parcelable.Creator<VariableNode> CREATOR = new Parcelable.Creator<VariableNode>() {
        public VariableNode createFromParcel(Parcel in) {
            return new VariableNode((Definition) ParcelHelper.read(in, Definition.class));
        }

        public VariableNode[] newArray(int size) {
            return new VariableNode[size];
        }
    };

    /**
     * The result depends entirely on the scope passed in; the node keeps no value of its own.
     */
    @Override protected Type.Any evaluate(VariableScope variableScope, IUpdatables updatables) {
        return variableScope.getValueForVariableName(getDefinition().mVariableName, updatables);
    }

    /**
     * Delegates to the definition so that CREATOR can rebuild the node through ParcelHelper.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {ParcelHelper.write(dest, flags, getDefinition());}

    public VariableNode(String name) {
        super(new Definition(name));
    }

    private VariableNode(Definition definition) {
        super(definition);
    }

    @Override public int describeContents() {return 0;}
}
