/*
 * Models a place that is either a fixed point or, in a subclass, the user's current position, and
 * moves it between JavaScript objects, JSON string primitives and parcels. Every reader of the
 * point goes through getLatitudeLongitude. A subclass that overrides it and isUserLocation
 * therefore changes what resolve, ifUserLocation, the JavaScript value and the primitive all see.
 * The base class always answers with its fixed point and ignores the updatables it is passed.
 */
package cynelia.com.occasio.io.types.data.individual;

import android.os.Parcel;

import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.exceptions.CorruptPrimitive;
import cynelia.com.occasio.io.types.exceptions.IncorrectPrimitiveType;
import cynelia.com.occasio.javascript.JavaScriptEnvironment;
import cynelia.com.occasio.javascript.JavaScriptUtils;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptValueFactory;
import cynelia.com.occasio.update_notifications.DefaultUpdatables;
import cynelia.com.occasio.update_notifications.IUpdatables;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A place: a fixed point, whose primitive is {"latitude": .., "longitude": ..}, or the user's own
 * position, which a subclass reports as the device finds it.
 */
public class Location extends BaseValue<Location> implements Type.Data<Location, PrimitiveWrapper.String>
{
    public static cynelia.com.occasio.io.types.Creator.Data CREATOR = new cynelia.com.occasio.io.types.Creator.Data()
    {
        @Override
        public Location
        with(JavaScriptValue jsValue) throws cynelia.com.occasio.io.types.Creator.InvalidPrimitive
        {
            // When either coordinate comes back null, creation fails with InvalidPrimitive rather
            // than defaulting to zero.
            java.lang.Number latitude = JavaScriptUtils.getNumber(jsValue, "latitude");
            java.lang.Number longitude = JavaScriptUtils.getNumber(jsValue, "longitude");
            if (latitude == null || longitude == null)
            {
                throw new cynelia.com.occasio.io.types.Creator.InvalidPrimitive();
            }
            return new Location(latitude.doubleValue(), longitude.doubleValue());
        }

        @Override
        public Location
        withPrimitive(PrimitiveWrapper primitive)
        {
            if (!(primitive instanceof PrimitiveWrapper.String))
            {
                throw new IncorrectPrimitiveType();
            }
            try
            {
                // getDouble throws JSONException for a missing key or a non-numeric value, just as
                // the JSONObject constructor does for malformed text, and both cases end as
                // CorruptPrimitive.
                JSONObject json = new JSONObject(((PrimitiveWrapper.String) primitive).getValue());
                return new Location(json.getDouble("latitude"), json.getDouble("longitude"));
            }
            catch (JSONException e)
            {
                throw new CorruptPrimitive(e);
            }
        }

        @Override
        public Location
        createFromParcel(Parcel source)
        {
            // Java evaluates arguments left to right, so the first double read is the latitude,
            // matching the order in which writeToParcel writes them.
            return new Location(source.readDouble(), source.readDouble());
        }

        @Override
        public Location[]
        newArray(int size)
        {
            return new Location[size];
        }
    };

    private final LatitudeLongitude latitudeLongitude;

    public
    Location(double latitude, double longitude)
    {
        this.latitudeLongitude = new LatitudeLongitude(latitude, longitude);
    }

    /**
     * For the user's position, which has no fixed point.
     */
    protected
    Location()
    {
        // Leaves the point null; the equality and hash code below treat that case on its own.
        this.latitudeLongitude = null;
    }

    public boolean
    isUserLocation()
    {
        return false;
    }

    /**
     * The point, or null while the user's position is unknown.
     */
    public LatitudeLongitude
    getLatitudeLongitude(IUpdatables updatables)
    {
        return latitudeLongitude;
    }

    public LatitudeLongitude
    resolve(IUpdatables updatables)
    {
        return getLatitudeLongitude(updatables);
    }

    /**
     * The first function's result for the user's position, else the second's for the fixed point.
     */
    public <R> R
    ifUserLocation(Function0<? extends R> userLocation, Function1<? super LatitudeLongitude, ? extends R> fixed)
    {
        // Reads the fixed point with DefaultUpdatables.INSTANCE, so a caller cannot pass its own
        // updatables here.
        return isUserLocation() ? userLocation.invoke() : fixed.invoke(getLatitudeLongitude(DefaultUpdatables.INSTANCE));
    }

    @Override
    public JavaScriptValue
    createJavaScriptValue()
    {
        LatitudeLongitude point = getLatitudeLongitude(DefaultUpdatables.INSTANCE);
        // With no known point there is no JavaScript object to build, so null is returned.
        if (point == null)
        {
            return null;
        }
        Map<String, JavaScriptValue> fields = new HashMap<>();
        fields.put("latitude", JavaScriptValueFactory.create(point.getLatitude()));
        fields.put("longitude", JavaScriptValueFactory.create(point.getLongitude()));
        return JavaScriptEnvironment.getInstance().createValue("Location", fields);
    }

    @Override
    public PrimitiveWrapper.String
    getPrimitiveWrapper()
    {
        LatitudeLongitude point = getLatitudeLongitude(DefaultUpdatables.INSTANCE);
        // Builds the JSON by string concatenation with Double.toString, so 52.5 and 13.4 give
        // {"latitude":52.5,"longitude":13.4}, the form that withPrimitive reads; an unknown point
        // gives a wrapper holding null.
        return new PrimitiveWrapper.String(point == null ? null
            : "{\"latitude\":" + point.getLatitude() + ",\"longitude\":" + point.getLongitude() + "}");
    }

    @Override
    public boolean
    isEqualTo(Location other)
    {
        if (other == null || isUserLocation() != other.isUserLocation())
        {
            return false;
        }
        // Any two user locations are equal wherever the device is; fixed points match only when
        // both coordinates are exactly equal as doubles.
        return isUserLocation() || (latitudeLongitude.getLatitude() == other.latitudeLongitude.getLatitude()
            && latitudeLongitude.getLongitude() == other.latitudeLongitude.getLongitude());
    }

    @Override
    public int
    hashCode()
    {
        // All user locations hash to 0, in keeping with their all being equal to each other.
        return latitudeLongitude == null ? 0 : Double.hashCode(latitudeLongitude.getLatitude()) * 31 + Double.hashCode(latitudeLongitude.getLongitude());
    }

    @Override
    public void
    writeToParcel(Parcel dest, int flags)
    {
        dest.writeDouble(latitudeLongitude.getLatitude());
        dest.writeDouble(latitudeLongitude.getLongitude());
    }
}
