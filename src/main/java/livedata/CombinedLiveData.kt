/*
 * Turns a map context and a set of location ids into a map from each id to its current location,
 * marked as not animating. get ignores its time argument and reads the latest values.
 * resultLiveData reads again through get on every notification.
 */
package livedata

import app.map.terrain.MapContextImpl
import map.camera.AnimatingLocation
import map.camera.LocationId

/**
 * The moving locations a map shows, resolved to their latest values: told again whenever the map
 * context, the set of locations or any one location changes.
 */
class CombinedLiveData(
    private val mapContextLiveData: LiveData2<MapContextImpl?>,
    private val locationsLiveData: LiveData2<Set<LocationId>>,
) {
    /** The locations resolved at [time]; locations with no value yet are left out. */
    fun get(time: Long): Map<LocationId, AnimatingLocation> =
        locationsLiveData.value.mapNotNull { id -> id.location.value?.let { id to AnimatingLocation(it, isAnimating = false) } }.toMap()

    val resultLiveData: LiveData2<Map<LocationId, AnimatingLocation>> = object : LiveData2<Map<LocationId, AnimatingLocation>> {
        override val value: Map<LocationId, AnimatingLocation>
            get() = get(System.nanoTime())

        override fun observe(observer: (Map<LocationId, AnimatingLocation>) -> Unit): AutoCloseable {
            var locationHandles = emptyList<AutoCloseable>()
            // The map context only triggers a recompute; get never reads its value.
            val mapHandle = mapContextLiveData.observe { observer(value) }
            // On each new set of ids, the old per-location subscriptions are closed before the new
            // ones start, so removed ids stop notifying.
            val setHandle = locationsLiveData.observe { ids ->
                locationHandles.forEach { it.close() }
                // A source that reports on subscribe, as MutableLiveData does, calls observer once
                // per id here and again just below, so one change can give several notifications.
                locationHandles = ids.map { id -> id.location.observe { observer(value) } }
                observer(value)
            }
            return AutoCloseable {
                mapHandle.close()
                setHandle.close()
                locationHandles.forEach { it.close() }
            }
        }
    }
}
