/*
 * Gives a stateless test of which side of a directed line a point lies on.
 */
package map.geometry

object Geometry {
    /**
     * The cross product of (b - a) and (p - a): positive when p lies to the left of the line from
     * a to b, negative to the right, zero on it.
     */
    fun side(a: Point2, b: Point2, p: Point2): Double = (b.x - a.x) * (p.y - a.y) - (b.y - a.y) * (p.x - a.x)
}
