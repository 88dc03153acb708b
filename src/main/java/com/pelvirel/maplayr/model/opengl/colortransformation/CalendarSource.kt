/*
 * Supplies a calendar to read the time of day from; as both a function and Parcelable, it can be
 * called and saved with state.
 */
package com.pelvirel.maplayr.model.opengl.colortransformation

import android.os.Parcelable
import java.util.Calendar
import kotlinx.parcelize.Parcelize

/**
 * Gives the calendar to read the time of day from.
 */
interface CalendarSource : () -> Calendar, Parcelable {
    /** The device's clock in the device's time zone. */
    @Parcelize
    data object System : CalendarSource {
        /**
         * A new Calendar on each call, so each read sees the current time.
         */
        override fun invoke(): Calendar = Calendar.getInstance()
    }
}
