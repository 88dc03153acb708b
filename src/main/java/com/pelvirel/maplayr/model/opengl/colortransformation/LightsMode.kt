/*
 * Turns a stream of color-transformation phases into a stream of light intensities. Fixed always
 * emits its constant, whatever the phase. ColorTransformationPhaseRange pairs a periodic
 * IntervalLiveData tick with the phase stream through zip. It then maps each pair to 1f when the
 * phase lies in its range and to 0f otherwise. Fixed is parcelled by @Parcelize, while the range
 * mode writes and reads its own fields.
 */
package com.pelvirel.maplayr.model.opengl.colortransformation

import android.os.Parcel
import android.os.Parcelable
import android.util.Range
import java.util.concurrent.TimeUnit
import kotlinx.parcelize.Parcelize
import livedata.ConstantLiveData
import livedata.IntervalLiveData
import livedata.LiveData2
import livedata.map
import livedata.zip

abstract class LightsMode : Parcelable {

    abstract fun transform(
        colorTransformationPhaseLiveData: LiveData2<Float?>
    ): LiveData2<Float>

    @Parcelize
    data class Fixed(
        private val intensity: Float
    ) : LightsMode() {

        override fun transform(
            colorTransformationPhaseLiveData: LiveData2<Float?>
        ): LiveData2<Float> =
            ConstantLiveData(intensity)
    }

    /**
     * Parcelled by hand, so writeToParcel and the private parcel constructor must keep the same
     * field order: lower, upper, interval, then the TimeUnit ordinal.
     */
    data class ColorTransformationPhaseRange(
        private val phaseRange: Range<Float>,
        private val interval: Long = 30,
        private val timeUnit: TimeUnit = TimeUnit.SECONDS
    ) : LightsMode() {

        // Reads the fields in the order written by writeToParcel.
        private constructor(parcel: Parcel) : this(
            Range(parcel.readFloat(), parcel.readFloat()),
            parcel.readLong(),
            TimeUnit.values()[parcel.readInt()]
        )

        override fun transform(
            colorTransformationPhaseLiveData: LiveData2<Float?>
        ): LiveData2<Float> =
            IntervalLiveData(interval, timeUnit, ::unitValue)
                .zip(
                    colorTransformationPhaseLiveData
                )
                .map { isInPhaseRange(this, it) }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeFloat(phaseRange.lower)
            parcel.writeFloat(phaseRange.upper)
            parcel.writeLong(interval)
            // The ordinal is turned back into a TimeUnit through TimeUnit.values() when read.
            parcel.writeInt(timeUnit.ordinal)
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<ColorTransformationPhaseRange> {
            override fun createFromParcel(parcel: Parcel) = ColorTransformationPhaseRange(parcel)

            override fun newArray(size: Int) = arrayOfNulls<ColorTransformationPhaseRange>(size)

            private fun isInPhaseRange(
                colorTransformationPhaseRange: ColorTransformationPhaseRange,
                x: Pair<Unit, Float?>
            ): Float {
                val phase = x.second
                // A null phase gives 0f, the same result as a phase outside the range.
                return if (phase == null) {
                    0f
                } else {
                    // android.util.Range includes both ends, so with range 0.2 to 0.8 a phase of
                    // 0.2 or 0.8 gives 1f and 0.81 gives 0f.
                    if (phase in colorTransformationPhaseRange.phaseRange) {
                        1f
                    } else {
                        0f
                    }
                }
            }

            /**
             * Value producer for IntervalLiveData, where only the timing of the ticks matters.
             */
            private fun unitValue() {}
        }
    }
}
