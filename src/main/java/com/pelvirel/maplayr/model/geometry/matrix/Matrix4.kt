/*
 * A column-major 4x4 float matrix with product, vector transform, inverse and builders for scale,
 * rotation, translation and perspective. Operations write only new arrays, so results chain: in
 * a.multiply(b), b acts first. perspective uses this to shift the projection so its centre falls
 * in the part of the view not covered by insets.
 */
package com.pelvirel.maplayr.model.geometry.matrix

import android.graphics.Rect
import com.pelvirel.maplayr.model.geometry.vector.Vector2
import vector.Vector3
import vector.Vector4
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.tan

/**
 * A 4x4 matrix stored column-major, as OpenGL takes it.
 */
class Matrix4(val values: FloatArray) {

    /**
     * Column-major: row 1, column 2 is values[2 * 4 + 1] = values[9].
     */
    private operator fun get(row: Int, column: Int) = values[column * 4 + row]

    /** this × other: other is applied first. */
    fun multiply(other: Matrix4): Matrix4 {
        val result = FloatArray(16)
        for (column in 0 until 4) for (row in 0 until 4) {
            var sum = 0f
            // Entry (row, column) is this row dotted with other's column, so transforming by the
            // result equals transforming by other, then by this.
            for (k in 0 until 4) sum += this[row, k] * other[k, column]
            result[column * 4 + row] = sum
        }
        return Matrix4(result)
    }

    fun transform(vector: Vector4): Vector4 {
        val v = floatArrayOf(vector.x, vector.y, vector.z, vector.w)
        // Each output component is a row dotted with (x, y, z, w); w is kept as computed and no
        // perspective divide is done.
        val r = FloatArray(4) { row -> (0 until 4).fold(0f) { sum, k -> sum + this[row, k] * v[k] } }
        return Vector4(r[0], r[1], r[2], r[3])
    }

    /** The inverse by cofactors; null when the matrix is singular. */
    fun inverse(): Matrix4? {
        // Worked in Double to limit rounding across the long cofactor sums, then narrowed back to
        // Float.
        val m = DoubleArray(16) { values[it].toDouble() }
        val inv = DoubleArray(16)
        // Each inv entry is a signed 3x3 minor of m, placed so that inv is the adjugate, the
        // transposed cofactor matrix.
        inv[0] = m[5] * m[10] * m[15] - m[5] * m[11] * m[14] - m[9] * m[6] * m[15] + m[9] * m[7] * m[14] + m[13] * m[6] * m[11] - m[13] * m[7] * m[10]
        inv[4] = -m[4] * m[10] * m[15] + m[4] * m[11] * m[14] + m[8] * m[6] * m[15] - m[8] * m[7] * m[14] - m[12] * m[6] * m[11] + m[12] * m[7] * m[10]
        inv[8] = m[4] * m[9] * m[15] - m[4] * m[11] * m[13] - m[8] * m[5] * m[15] + m[8] * m[7] * m[13] + m[12] * m[5] * m[11] - m[12] * m[7] * m[9]
        inv[12] = -m[4] * m[9] * m[14] + m[4] * m[10] * m[13] + m[8] * m[5] * m[14] - m[8] * m[6] * m[13] - m[12] * m[5] * m[10] + m[12] * m[6] * m[9]
        inv[1] = -m[1] * m[10] * m[15] + m[1] * m[11] * m[14] + m[9] * m[2] * m[15] - m[9] * m[3] * m[14] - m[13] * m[2] * m[11] + m[13] * m[3] * m[10]
        inv[5] = m[0] * m[10] * m[15] - m[0] * m[11] * m[14] - m[8] * m[2] * m[15] + m[8] * m[3] * m[14] + m[12] * m[2] * m[11] - m[12] * m[3] * m[10]
        inv[9] = -m[0] * m[9] * m[15] + m[0] * m[11] * m[13] + m[8] * m[1] * m[15] - m[8] * m[3] * m[13] - m[12] * m[1] * m[11] + m[12] * m[3] * m[9]
        inv[13] = m[0] * m[9] * m[14] - m[0] * m[10] * m[13] - m[8] * m[1] * m[14] + m[8] * m[2] * m[13] + m[12] * m[1] * m[10] - m[12] * m[2] * m[9]
        inv[2] = m[1] * m[6] * m[15] - m[1] * m[7] * m[14] - m[5] * m[2] * m[15] + m[5] * m[3] * m[14] + m[13] * m[2] * m[7] - m[13] * m[3] * m[6]
        inv[6] = -m[0] * m[6] * m[15] + m[0] * m[7] * m[14] + m[4] * m[2] * m[15] - m[4] * m[3] * m[14] - m[12] * m[2] * m[7] + m[12] * m[3] * m[6]
        inv[10] = m[0] * m[5] * m[15] - m[0] * m[7] * m[13] - m[4] * m[1] * m[15] + m[4] * m[3] * m[13] + m[12] * m[1] * m[7] - m[12] * m[3] * m[5]
        inv[14] = -m[0] * m[5] * m[14] + m[0] * m[6] * m[13] + m[4] * m[1] * m[14] - m[4] * m[2] * m[13] - m[12] * m[1] * m[6] + m[12] * m[2] * m[5]
        inv[3] = -m[1] * m[6] * m[11] + m[1] * m[7] * m[10] + m[5] * m[2] * m[11] - m[5] * m[3] * m[10] - m[9] * m[2] * m[7] + m[9] * m[3] * m[6]
        inv[7] = m[0] * m[6] * m[11] - m[0] * m[7] * m[10] - m[4] * m[2] * m[11] + m[4] * m[3] * m[10] + m[8] * m[2] * m[7] - m[8] * m[3] * m[6]
        inv[11] = -m[0] * m[5] * m[11] + m[0] * m[7] * m[9] + m[4] * m[1] * m[11] - m[4] * m[3] * m[9] - m[8] * m[1] * m[7] + m[8] * m[3] * m[5]
        inv[15] = m[0] * m[5] * m[10] - m[0] * m[6] * m[9] - m[4] * m[1] * m[10] + m[4] * m[2] * m[9] + m[8] * m[1] * m[6] - m[8] * m[2] * m[5]
        // Expands the determinant along m's first column, reusing the cofactors above; only an
        // exactly zero determinant gives null.
        val det = m[0] * inv[0] + m[1] * inv[4] + m[2] * inv[8] + m[3] * inv[12]
        if (det == 0.0) return null
        return Matrix4(FloatArray(16) { (inv[it] / det).toFloat() })
    }

