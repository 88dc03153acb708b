/*
 * A Parcelable three-string record for one part of a tokens node, where type decides whether data
 * or name matters. validate checks only the field that type needs, and any type other than the two
 * constants fails.
 */
package cynelia.com.occasio.scream.nodes.node_members;

import android.os.Parcel;
import android.os.Parcelable;

import android.text.TextUtils;

/**
 * One part of a tokens node: a literal string ("type":"string", its text in "data") or a token
 * ("type":"token", the token's "name").
 */
public class DataItem implements Parcelable {
    public static final String TYPE_STRING = "string";
    public static final String TYPE_TOKEN = "token";

    public final String type;
    public final String data;
    public final String name;

    public DataItem(String type, String data, String name) {
        this.type = type;
        this.data = data;
        this.name = name;
    }

    public boolean isStringType() {
        // The constant comes first, so a null type gives false instead of throwing.
        return TYPE_STRING.equals(type);
    }

    /**
     * A string part must hold its text; a token part must name its token.
     */
    public boolean validate() {
        if (isStringType()) {
            // Only null data is rejected; an empty string passes.
            return data != null;
        }
        // TextUtils.isEmpty rejects both a null name and an empty one.
        return TYPE_TOKEN.equals(type) && !TextUtils.isEmpty(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel is read by position, so this write order must match the argument order in
        // createFromParcel.
        dest.writeString(type);
        dest.writeString(data);
        dest.writeString(name);
    }

    public static final Parcelable.Creator<DataItem> CREATOR = new Parcelable.Creator<DataItem>() {
        @Override
        public DataItem createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the three reads return type, data and
            // name in the order they were written.
            return new DataItem(source.readString(), source.readString(), source.readString());
        }

        @Override
        public DataItem[] newArray(int size) {
            return new DataItem[size];
        }
    };
}
