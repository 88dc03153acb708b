/*
 * Pairs a camera Destination with a flag saying whether it is animating.
 */
package map.camera

data class AnimatingDestination(
    val destination: Destination,
    val isAnimating: Boolean
)
