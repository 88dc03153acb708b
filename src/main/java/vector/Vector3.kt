/*
 * Holds a three-component float vector with the arithmetic the drawing code needs. To apply a
 * Matrix4, the vector is lifted to a homogeneous Vector4 with w = 1 and brought back by dividing
 * every component by w. For example, a transform result of (2, 4, 6, 2) gives back (1, 2, 3).
 */
package vector

import com.pelvirel.maplayr.model.geometry.matrix.Matrix4
import com.pelvirel.maplayr.model.geometry.vector.Vector2
import kotlin.math.sqrt

data class Vector3(val x: Float, val y: Float, val z: Float) {
    /**
     * Adds a z to a 2D point.
     */
    constructor(vector: Vector2, z: Float) : this(vector.x, vector.y, z)

    operator fun plus(other: Vector3) = Vector3(x + other.x, y + other.y, z + other.z)

    operator fun minus(other: Vector3) = Vector3(x - other.x, y - other.y, z - other.z)

    operator fun times(value: Float) = Vector3(x * value, y * value, z * value)

    fun dot(other: Vector3) = x * other.x + y * other.y + z * other.z

    /**
     * The square root of the vector's dot product with itself: (3, 4, 0) gives 5.
     */
    val length: Float
        get() = sqrt(dot(this))

    /**
     * A zero vector has length 0, so every component becomes 0/0, which is NaN in Float
     * arithmetic.
     */
    fun normalized(): Vector3 = length.let { Vector3(x / it, y / it, z / it) }

    /** The point (w = 1) transformed by [matrix], still homogeneous. */
    fun transform(matrix: Matrix4): Vector4 = matrix.transform(Vector4(x, y, z, 1f))

    fun transformedBy(matrix: Matrix4): Vector3 = transform(matrix).let { it.divide(it.wVector).toVector3() }

    fun toVector2() = Vector2(x, y)

    /** x, y, z, as GL takes a vector uniform. */
    fun values() = floatArrayOf(x, y, z)
}
