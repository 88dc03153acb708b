/*
 * A node with no parameters and no state that evaluates to true. Its Definition parcels as an
 * empty payload, and the node parcels only its definition, so a trip through a Parcel rebuilds an
 * equivalent node.
 */
package cynelia.com.occasio.scream.nodes;

import android.os.Parcel;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.data.individual.Bool;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import parcels.ParcelHelper;

public class GooglePayAvailableNode extends Node<GooglePayAvailableNode.Definition> {

    private GooglePayAvailableNode(Definition definition) {
        super(definition);
    }

    @Override
    protected Type.Any evaluate(VariableScope variableScope, IUpdatables updatables) {
        // Returns a new Bool(true) on every call, whatever the scope, and leaves the updatables
        // untouched.
        return new Bool(true);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ParcelHelper.writeParcelable(parcel, flags, (Definition) getDefinition());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static Creator<GooglePayAvailableNode> CREATOR = new Creator<GooglePayAvailableNode>() {

        @Override
        public GooglePayAvailableNode createFromParcel(Parcel parcel) {
            return new GooglePayAvailableNode((Definition) ParcelHelper.readParcelable(parcel, Definition.class));
        }

        @Override
        public GooglePayAvailableNode[] newArray(int i) {
            return new GooglePayAvailableNode[i];
        }
    };

    public static class Definition implements Node.Definition {

        @Override
        public Node construct() {
            return new GooglePayAvailableNode(this);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Nothing is written here. CREATOR below likewise reads nothing and returns a new
         * Definition, so the two stay in step.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
        }

        public static Creator<Definition> CREATOR = new Creator<Definition>() {

            @Override
            public Definition createFromParcel(Parcel parcel) {
                return new Definition();
            }

            @Override
            public Definition[] newArray(int i) {
                return new Definition[i];
            }
        };
    }
}
