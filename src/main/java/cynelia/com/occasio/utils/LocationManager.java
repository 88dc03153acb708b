package cynelia.com.occasio.utils;

/**
 * The location the app uses in place of the device's, while one is set (through the /location
 * deep link); null when the device's own location applies.
 */
public final class LocationManager {

    private static final LocationManager instance = new LocationManager();

    private Location locationOverride;

    private LocationManager() {
    }

    public static LocationManager getInstance() {
        return instance;
    }

    public synchronized void setLocationOverride(double latitude, double longitude, double accuracy) {
        locationOverride = new Location(System.currentTimeMillis(), latitude, longitude, accuracy);
    }

    public synchronized void clearLocationOverride() {
        locationOverride = null;
    }

    public synchronized Location getLocationOverride() {
        return locationOverride;
    }
}
