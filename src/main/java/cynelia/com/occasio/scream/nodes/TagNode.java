/*
 * Represents a constant tag node: its definition wraps the JSON "name" string in an Enumeration,
 * and evaluation returns that same Enumeration whatever the scope. Node and definition are both
 * Parcelable; the node writes only its definition, so a round trip rebuilds the node from the tag
 * alone.
 */
package cynelia.com.occasio.scream.nodes;

import android.os.Parcel;

import cynelia.com.occasio.io.types.Creator;
import cynelia.com.occasio.io.types.data.individual.Enumeration;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import org.json.JSONException;
import org.json.JSONObject;

import parcels.ParcelHelper;

public class TagNode extends Node<TagNode.Definition> {
    public static final String TYPE = "tag";

    public static class Definition implements Node.Definition {
        private final Enumeration tag;

        public Definition(JSONObject json) throws JSONException {
            // Rejects a missing name and any non-string value, such as a number, before it reaches
            // Enumeration.
            if (!json.has("name") || !(json.get("name") instanceof String))
                throw new JSONException("Name property not found or is invalid");
            tag = new Enumeration(json.getString("name"));
        }

        /**
         * Used only when reading back from a Parcel.
         */
        private Definition(Enumeration tag) {
            this.tag = tag;
        }

        @Override
        public Node construct() {
            return new TagNode(this);
        }

        /*Creator for Definition*/
        public static Creator CREATOR = new Creator() {
            @Override
            public Definition createFromParcel(Parcel in) {
                // Reads the tag in the same form that writeToParcel below wrote it.
                return new Definition((Enumeration) ParcelHelper.read(in, Enumeration.class));
            }
            @Override
            public Definition[] newArray(int size) {
                return new Definition[size];
            }
        };

        @Override public int describeContents() {return 0;}

        @Override public void writeToParcel(Parcel dest, int flags) {
            ParcelHelper.write(dest, flags, tag);
        }
    }

    public static Creator CREATOR = new Creator() {
        @Override
        public TagNode createFromParcel(Parcel in) {
            return new TagNode((Definition) ParcelHelper.read(in, Definition.class));
        }

        @Override
        public TagNode[] newArray(int size) {
            return new TagNode[size];
        }
    };

    /**
     * The node has no state beyond its definition, which TagNode.CREATOR reads back.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {ParcelHelper.write(dest, flags, getDefinition());}

    private TagNode(Definition definition) {
        super(definition);
    }

    /**
     * Ignores the scope and records no dependencies, so the result never changes.
     */
    @Override protected Enumeration evaluate(VariableScope variableScope, IUpdatables updatables) {
        return getDefinition().tag;
    }

    @Override public int describeContents() {return 0;}
}
