/*
 * Pairs a Location2 with whether it is currently animating.
 */
package map.camera

data class AnimatingLocation(
    val location: Location2,
    val isAnimating: Boolean
)
