/*
 * BeaconSet is a beacon filter made of a uuid, a major and a minor. A null uuid and a -1 major or
 * minor act as wildcards. It can be built from a script object or from a JSON string primitive
 * whose type is "ibeacon", or read from a parcel. The same wildcard checks decide both matches
 * against a seen Beacon and isEqualTo. Its own primitive form is Void, so it converts to no
 * primitive even though withPrimitive reads one.
 */
package cynelia.com.occasio.io.types.data.individual;

import contents.ContentsDescriber;

import android.os.Parcel;
import android.text.TextUtils;

import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.exceptions.CorruptPrimitive;
import cynelia.com.occasio.io.types.exceptions.IncorrectPrimitiveType;
import cynelia.com.occasio.javascript.JavaScriptEnvironment;
import cynelia.com.occasio.javascript.JavaScriptUtils;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptValueFactory;
import cynelia.com.occasio.region.beacon.manager.Beacon;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import beacon.manager.BeaconManager;

public class BeaconSet implements Type.Data<BeaconSet, PrimitiveWrapper.Void>, BeaconManager.BeaconCallback.BeaconFilter
{
    /**
     * Null means any uuid matches.
     */
    private final String uuid;
    private final int major;
    private final int minor;

    public static cynelia.com.occasio.io.types.Creator.Data CREATOR = new cynelia.com.occasio.io.types.Creator.Data()
    {
        // Both helpers truncate a script number to int.
        private Integer asMajorNumber(JavaScriptValue value) { return value.asNumber().intValue(); }
        private Integer asMinorNumber(JavaScriptValue value) { return value.asNumber().intValue(); }

        @Override
        public BeaconSet with(JavaScriptValue jsValue) throws cynelia.com.occasio.io.types.Creator.InvalidPrimitive
        {
            BeaconSet retval = null;
            String type = JavaScriptUtils.getString(jsValue, "type");

            // A missing type, like any type other than "ibeacon", is rejected.
            switch ((type == null) ? "" : type)
            {
            case "ibeacon":
            {
                // A missing uuid yields null here, which then matches every uuid; the JSON path
                // instead rejects a missing one.
                String        uuid   = JavaScriptUtils.getString(jsValue, "uuid");
                // Passes -1 as the default, the value the match methods treat as any major.
                Integer       major  = JavaScriptUtils.getProperty(jsValue, "major",  -1, this::asMajorNumber).intValue();
                Integer       minor  = JavaScriptUtils.getProperty(jsValue, "minor",  -1, this::asMinorNumber).intValue();

                retval = new BeaconSet(uuid, major, minor);
            }
            break;

            default:
            {
                throw new cynelia.com.occasio.io.types.Creator.InvalidPrimitive();
            }
            }

            return retval;
        }

        @Override
        public BeaconSet
        withPrimitive(PrimitiveWrapper primitive)
        {
            if (primitive instanceof PrimitiveWrapper.String)
            {
                try
                {
                    // The string must be JSON object text; a parse failure is printed and then
                    // ends in IncorrectPrimitiveType below.
                    JSONObject object = new JSONObject((String)((PrimitiveWrapper.String)primitive).getValue());
                    // optString returns an empty string when the key is absent, so the comparison
                    // cannot hit null.
                    String     type   = object.optString("type");

                    if (type.equals("ibeacon") == true)
                    {
                        String uuid = object.optString("uuid");

                        // An empty or missing uuid is treated as corrupt rather than as a
                        // wildcard.
                        if (TextUtils.isEmpty(uuid) == false)
                        {
                            // optInt falls back to -1, the wildcard, when major or minor is absent
                            // or not numeric.
                            int major = object.optInt("major", -1);
                            int minor = object.optInt("minor", -1);

                            return new BeaconSet(uuid, major, minor);
                        }
                        throw new CorruptPrimitive();
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

                // Reached for valid JSON whose type is not "ibeacon", and after a parse failure.
                throw new IncorrectPrimitiveType();
            }
            throw new IncorrectPrimitiveType();
        }

        @Override
        public BeaconSet
        createFromParcel(Parcel source)
        {
            // Same order as writeToParcel: uuid, which may be null, then major, then minor.
            String uuid  = source.readString();
            int    major = source.readInt();
            int    minor = source.readInt();

            return new BeaconSet(uuid, major, minor);
        }

        @Override
        public BeaconSet[]
        newArray(int size)
        {
            return new BeaconSet[size];
        }
    };

    public
    BeaconSet(String uuid, int major, int minor)
    {
        this.uuid  = uuid;
        this.major = major;
        this.minor = minor;
    }

    private boolean
    matchesMajor(int major)
    {
        // For example, a set with major -1 accepts a beacon with major 7, while a set with major 3
        // accepts only 3.
        return (this.major == -1) || (this.major == major);
    }

    private boolean
    matchesMinor(int minor)
    {
        return (this.minor == -1) || (this.minor == minor);
    }

    private boolean
    matchesUuid(String identifier)
    {
        // Exact, case-sensitive string comparison, so an uppercase and a lowercase form of one
        // uuid do not match.
        return (this.uuid == null) || (TextUtils.equals(this.uuid, identifier) == true);
    }

    @Override
    public UUID
    getUuid()
    {
        // UUID.fromString throws IllegalArgumentException for malformed text, and it cannot take a
        // null uuid.
        return UUID.fromString(uuid);
    }

    @Override
    public JavaScriptValue
    createJavaScriptValue()
    {
        HashMap<String, JavaScriptValue> fields = new HashMap<>();

        fields.put("type",       JavaScriptValueFactory.create("ibeacon"                  ));
        if (uuid != null)
            fields.put("uuid",   JavaScriptValueFactory.create(uuid.toString().toUpperCase()));
        fields.put("major",      JavaScriptValueFactory.create(Integer.valueOf(major)      ));
        fields.put("minor",      JavaScriptValueFactory.create(Integer.valueOf(minor)      ));

        // Built through the environment's "Beacon" constructor rather than as a plain object.
        return JavaScriptEnvironment.getInstance().createValue("Beacon", fields);
    }

    @Override
    public int
    describeContents()
    {
        return ContentsDescriber.describe(this);
    }

    @Override
    public PrimitiveWrapper.Void
    getPrimitiveWrapper()
    {
        return new PrimitiveWrapper.Void();
    }

    @Override
    public boolean
    equals(java.lang.Object object)
    {
        return (object instanceof BeaconSet) && (isEqualTo((BeaconSet)object));
    }

    /**
     * From the uuid alone, since a -1 major or minor matches any other.
     */
    @Override
    public int
    hashCode()
    {
        return (this.uuid == null) ? 0 : this.uuid.hashCode();
    }

    @Override
    public boolean
    isEqualTo(BeaconSet value)
    {
        // Only the wildcards of this set apply, so the relation is one-sided: a set with major -1
        // equals one with major 5, but not the other way round.
        return (value != null) &&
               (matchesUuid(value.uuid) == true) &&
               (matchesMajor(value.major) == true) &&
               (matchesMinor(value.minor) == true);
    }

    @Override
    public boolean
    matches(Beacon beacon)
    {
        // A beacon passes only when all three of uuid, major and minor match.
        return (matchesUuid(beacon.getUuid()) == true) &&
               (matchesMajor(beacon.getMajor()) == true) &&
               (matchesMinor(beacon.getMinor()) == true);
    }

    @Override
    public String
    toString()
    {
        return "BeaconSet: " + this.uuid + " " + ((this.major == 0) ? "*" : this.major) + " " + ((this.minor == 0) ? "*" : this.minor);
    }

    @Override
    public void
    writeToParcel(Parcel dest, int flags)
    {
        // A non-null uuid goes through UUID parsing, so writing a set with a malformed uuid
        // throws.
        dest.writeString((uuid == null) ? null : getUuid().toString());
        // Major and minor follow the uuid in the order createFromParcel reads them.
        dest.writeInt(major);
        dest.writeInt(minor);
    }
}
