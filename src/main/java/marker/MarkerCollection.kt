/*
 * Keeps the marker set in live data, derives from it the location ids to resolve, and joins
 * markers with each frame's resolved locations; markers whose location is not resolved in a frame
 * are left out.
 */
package marker

import livedata.LiveData2
import livedata.MutableLiveData
import livedata.map
import map.camera.AnimatingLocation
import map.camera.LocationId

/** The location markers shown on a map. */
class MarkerCollection {
    val markersLiveData = MutableLiveData<Set<LocationMarker>>(emptySet())

    /** The locations the markers need resolved each frame. */
    val locationsStream: LiveData2<Set<LocationId>> = markersLiveData.map { markers -> markers.map { it.locationId }.toSet() }

    fun addLocationMarker(locationMarker: LocationMarker) {
        // Replaces the whole set; adding an equal marker again leaves its contents unchanged.
        markersLiveData.setValue(markersLiveData.value + locationMarker)
    }

    /** The markers whose location is known in this frame. */
    fun getMarkers(resolvedLocations: Map<LocationId, AnimatingLocation>): MutableList<AnimatingLocationMarker> =
        markersLiveData.value.mapNotNull { marker ->
            resolvedLocations[marker.locationId]?.let { AnimatingLocationMarker(marker, it) }
        }.toMutableList()
}
