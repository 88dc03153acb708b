/*
 * Marker values and their per-frame pairing with a resolved location, whose animating flag the
 * pair reports afresh on every read.
 */
package marker

import map.camera.LocationId

/** Marks a moving location, such as the user's, on the map. */
data class LocationMarker(val locationId: LocationId)

/** A marker with its location resolved for a frame. */
data class AnimatingLocationMarker(val marker: LocationMarker, val location: map.camera.AnimatingLocation) {
    val animating: Boolean
        get() = location.isAnimating
}
