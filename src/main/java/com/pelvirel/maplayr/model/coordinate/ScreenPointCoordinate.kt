/*
 * Represents a pixel position on screen and finds where the view through that pixel meets a
 * terrain plane. intersectTerrain converts the pixel to normalized device coordinates and
 * unprojects them at both clip depths with the inverse view-projection matrix to build a ray. It
 * then passes the ray to intersectPlane and returns that call's null result unchanged. Simple
 * vector arithmetic and a lazily cached length complete the type.
 */
package com.pelvirel.maplayr.model.coordinate

import com.pelvirel.maplayr.model.geometry.vector.Vector2
import com.pelvirel.maplayr.model.utils.UnsynchronizedLazy
import com.pelvirel.maplayr.model.geometry.matrix.Matrix4
import plane.Plane
import ray.Ray
import vector.Vector3
import vector.Vector4
import kotlin.math.sqrt

data class ScreenPointCoordinate(
    val x: Float,
    val y: Float,
) {
    /**
     * Euclidean distance from the origin, computed in Double and cached on first access; as a body
     * property it does not affect equality.
     */
    internal val length: Float by UnsynchronizedLazy { sqrt((x * x + y * y).toDouble()).toFloat() }

    operator fun div(value: Float): ScreenPointCoordinate = ScreenPointCoordinate(x / value, y / value)

    fun intersectTerrain(
        viewProjectionMatrixInverse: Matrix4,
        terrainPlane: Plane,
        screenWidth: Float,
        screenHeight: Float,
    ): Vector3? = computeRay(
        viewProjectionMatrixInverse,
        screenWidth,
        screenHeight,
    ).intersectPlane(terrainPlane)

    // Unprojects the point on the near and far clip planes and builds a ray between them.
    private fun computeRay(
        viewProjectionMatrixInverse: Matrix4,
        screenWidth: Float,
        screenHeight: Float,
    ): Ray {
        val normalizedDeviceCoords = toNormalizedDeviceCoords(screenWidth, screenHeight)
        val nearPlaneCoords = Vector4(normalizedDeviceCoords.x, normalizedDeviceCoords.y, -1f, 1f)
        val farPlaneCoords = Vector4(normalizedDeviceCoords.x, normalizedDeviceCoords.y, 1f, 1f)
        val near0 = viewProjectionMatrixInverse.transform(nearPlaneCoords)
        val far0 = viewProjectionMatrixInverse.transform(farPlaneCoords)
        // The perspective divide by w turns the homogeneous results back into 3D points.
        val near1 = near0.divide(near0.wVector)
        val far1 = far0.divide(far0.wVector)
        return Ray(near1.toVector3(), (near1 - far1).toVector3().normalized())
    }

    private fun toNormalizedDeviceCoords(screenWidth: Float, screenHeight: Float): Vector2 {
        // Maps 0 to screenWidth onto -1 to 1; for example, x 270 on a 1080-wide screen gives 0.5 -
        // 1 = -0.5.
        val u = (x / screenWidth) * 2f - 1f
        // Negated because screen y grows downward while device y grows upward, so y 0 maps to 1
        // and y screenHeight maps to -1.
        val v = -((y / screenHeight) * 2f - 1f)
        return Vector2(u, v)
    }

    operator fun minus(other: ScreenPointCoordinate): ScreenPointCoordinate {
        return ScreenPointCoordinate(x - other.x, y - other.y)
    }

    operator fun plus(other: ScreenPointCoordinate): ScreenPointCoordinate {
        return ScreenPointCoordinate(x + other.x, y + other.y)
    }
}
