/*
 * Resolves a location source: a Location2 stands for itself, not animating, while a LocationId is
 * looked up in a map, giving null when absent.
 */
package map.camera

sealed interface LocationSource {

    companion object LocationConverter {

        fun LocationSource.asAnimatable(): LocationId? = when (this) {
            is LocationId -> this
            is Location2 -> null
        }

        fun LocationSource.toAnimatingLocation(
            locations: Map<LocationSource, AnimatingLocation>
        ): AnimatingLocation? = when (this) {
            is Location2 -> AnimatingLocation(this, isAnimating = false)
            is LocationId -> locations[this]
        }
    }
}
