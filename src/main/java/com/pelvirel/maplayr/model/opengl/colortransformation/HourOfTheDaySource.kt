/*
 * Gives the hour of the day as a fractional number, either a fixed value or one read from a
 * calendar, and can be parcelled.
 */
package com.pelvirel.maplayr.model.opengl.colortransformation

import android.os.Parcelable
import java.util.Calendar
import kotlinx.parcelize.Parcelize

interface HourOfTheDaySource : () -> Float, Parcelable {
    @Parcelize
    data class Fixed(val hourOfTheDay: Float) : HourOfTheDaySource {
        override fun invoke() = hourOfTheDay
    }

    @Parcelize
    data class System(
        val calendarSource: CalendarSource
    ) : HourOfTheDaySource {
        override fun invoke() = calendarSource().let {
            // At 14:30:36 this gives 14 + 30/60 + 36/3600 = 14.51.
            it[Calendar.HOUR_OF_DAY] + it[Calendar.MINUTE] / 60f + it[Calendar.SECOND] / 3600f
        }
    }
}
