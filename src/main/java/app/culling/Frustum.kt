/*
 * Extracts the six clip planes from a view-projection matrix and tests axis-aligned boxes against
 * all of them.
 */
package app.culling

import com.pelvirel.maplayr.model.geometry.matrix.Matrix4
import vector.Vector3

/**
 * The six planes of the space a view-projection matrix sees, for culling boxes.
 */
class Frustum(viewProjection: Matrix4) {
    /** Each plane as (a, b, c, d): inside where a x + b y + c z + d >= 0. */
    private val planes: List<FloatArray>

    init {
        val m = viewProjection.values
        // Reads the entries at i, 4+i, 8+i and 12+i, which is row i when values are stored column
        // by column.
        fun row(i: Int) = floatArrayOf(m[i], m[4 + i], m[8 + i], m[12 + i])
        val w = row(3)
        planes = (0 until 3).flatMap { i ->
            val r = row(i)
            // In clip space a point is inside when −w ≤ x, y, z ≤ w, so w + row and w − row give
            // the two planes for each axis.
            listOf(FloatArray(4) { w[it] + r[it] }, FloatArray(4) { w[it] - r[it] })
        }
    }

    /** Whether any part of the box from [min] to [max] may be in view. */
    fun intersects(min: Vector3, max: Vector3): Boolean = planes.all { p ->
        // The box corner farthest along the plane's normal must be inside.
        val x = if (p[0] >= 0) max.x else min.x
        val y = if (p[1] >= 0) max.y else min.y
        val z = if (p[2] >= 0) max.z else min.z
        // If even this corner is outside one plane, the whole box is, and all() returns false.
        p[0] * x + p[1] * y + p[2] * z + p[3] >= 0
    }
}
