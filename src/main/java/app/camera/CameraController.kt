/*
 * Derives the map's lighting, as CameraState, from a colour transformation mode and the map's
 * lights mode. A mode set here overrides the one in the current MapContextImpl. stateLiveData
 * computes its value on each read at the current wall-clock time. An observer is pushed a fresh
 * state every 30 seconds, on each map context change, and on each setColorTransformationMode call.
 * The companion's functions are pure: they take the mode, position and time explicitly.
 */
package app.camera

import app.map.terrain.MapContextImpl
import com.pelvirel.maplayr.model.coordinate.GeographicCoordinate
import com.pelvirel.maplayr.model.opengl.colortransformation.ColorTransformationMode
import com.pelvirel.maplayr.model.state.MapViewState
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.math.PI
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import livedata.ConstantLiveData
import livedata.IntervalLiveData
import livedata.LiveData2

/**
 * Works out the map's lighting from its colour transformation mode (or the one set on the view)
 * and its lights mode; the state is recomputed every 30 seconds and whenever the map or mode
 * changes.
 */
class CameraController(
    private val mapContextLiveData: LiveData2<MapContextImpl?>,
    @Suppress("unused") private val mapViewContextLiveData: LiveData2<MapViewContext?>,
) {
    /**
     * The override: null falls back to the map context's mode. It is set by
     * setColorTransformationMode or restore, and read back by save.
     */
    private var colorTransformationMode: ColorTransformationMode? = null

    val stateLiveData: LiveData2<CameraState> = object : LiveData2<CameraState> {
        // Nothing is cached: each read recomputes the state from the current time and map.
        override val value: CameraState
            get() = computeState(System.currentTimeMillis())

        override fun observe(observer: (CameraState) -> Unit): AutoCloseable {
            // Three sources feed one observer: the 30-second ticker, map context changes, and the
            // observers list that setColorTransformationMode walks. Closing the returned handle
            // detaches all three.
            val ticks = IntervalLiveData(30, TimeUnit.SECONDS) { value }.observe(observer)
            val maps = mapContextLiveData.observe { observer(value) }
            observers += observer
            return AutoCloseable { ticks.close(); maps.close(); observers -= observer }
        }
    }

    private val observers = mutableListOf<(CameraState) -> Unit>()

    fun setColorTransformationMode(mode: ColorTransformationMode?) {
        colorTransformationMode = mode
        // Iterates over a copy, so an observer that closes its subscription during the callback
        // does not disturb the loop. The state is computed afresh for each observer.
        observers.toList().forEach { it(stateLiveData.value) }
    }

    fun save(): ColorTransformationMode? = colorTransformationMode

    fun restore(state: MapViewState) {
        // Unlike setColorTransformationMode, this notifies no one; observers see the restored mode
        // at the next tick or map change.
        colorTransformationMode = state.colorTransformationMode
    }

    private fun computeState(timeMillis: Long): CameraState {
        val mapContext = mapContextLiveData.value
        // The override wins over the map's mode; with neither one, the lightness is 1.
        val mode = colorTransformationMode ?: mapContext?.colorTransformationMode
        // The centre of the map's bounds is projected back to a geographic coordinate for the
        // solar calculation; it is null when there is no map.
        val centre = mapContext?.let { it.mapProjection.unproject(it.boundsCentre) }
        val lightness = when (mode) {
            null -> 1f
            is ColorTransformationMode.Fixed -> mode.lightness
            is ColorTransformationMode.TimeOfDay -> timeOfDayLightness(mode, timeMillis)
            is ColorTransformationMode.SolarAltitude ->
                centre?.let { solarAltitudeLightness(mode, it, timeMillis) } ?: 1f
        }
        // The lights' phase runs the other way from the lightness: 0 at full day, 1 at full night.
        val lights = mapContext?.lightsMode?.transform(ConstantLiveData(1f - lightness))?.value ?: 0f
        // lights is 0 when there is no map or the map has no lights mode.
        return CameraState(lightness, lights)
    }

    companion object {
        /**
         * 1 between day and night o'clock, 0 between night and day, ramping linearly over
         * [ColorTransformationMode.TimeOfDay.transition] hours centred on each change.
         */
        fun timeOfDayLightness(mode: ColorTransformationMode.TimeOfDay, timeMillis: Long): Float {
            // The hours are read in the mode's time zone, so day and night are local to that zone,
            // not to the device.
            val calendar = Calendar.getInstance(mode.timeZone).apply { timeInMillis = timeMillis }
            // Gives a fractional hour; for example, 18:30:00 becomes 18.5.
            val hour = calendar[Calendar.HOUR_OF_DAY] + calendar[Calendar.MINUTE] / 60f + calendar[Calendar.SECOND] / 3600f
            // Gives the forward distance on a 24-hour clock, always in [0, 24); for example, from
            // 22 to 2 gives ((−20) % 24 + 24) % 24 = 4.
            fun hoursFrom(from: Float, to: Float) = ((to - from) % 24f + 24f) % 24f
            // Half a transition before or after a change gives 0.5 plus or minus the hours
            // covered, as a fraction of the transition.
            fun ramp(hours: Float) = if (mode.transition <= 0f) (if (hours > 0f) 1f else 0.5f) else (0.5f + hours / mode.transition).coerceIn(0f, 1f)
            // It is day when the hour lies between day and night, going forward from day. For
            // example, with day 6 and night 20, hour 18.5 gives 12.5 < 14.
            val isDay = hoursFrom(mode.day, hour) < hoursFrom(mode.day, mode.night)
            return if (isDay) {
                // The result is limited by whichever change is nearer. Example with transition 4
                // at 18.5: ramp(12.5) is clamped to 1, ramp(1.5) = 0.5 + 1.5/4 = 0.875, so the
                // result is 0.875.
                minOf(ramp(hoursFrom(mode.day, hour)), ramp(hoursFrom(hour, mode.night)))
            } else {
                // Mirrors the day branch; the two branches meet at 0.5 on each change. Example at
                // 20.5 with night 20: 1 − ramp(0.5) = 1 − 0.625 = 0.375, which beats 1 − ramp(9.5)
                // = 0.
                maxOf(1f - ramp(hoursFrom(mode.night, hour)), 1f - ramp(hoursFrom(hour, mode.day)))
            }
        }

        /**
         * The sun's altitude over [coordinate] in degrees, mapped linearly from the midnight limit
         * (0) to the noon limit (1).
         */
        fun solarAltitudeLightness(mode: ColorTransformationMode.SolarAltitude, coordinate: GeographicCoordinate, timeMillis: Long): Float {
            val altitude = solarAltitude(coordinate, timeMillis)
            // For example, with midnightLimit −12, noonLimit 6 and an altitude of −3, (−3 + 12) /
            // 18 = 0.5. Altitudes beyond the limits clamp to 0 or 1.
            return ((altitude - mode.midnightLimit) / (mode.noonLimit - mode.midnightLimit)).toFloat().coerceIn(0f, 1f)
        }

        /** Approximate altitude of the sun in degrees (declination and hour angle, no refraction). */
        fun solarAltitude(coordinate: GeographicCoordinate, timeMillis: Long): Double {
            // UTC is used because the hour angle below adds the longitude itself.
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = timeMillis }
            val dayOfYear = calendar[Calendar.DAY_OF_YEAR]
            val utcHours = calendar[Calendar.HOUR_OF_DAY] + calendar[Calendar.MINUTE] / 60.0 + calendar[Calendar.SECOND] / 3600.0
            // Gives the declination in radians, as a cosine of the day of the year. For example,
            // day 172 gives cos(2π·182/365) ≈ −1, so about +23.44°.
            val declination = -23.44 * PI / 180 * cos(2 * PI / 365 * (dayOfYear + 10))
            // Uses 15° per hour. Adding longitude/15 turns UTC into local solar time, so the hour
            // angle is 0 at solar noon; for example, 12:00 UTC at longitude 0 gives 0.
            val hourAngle = (utcHours + coordinate.longitude / 15.0 - 12.0) * 15.0 * PI / 180
            val latitude = coordinate.latitude * PI / 180
            // Computes sin(altitude) from latitude, declination and hour angle, then converts the
            // result from radians to degrees.
            return asin(sin(latitude) * sin(declination) + cos(latitude) * cos(declination) * cos(hourAngle)) * 180 / PI
        }
    }
}
