/*
 * Holds an optional override location. While reporting, it subscribes to UserLocationProvider's
 * device updates and filters each one through report before sending it with APILocation. Device
 * updates are ignored while an override is set, and setting an override reports it at once if
 * reporting is on. All state is guarded by the singleton's monitor, which the location callback
 * also takes through getLocationOverride and report.
 */
package cynelia.com.occasio.utils;

import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.InterfaceTheme;
import cynelia.com.occasio.api.retrofit.requests.region.APILocation;
import cynelia.com.occasio.io.types.data.individual.LatitudeLongitude;
import cynelia.com.occasio.io.types.data.individual.Region;
import cynelia.com.occasio.permissions.PermissionType;

import kotlin.Unit;

import userlocation.UserLocationProvider;

/**
 * The location the app uses in place of the device's, while one is set (through the /location
 * deep link); null when the device's own location applies. While reporting, each location that
 * lies in the theme's reporting regions and has moved at least the theme's distance filter from
 * the last one reported is sent to the backend; with no regions set nothing is reported.
 */
public final class LocationManager {

    private static final LocationManager instance = new LocationManager();

    private Location locationOverride;

    private AutoCloseable reporting;

    /**
     * The last location actually sent; distance filtering is measured from it, and it is kept
     * across stopReporting and startReporting.
     */
    private Location lastReported;

    private LocationManager() {
    }

    public static LocationManager getInstance() {
        return instance;
    }

    public synchronized void setLocationOverride(double latitude, double longitude, double accuracy) {
        locationOverride = new Location(System.currentTimeMillis(), latitude, longitude, accuracy);
        if (reporting != null) {
            report(locationOverride);
        }
    }

    public synchronized void clearLocationOverride() {
        // The device location is not reported here; the next device update is.
        locationOverride = null;
    }

    public synchronized Location getLocationOverride() {
        return locationOverride;
    }

    /**
     * Starts taking the device's location updates, once the app may read the position.
     */
    public synchronized void startReporting() {
        // Does nothing when already reporting or without location permission, so it must be called
        // again once permission is granted.
        if (reporting == null && PermissionType.LocationPermission.isGranted(BaseOccasioApplication.getContext())) {
            reporting = UserLocationProvider.INSTANCE.location().getLocation().observe(location -> {
                if (location != null && getLocationOverride() == null) {
                    report(new Location(System.currentTimeMillis(), location.getGeographicCoordinate().getLatitude(), location.getGeographicCoordinate().getLongitude(), location.getGeographicAccuracy()));
                }
                return Unit.INSTANCE;
            });
        }
    }

    public synchronized void stopReporting() {
        if (reporting != null) {
            try {
                reporting.close();
            } catch (Exception ignored) {
            }
            // Close errors are swallowed and the handle is cleared anyway, so startReporting can
            // subscribe again.
            reporting = null;
        }
    }

    private synchronized void report(Location location) {
        InterfaceTheme theme = BaseOccasioApplication.getAppearance();
        Region regions = theme.getLocationReportingRegions();
        // Example with a filter of 50: a location 30 from the last sent one is dropped, and one 60
        // from it is sent and becomes the new reference. The first location inside the regions is
        // always sent.
        if (regions != null && regions.contains(new LatitudeLongitude(location.getLatitude(), location.getLongitude()))
                && (lastReported == null || lastReported.distanceTo(location) >= theme.getLocationReportingDistanceFilter())) {
            lastReported = location;
            APILocation.sendLocation(location);
        }
    }
}
