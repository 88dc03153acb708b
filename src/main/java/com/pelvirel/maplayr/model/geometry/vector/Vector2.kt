/*
 * A float 2D vector with arithmetic operators and length; times with a vector multiplies
 * component-wise, times with a Float scales.
 */
package com.pelvirel.maplayr.model.geometry.vector

import kotlin.math.sqrt

data class Vector2(val x: Float, val y: Float) {
    constructor(vector: Vector2) : this(vector.x, vector.y)

    operator fun plus(other: Vector2) = Vector2(x + other.x, y + other.y)

    operator fun minus(other: Vector2) = Vector2(x - other.x, y - other.y)

    /** Component-wise product. */
    operator fun times(other: Vector2) = Vector2(x * other.x, y * other.y)

    operator fun times(value: Float) = Vector2(x * value, y * value)

    operator fun div(value: Float) = Vector2(x / value, y / value)

    val length: Float
        get() = sqrt(x * x + y * y)

    /**
     * Same as times(other): (2, 3) scaled by (4, 5) is (8, 15).
     */
    fun scaledBy(other: Vector2) = this * other
}
