/*
 * Plain 2-D vector arithmetic on map coordinates, built directly from a map point.
 */
package map.geometry

import com.pelvirel.maplayr.model.coordinate.MapPoint
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

data class Point2(val x: Double, val y: Double) {
    constructor(mapPoint: MapPoint) : this(mapPoint.x, mapPoint.y)

    operator fun plus(other: Point2) = Point2(x + other.x, y + other.y)

    operator fun minus(other: Point2) = Point2(x - other.x, y - other.y)

    operator fun div(value: Double) = Point2(x / value, y / value)

    /**
     * Compares distances without a square root: (3, 4) gives 25, while length gives 5.
     */
    fun squaredLength() = x * x + y * y

    fun length() = sqrt(squaredLength())

    companion object {
        // Bounds are taken per axis, so (0,5), (4,1), (2,3) give min (0,1), which is none of the
        // inputs.
        fun min(a: Point2, b: Point2, c: Point2) = Point2(min(min(a.x, b.x), c.x), min(min(a.y, b.y), c.y))

        fun max(a: Point2, b: Point2, c: Point2) = Point2(max(max(a.x, b.x), c.x), max(max(a.y, b.y), c.y))
    }
}
