/*
 * Immutable value for one beacon sighting. equals and hashCode both leave rssi out, so a set or
 * map keyed by Beacon holds one entry per beacon.
 */
package cynelia.com.occasio.region.beacon.manager;

/**
 * One sighting of an iBeacon: its identity (uuid, major, minor) and the signal strength it was
 * seen with. Two sightings of the same beacon are equal whatever their rssi.
 */
public class Beacon {
    private final String uuid;
    private final int major;
    private final int minor;
    private final int rssi;

    public Beacon(String uuid, int major, int minor, int rssi) {
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
        this.rssi = rssi;
    }

    public String getUuid() {
        return uuid;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public int getRssi() {
        return rssi;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Beacon)) {
            return false;
        }
        Beacon other = (Beacon) o;
        // The uuid is compared ignoring case; a null uuid makes this throw NullPointerException.
        return uuid.equalsIgnoreCase(other.uuid) && major == other.major && minor == other.minor;
    }

    @Override
    public int hashCode() {
        // Hashes the upper-cased uuid so that uuids equal ignoring case, as in equals, give the
        // same hash.
        return (uuid.toUpperCase().hashCode() * 31 + major) * 31 + minor;
    }

    @Override
    public String toString() {
        return uuid + " " + major + "/" + minor + " (" + rssi + " dBm)";
    }
}
