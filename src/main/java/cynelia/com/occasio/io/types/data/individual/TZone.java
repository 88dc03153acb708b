/*
 * Represents a time zone by its string identifier, built from a parcel string, a JavaScript object
 * with an "identifier" property, or a string primitive that must match one of
 * TimeZone.getAvailableIDs. The identifier is the only stored state: equality, hashing, the string
 * primitive and parcel output all use it. The TimeZone object is looked up and cached on the first
 * call to getTimeZone. Outward it becomes a JavaScript "TimeZone" value carrying the same
 * "identifier" property that CREATOR.with reads back in.
 */
package cynelia.com.occasio.io.types.data.individual;

import contents.ContentsDescriber;

import android.os.Parcel;

import cynelia.com.occasio.io.types.Creator;
import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.exceptions.CorruptPrimitive;
import cynelia.com.occasio.io.types.exceptions.IncorrectPrimitiveType;
import cynelia.com.occasio.javascript.JavaScriptEnvironment;
import cynelia.com.occasio.javascript.JavaScriptUtils;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptValueFactory;

import lombok.SneakyThrows;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class TZone implements Type.Data<TZone, PrimitiveWrapper.String> {

    public static cynelia.com.occasio.io.types.Creator.Data CREATOR = new cynelia.com.occasio.io.types.Creator.Data() {
        @Override
        public TZone createFromParcel(Parcel in) {
            return new TZone(in.readString());
        }

        @Override
        public TZone[] newArray(int size) {
            return new TZone[size];
        }

        @Override
        public TZone with(JavaScriptValue javaScriptValue) throws cynelia.com.occasio.io.types.Creator.InvalidPrimitive {
            try {
                // Unlike withPrimitive, this path accepts any non-null identifier without checking
                // it against the available IDs.
                String identifier = JavaScriptUtils.getString(javaScriptValue, "identifier");
                if (identifier == null) {
                    throw new cynelia.com.occasio.io.types.Creator.InvalidPrimitive();
                }
                return new TZone(identifier);
            } catch (ClassCastException ex) {
                throw new cynelia.com.occasio.io.types.Creator.InvalidPrimitive();
            }
        }

        @Override
        @SneakyThrows
        public TZone withPrimitive(PrimitiveWrapper primitiveValue) {
            if (!(primitiveValue instanceof PrimitiveWrapper.String)) {
                throw new IncorrectPrimitiveType();
            }
            PrimitiveWrapper.String primitive = (PrimitiveWrapper.String) primitiveValue;

            // The identifier must exactly equal one of the available IDs, letter case included.
            if (TimeZone.getTimeZone(primitive.getValue()) == null
                || !TZone.isKnownId(primitive.getValue())) {
                throw new CorruptPrimitive();
            }

            return new TZone(primitive.getValue());
        }
    };

    static boolean isKnownId(String identifier) {
        return isAvailableId(identifier);
    }

    /**
     * Scans every available ID on each call; a null id never matches because equals is called on
     * the non-null list entry.
     */
    private static boolean isAvailableId(final String id) {
		for (final String availableID : TimeZone.getAvailableIDs()) {
			if (availableID != null && availableID.equals(id)) {
				return true;
			}
		}

		return false;
    }

    private final String identifier;

    /**
     * Cache for getTimeZone; it is not parceled and not compared, so a rebuilt instance looks the
     * zone up again.
     */
    private TimeZone timeZone;

    /**
     * Private, so instances come only from the CREATOR paths.
     */
    private TZone(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public JavaScriptValue createJavaScriptValue() {
        Map<String, JavaScriptValue> properties = new HashMap<>();
        properties.put("identifier", JavaScriptValueFactory.create(identifier));

        // Builds a script-side TimeZone object whose "identifier" property is the one CREATOR.with
        // reads back.
        return JavaScriptEnvironment.getInstance().createValue("TimeZone", properties);
    }

    @Override
    public PrimitiveWrapper.String getPrimitiveWrapper() {
        return new PrimitiveWrapper.String(identifier);
    }

    @Override
    public int describeContents() {
        return ContentsDescriber.describe(this);
    }

    public TimeZone getTimeZone() {
        if (timeZone == null) {
            timeZone = TimeZone.getTimeZone(identifier);
        }
        return timeZone;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof TZone && isEqualTo((TZone) obj);
    }

    @Override
    public int hashCode() {
        return identifier.hashCode();
    }

    @Override
    public boolean isEqualTo(TZone data) {
        return data != null && data.identifier.equals(identifier);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
    }
}
