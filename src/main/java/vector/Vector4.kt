/*
 * Holds a homogeneous four-component vector as Matrix4 returns it. Dividing by wVector performs
 * the perspective division component by component, which leaves w at w/w.
 */
package vector

import com.pelvirel.maplayr.model.geometry.vector.Vector2

data class Vector4(val x: Float, val y: Float, val z: Float, val w: Float) {
    /** w in every component, for dividing by w. */
    val wVector: Vector4
        get() = Vector4(w, w, w, w)

    /**
     * Divides component by component: (2, 4, 6, 2) divided by (2, 2, 2, 2) is (1, 2, 3, 1).
     */
    fun divide(other: Vector4) = Vector4(x / other.x, y / other.y, z / other.z, w / other.w)

    operator fun minus(other: Vector4) = Vector4(x - other.x, y - other.y, z - other.z, w - other.w)

    /**
     * Drops w without dividing, so call it after divide when w is not 1.
     */
    fun toVector3() = Vector3(x, y, z)

    /** x and y after division by w. */
    fun perspectiveDivide() = Vector2(x / w, y / w)
}
