/*
 * Unlike the neighbouring enums, it has no CREATOR and does not implement OccasioEnum. Its string
 * is read through the public value field.
 */
package cynelia.com.occasio.io.types.data.ui;

/**
 * What a map's camera follows; its text value is what the map's "camera_lock" property holds.
 */
public enum CameraLock {
    unlocked("unlocked"),
    userLocationLocked("user_location_locked"),
    userLocationOrientationLocked("user_location_orientation_locked"),
    journeyLocked("journey_locked");

    public final String value;

    CameraLock(String value) {
        this.value = value;
    }
}
