package com.pelvirel.maplayr.model.opengl.colortransformation

import android.os.Parcelable
import java.util.TimeZone
import kotlinx.parcelize.Parcelize

/**
 * How light the map is drawn: from the sun's altitude, a fixed lightness, or by the clock.
 */
sealed class ColorTransformationMode : Parcelable {
    /** Lightness follows the sun's altitude, between its noon and midnight limits (degrees). */
    @Parcelize
    data class SolarAltitude(val noonLimit: Float, val midnightLimit: Float) : ColorTransformationMode()

    /** 1 is full day, 0 full night. */
    @Parcelize
    data class Fixed(val lightness: Float) : ColorTransformationMode()

    /** Day from [day] to [night] o'clock in [timeZone], blending over [transition] hours. */
    @Parcelize
    data class TimeOfDay(val day: Float, val night: Float, val transition: Float, val timeZone: TimeZone) : ColorTransformationMode()
}
