/*
 * Pairs a latitude and a longitude as doubles, with no range check; toString joins them with a
 * comma, giving "52.5,13.4" for 52.5 and 13.4.
 */
package cynelia.com.occasio.io.types.data.individual;

/**
 * A point on the earth in degrees.
 */
public class LatitudeLongitude
{
    private final double latitude;
    private final double longitude;

    public
    LatitudeLongitude(double latitude, double longitude)
    {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double
    getLatitude()
    {
        return latitude;
    }

    public double
    getLongitude()
    {
        return longitude;
    }

    @Override
    public String
    toString()
    {
        return latitude + "," + longitude;
    }
}
