/*
 * Finds where the line through a ray's origin and direction meets a plane.
 */
package ray

import plane.Plane
import vector.Vector3

data class Ray(val origin: Vector3, val direction: Vector3) {
    /**
     * The point where the line through the ray meets the plane, in either direction; null when
     * the ray runs parallel to it.
     */
    fun intersectPlane(plane: Plane): Vector3? {
        val denominator = plane.normal.dot(direction)
        if (denominator == 0f) return null
        // Solves normal·(origin + t·direction) = distance for t; t may be negative, which gives a
        // point behind the origin.
        val t = (plane.distance - plane.normal.dot(origin)) / denominator
        return origin + direction * t
    }
}
