/*
 * Describes one relation of an entity: its name, target entity, optional inverse relation name and
 * whether it is to-many. It is built either from a schema JSON object, resolving the target entity
 * by name through the Schema, or from plain fields. It round-trips through a Parcel in the order
 * name, entity, inverse name, many flag.
 */
package cynelia.com.occasio.scream.schema;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import parcels.ParcelHelper;

public class Relation implements Parcelable {
    public static final Parcelable.Creator<Relation> CREATOR = new Parcelable.Creator<Relation>() {
        @Override
        public Relation createFromParcel(Parcel source) {
            String relationName = source.readString();
            Entity entity = (Entity) ParcelHelper.readParcelable(source, Entity.class);
            String invertedRelationName = source.readString();
            // The many flag travels as a byte, 1 for true, matching writeToParcel.
            boolean many = source.readByte() != 0;
            return new Relation(relationName, entity, invertedRelationName, many);
        }

        @Override
        public Relation[] newArray(int size) {
            return new Relation[size];
        }
    };

    private final String mRelationName;
    private final Entity mEntity;
    private final String mInvertedRelationName;
    private final boolean mMany;

    public Relation(String relationName, Entity entity, String invertedRelationName, boolean many) {
        mRelationName = relationName;
        mEntity = entity;
        mInvertedRelationName = invertedRelationName;
        mMany = many;
    }

    /**
     * Requires a non-null object with "entity" and "many" keys, and a missing one throws
     * JSONException; "inverse" is optional and stays null when absent.
     */
    public Relation(String relationName, JSONObject json, Schema studioSchema) throws JSONException {
        mRelationName = relationName;

        if (json == null) {
            throw new JSONException("Json is null");
        }

        mEntity = studioSchema.getEntity(json.getString("entity"));

        mInvertedRelationName = json.optString("inverse", null);

        if (json.has("many")) {
            mMany = json.getBoolean("many");
        } else {
            throw new JSONException("Inverted relation name key not found");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Entity getEntity() {
        return mEntity;
    }

    public String getInvertedRelationName() {
        return mInvertedRelationName;
    }

    public String getRelationName() {
        return mRelationName;
    }

    public boolean isMany() {
        return mMany;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mRelationName);
        ParcelHelper.writeParcelable(dest, flags, mEntity);
        dest.writeString(mInvertedRelationName);
        dest.writeByte((byte) (mMany ? 1 : 0));
    }
}
