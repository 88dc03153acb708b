/*
 * Pairs a zoom interval with a scale interval. Only limitFor checks the limits, so scaled
 * extrapolates outside them.
 */
package geometry.bounds

/**
 * Maps zoom values in limitMin..limitMax linearly onto scaleMin..scaleMax.
 */
class ScaleRange(val scaleMin: Double, val scaleMax: Double, val limitMin: Double, val limitMax: Double) {
    /** The bound itself when it lies within the limits, else null. */
    fun limitFor(bound: Double): Double? = bound.takeIf { it in limitMin..limitMax }

    fun defaultLimit(): Double = limitMax

    /**
     * Example: limits 10..20 and scale 1..3 make zoom 15 give 1 + 0.5 * 2 = 2.
     */
    fun scaled(zoom: Double): Double = scaleMin + (zoom - limitMin) / (limitMax - limitMin) * (scaleMax - scaleMin)
}
