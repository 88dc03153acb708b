/*
 * Holds a plane as a normal and a distance, with a factory for planes facing along z.
 */
package plane

import vector.Vector3

/**
 * The points p with normal . p = distance.
 */
data class Plane(val normal: Vector3, val distance: Float) {
    companion object {
        /** A horizontal plane at height z. */
        fun horizontal(z: Float) = Plane(Vector3(0f, 0f, 1f), z)
    }
}