    companion object {
        /**
         * Indices 0, 5, 10 and 15, those with it % 5 == 0, are the diagonal.
         */
        fun identity() = Matrix4(FloatArray(16) { if (it % 5 == 0) 1f else 0f })

        fun scale(vector: Vector3) = Matrix4(floatArrayOf(vector.x, 0f, 0f, 0f, 0f, vector.y, 0f, 0f, 0f, 0f, vector.z, 0f, 0f, 0f, 0f, 1f))

        /** Turns by [angle] radians about the z axis. */
        fun rotationZ(angle: Float): Matrix4 {
            val c = cos(angle)
            val s = sin(angle)
            // The first column is (c, s): x turns toward y, so π/2 maps (1, 0, 0) to (0, 1, 0).
            return Matrix4(floatArrayOf(c, s, 0f, 0f, -s, c, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f))
        }

        /** Turns by [angle] radians about the x axis. */
        fun rotationX(angle: Float): Matrix4 {
            val c = cos(angle)
            val s = sin(angle)
            // The second column is (0, c, s): y turns toward z, so π/2 maps (0, 1, 0) to (0, 0,
            // 1).
            return Matrix4(floatArrayOf(1f, 0f, 0f, 0f, 0f, c, s, 0f, 0f, -s, c, 0f, 0f, 0f, 0f, 1f))
        }

        /**
         * The offset sits in the last column, so it moves points with w = 1 and leaves directions
         * with w = 0 alone.
         */
        fun translation(vector: Vector3) = Matrix4(floatArrayOf(1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f, vector.x, vector.y, vector.z, 1f))

        /**
         * A perspective projection with vertical field of view [fieldOfViewY] whose centre sits at
         * the centre of the view area left free by [insets].
         */
        fun perspective(fieldOfViewY: Float, viewSize: Vector2, insets: Rect, near: Float, far: Float): Matrix4 {
            // The cotangent of half the angle: a field of view of π/2 gives f = 1.
            val f = 1f / tan(fieldOfViewY / 2f)
            val aspect = viewSize.x / viewSize.y
            // Clip w is -z, so the camera looks along -z, and depths near..far map to -1..1 after
            // the divide.
            val perspective = Matrix4(floatArrayOf(
                f / aspect, 0f, 0f, 0f,
                0f, f, 0f, 0f,
                0f, 0f, (far + near) / (near - far), -1f,
                0f, 0f, 2f * far * near / (near - far), 0f,
            ))
            // Inset difference over view size, in NDC where the view spans 2: a 1000-pixel width
            // with a 200-pixel left inset gives 0.2, that is 100 pixels right, the centre of the
            // free 200..1000 span; y is bottom minus top because NDC y points up.
            val shift = Vector3(
                (insets.left - insets.right) / viewSize.x,
                (insets.bottom - insets.top) / viewSize.y,
                0f,
            )
            // Applied after the projection, the translation adds shift times clip w, so after the
            // divide it is the same NDC offset at every depth.
            return translation(shift).multiply(perspective)
        }
    }
}
