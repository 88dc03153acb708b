/*
 * Describes one schema attribute: its name and a type name, which DataTypeRegistry resolves to a
 * data type creator. The JSON constructor requires a "type" key and fails if the registry returns
 * null for it. The string constructor, which CREATOR uses, does the same lookup without that
 * check. Only the two strings are parceled, so the data type is looked up again when the attribute
 * is read back.
 */
package cynelia.com.occasio.scream.schema;

import android.os.Parcel;
import android.os.Parcelable;

import cynelia.com.occasio.io.types.Type;

import datatypes.DataTypeRegistry;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

public class Attribute<T extends Type.Data> implements Parcelable {
    private final String mAttributeName;
    private final String mTypeName;
    private final cynelia.com.occasio.io.types.Creator.Data mDataType;

    /**
     * SneakyThrows lets the checked JSONException escape even though the constructor declares no
     * throws clause.
     */
    @SneakyThrows
    public Attribute(final String attributeName, final JSONObject json) {
        mAttributeName = attributeName;

        if (json == null) {
            throw new JSONException("null json");
        }

        mTypeName = json.getString("type");

        mDataType = DataTypeRegistry.findByName(mTypeName);
        if (mDataType == null) {
            throw new JSONException("Type not found: " + mTypeName);
        }
    }

    public Attribute(final String attributeName, final String typeName) {
        mAttributeName = attributeName;
        mTypeName = typeName;
        // Unlike the JSON constructor, this one keeps a null result from findByName, so
        // getDataType can return null for a type name that is not registered.
        mDataType = DataTypeRegistry.findByName(mTypeName);
    }

    public String getName() {
        return mAttributeName;
    }

    public String getTypeName() { return mTypeName; }

    public cynelia.com.occasio.io.types.Creator.Data getDataType() {
        return mDataType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAttributeName);
        dest.writeString(mTypeName);
    }

    public static final Parcelable.Creator<Attribute> CREATOR = new Parcelable.Creator<Attribute>() {
        @Override
        public Attribute createFromParcel(Parcel source) {
            // The arguments are evaluated left to right, reading the name and then the type name,
            // which matches writeToParcel.
            return new Attribute(source.readString(), source.readString());
        }

        @Override
        public Attribute[] newArray(int size) {
            return new Attribute[size];
        }
    };
}
