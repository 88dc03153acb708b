/*
 * Zoom and angle conversions: tilesPerAxis(3) is 2^3 = 8.0, and toRadians(180.0) gives PI.
 */
package conversion

import kotlin.math.PI

/**
 * Number of tiles along each axis at a zoom level: the whole map is one tile at zoom 0, and each
 * level doubles both axes.
 */
fun tilesPerAxis(zoom: Int): Double = Math.scalb(1.0, zoom)

fun toRadians(degrees: Double): Double = degrees * PI / 180.0

fun toDegrees(radians: Double): Double = radians * 180.0 / PI
