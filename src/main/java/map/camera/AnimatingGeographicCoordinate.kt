package map.camera

import com.pelvirel.maplayr.model.coordinate.GeographicCoordinate

/**
 * Pairs a coordinate with a flag telling whether it is still moving toward its final value.
 */
data class AnimatingGeographicCoordinate(
    val geographicCoordinate: GeographicCoordinate,

    /** Whether the coordinate is currently animating */
    val isAnimating: Boolean
)
