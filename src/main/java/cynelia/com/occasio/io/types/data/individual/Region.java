/*
 * Parses a JSON description of an area into squares and answers whether a point falls in any of
 * them. The original JSON text is kept as the string value, with the parsed squares held alongside
 * it. The constructor is private, so parse is the only way to build a Region, and that keeps the
 * text and the squares in step.
 */
package cynelia.com.occasio.io.types.data.individual;

import cynelia.com.occasio.io.types.exceptions.CorruptPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An area made of squares on the map, each a centre and a span in degrees; its primitive is
 * {"regions": [{"latitude", "longitude", "span"}]}.
 */
public class Region extends BaseStringData<Region>
{
    public static cynelia.com.occasio.io.types.Creator.Data CREATOR = cynelia.com.occasio.io.types.Creator.Data.ofString(Region::parse, Region[]::new);

    public static class SubRegion
    {
        private final double latitude;
        private final double longitude;
        private final double span;

        public
        SubRegion(double latitude, double longitude, double span)
        {
            this.latitude = latitude;
            this.longitude = longitude;
            this.span = span;
        }

        public double getLatitude() { return latitude; }

        public double getLongitude() { return longitude; }

        public double getSpan() { return span; }

        boolean
        contains(LatitudeLongitude point)
        {
            // A square reaches span/2 each way from its centre on both axes, edges included:
            // centre 10,20 with span 2 covers latitudes 9 to 11 and longitudes 19 to 21, so the
            // point 11,20 is inside.
            return Math.abs(point.getLatitude() - latitude) <= span / 2
                && Math.abs(point.getLongitude() - longitude) <= span / 2;
        }
    }

    static Region
    parse(String json)
    {
        try
        {
            // A missing regions key, an entry that is not an object or a field that is not a
            // number throws JSONException, which becomes CorruptPrimitive; an empty array gives a
            // region that contains no point.
            JSONArray regions = new JSONObject(json).getJSONArray("regions");
            List<SubRegion> subRegions = new ArrayList<>();
            for (int i = 0; i < regions.length(); i++)
            {
                JSONObject region = regions.getJSONObject(i);
                subRegions.add(new SubRegion(region.getDouble("latitude"), region.getDouble("longitude"), region.getDouble("span")));
            }
            return new Region(json, subRegions);
        }
        catch (JSONException e)
        {
            throw new CorruptPrimitive(e);
        }
    }

    private final List<SubRegion> subRegions;

    private
    Region(String json, List<SubRegion> subRegions)
    {
        super(json);
        this.subRegions = subRegions;
    }

    public List<SubRegion>
    getSubRegions()
    {
        // Callers get a read-only view and cannot change which squares contains checks.
        return Collections.unmodifiableList(subRegions);
    }

    /**
     * True when the point lies in one of the squares.
     */
    public boolean
    contains(LatitudeLongitude point)
    {
        for (SubRegion subRegion : subRegions)
        {
            if (subRegion.contains(point))
            {
                return true;
            }
        }
        return false;
    }
}
