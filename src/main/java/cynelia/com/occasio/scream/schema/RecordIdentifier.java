/*
 * Pairs an id value with its source and defines equality on that pair, so identifiers can key the
 * schema's record maps and travel in parcels. IDType normalizes ids from JSON, scripts and text
 * into a Long, a Double or a String. It compares them by their text, so ids of different Java
 * types that print alike are equal. The enclosing identifier writes its IDType as a nested
 * parcelable followed by the source key, and reads them back in that order.
 */
package cynelia.com.occasio.scream.schema;

import android.os.Parcel;
import android.os.Parcelable;

import cynelia.com.occasio.javascript.JavaScriptValue;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Names one record of an entity: its id and where it came from, the bundled app definition
 * (Global) or the user, through scripts (User). Ids are numbers or strings; 7 and "7" are the
 * same id.
 */
public class RecordIdentifier implements Parcelable {

    public enum Source {
        Global("global"),
        User("user");

        /**
         * The text written to parcels and returned by toString, and read back by fromString.
         */
        private final String key;

        Source(String key) {
            this.key = key;
        }

        /**
         * Anything but "user" is the app definition's.
         */
        public static Source fromString(String value) {
            // Null and "global" both give Global.
            return User.key.equals(value) ? User : Global;
        }

        @Override
        public String toString() {
            return key;
        }
    }

    public static class IDType implements Parcelable {
        /**
         * A Long, a Double or a String when built by the factories here; createFromParcel keeps
         * whatever type readValue returns.
         */
        private final Object value;

        private IDType(Object value) {
            this.value = value;
        }

        public Object getUnwrapped() {
            return value;
        }

        public static IDType fromJson(JSONObject json) throws JSONException {
            return fromJsonWithKey(json, "_id");
        }

        /**
         * Throws JSONException when the key is missing and IllegalArgumentException when it holds
         * something other than a number or a string.
         */
        public static IDType fromJsonWithKey(JSONObject json, String key) throws JSONException {
            return fromObject(json.get(key));
        }

        /**
         * Throws IllegalArgumentException when an entry is not a number or a string.
         */
        public static ArrayList<IDType> identifierArrayFromJson(JSONArray array) {
            ArrayList<IDType> identifiers = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                identifiers.add(fromObject(array.opt(i)));
            }
            return identifiers;
        }

        public static IDType fromString(String value) {
            return new IDType(value);
        }

        public static IDType fromJavaScriptValue(JavaScriptValue value) {
            if (value.isNumber()) {
                // Numbers go through fromObject, so a script's 7.0 becomes the Long 7 and matches
                // the JSON id 7; anything else is taken in its string form.
                return fromObject(value.asNumber());
            }
            return new IDType(value.asString());
        }

        private static IDType fromObject(Object value) {
            if (value instanceof Number) {
                double number = ((Number) value).doubleValue();
                // Whole numbers become Long and others stay Double: 7.0 gives 7L, which prints as
                // "7", while 7.5 stays a Double that prints as "7.5".
                return new IDType(number == Math.rint(number) ? (Object) (long) number : (Object) number);
            }
            if (value instanceof String) {
                return new IDType(value);
            }
            throw new IllegalArgumentException("Not an identifier: " + value);
        }

        @Override
        public boolean equals(Object o) {
            // Compares the printed values, so the Long 7 and the String "7" are equal; hashCode
            // uses the same text, which keeps the two consistent.
            return o instanceof IDType && toString().equals(o.toString());
        }

        @Override
        public int hashCode() {
            return toString().hashCode();
        }

        @Override
        public String toString() {
            return String.valueOf(value);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeValue records the value's type, so readValue in createFromParcel gives back a
            // Long, Double or String as it was.
            dest.writeValue(value);
        }

        public static final Parcelable.Creator<IDType> CREATOR = new Parcelable.Creator<IDType>() {
            @Override
            public IDType createFromParcel(Parcel source) {
                return new IDType(source.readValue(IDType.class.getClassLoader()));
            }

            @Override
            public IDType[] newArray(int size) {
                return new IDType[size];
            }
        };
    }

    private final IDType mIdentifier;
    private final Source mSource;

    public RecordIdentifier(IDType identifier, Source source) {
        mIdentifier = identifier;
        mSource = source;
    }

    public IDType getIdentifier() {
        return mIdentifier;
    }

    public Source getSource() {
        return mSource;
    }

    public String getSourceAsString() {
        return mSource.toString();
    }

    /**
     * The id as text, as scripts and labels show it.
     */
    public String getDescription() {
        // The source is not part of the text, so Global 7 and User 7 describe alike.
        return mIdentifier.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RecordIdentifier)) return false;
        RecordIdentifier that = (RecordIdentifier) o;
        // Both parts must match: Global 7 and User 7 are different records.
        return mIdentifier.equals(that.mIdentifier) && mSource == that.mSource;
    }

    @Override
    public int hashCode() {
        // IDType hashes by its text, matching its equals, so equal identifiers land in the same
        // map bucket.
        return Objects.hash(mIdentifier, mSource);
    }

    @Override
    public String toString() {
        // Gives, for example, "user:7" through the source's key.
        return mSource + ":" + mIdentifier;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id is written before the source string, and createFromParcel must read them in this
        // order.
        dest.writeParcelable(mIdentifier, flags);
        dest.writeString(mSource.toString());
    }

    public static final Parcelable.Creator<RecordIdentifier> CREATOR = new Parcelable.Creator<RecordIdentifier>() {
        @Override
        public RecordIdentifier createFromParcel(Parcel source) {
            IDType identifier = source.readParcelable(IDType.class.getClassLoader());
            return new RecordIdentifier(identifier, Source.fromString(source.readString()));
        }

        @Override
        public RecordIdentifier[] newArray(int size) {
            return new RecordIdentifier[size];
        }
    };
}
