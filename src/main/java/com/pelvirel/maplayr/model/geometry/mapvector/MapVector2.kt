/*
 * A map-unit displacement with Euclidean length and dot product; (3, 4) has length 5 and dot
 * product 25 with itself.
 */
package com.pelvirel.maplayr.model.geometry.mapvector

import android.os.Parcelable
import kotlin.math.sqrt
import kotlinx.parcelize.Parcelize

/**
 * A displacement in map units (fractions of the whole map).
 */
@Parcelize
data class MapVector2(val x: Double, val y: Double) : Parcelable {
    fun length(): Double = sqrt(x * x + y * y)

    fun dot(other: MapVector2): Double = x * other.x + y * other.y
}
