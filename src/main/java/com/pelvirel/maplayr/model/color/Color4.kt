package com.pelvirel.maplayr.model.color

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A colour as four components 0..1.
 */
@Parcelize
data class Color4(val red: Float, val green: Float, val blue: Float, val alpha: Float) : Parcelable {
    /** From an ARGB int, e.g. 0xFF0066CC. */
    constructor(argb: Int) : this(
        ((argb shr 16) and 0xFF) / 255f,
        ((argb shr 8) and 0xFF) / 255f,
        (argb and 0xFF) / 255f,
        ((argb ushr 24) and 0xFF) / 255f,
    )

    /** r, g, b, a, as GL takes a colour uniform. */
    fun components() = floatArrayOf(red, green, blue, alpha)
}
