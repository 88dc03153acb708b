/*
 * Builds a ScaleRange, picks a zoom limit from the bounds, then caps zoom at that limit before
 * scaling.
 */
package geometry.bounds

class ClampedScale(scaleMin: Double, scaleMax: Double, limitMin: Double, limitMax: Double, bounds: Bounds) {
    private val scale = ScaleRange(scaleMin = scaleMin, scaleMax = scaleMax, limitMin = limitMin, limitMax = limitMax)
    /**
     * The lower bound is tried first, then the upper bound, then the range's default limit.
     */
    val limit = scale.limitFor(bounds.lowerBound) ?: scale.limitFor(bounds.upperBound) ?: scale.defaultLimit()

    /**
     * Any zoom above limit is replaced by limit before scaling.
     */
    fun clamp(zoom: Double) : Double = if (zoom > limit) scale.scaled(limit) else scale.scaled(zoom)

    class Bounds(val lowerBound: Double, val upperBound: Double)
}
