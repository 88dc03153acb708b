/*
 * Gives an infinite 2D line as a point and a direction, with the crossing point of two such lines.
 */
package app.geometry

import com.pelvirel.maplayr.model.geometry.vector.Vector2

/**
 * The line through [point] along [direction].
 */
data class Segment2(val point: Vector2, val direction: Vector2) {
    /** Where the two lines cross; null when they are parallel. */
    fun intersection(other: Segment2): Vector2? {
        // A zero 2D cross product means the directions are parallel, including when either one is
        // zero.
        val cross = direction.x * other.direction.y - direction.y * other.direction.x
        if (cross == 0f) return null
        val delta = other.point - point
        // Example: a line through (0, 0) along (1, 0) and a line through (2, −1) along (0, 1) give
        // cross 1 and t = 2, so they cross at (2, 0).
        val t = (delta.x * other.direction.y - delta.y * other.direction.x) / cross
        return point + direction * t
    }
}
