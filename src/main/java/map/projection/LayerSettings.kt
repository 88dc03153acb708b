/*
 * Converts between geographic coordinates and unit map points, and gives the metric scale at a
 * coordinate. The Mercator converter is the default, and toMapPoint and toCoordinate only forward
 * to project and unproject.
 */
package map.projection

import com.pelvirel.maplayr.model.coordinate.GeographicCoordinate
import com.pelvirel.maplayr.model.coordinate.MapPoint
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.tan

/**
 * How geographic coordinates lie on the map: map points are fractions 0..1 of the whole map,
 * x from west to east and y from north to south.
 */
interface LayerSettings {
    fun project(geographicCoordinate: GeographicCoordinate): MapPoint

    fun unproject(mapPoint: MapPoint): GeographicCoordinate

    fun toMapPoint(geographicCoordinate: GeographicCoordinate): MapPoint = project(geographicCoordinate)

    fun toCoordinate(mapPoint: MapPoint): GeographicCoordinate = unproject(mapPoint)

    /** Map units per metre at [geographicCoordinate]. */
    fun distanceTo(geographicCoordinate: GeographicCoordinate): Double

    /**
     * The spherical Mercator projection of the whole world (the usual web map tiling), on a
     * sphere of the mean Earth radius.
     */
    object CoordinateConverter : LayerSettings {
        private const val EARTH_RADIUS = 6.371E6

        override fun project(geographicCoordinate: GeographicCoordinate): MapPoint {
            val latitude = Math.toRadians(geographicCoordinate.latitude)
            // At latitude 0 and longitude 0, x is 180/360 = 0.5 and tan(π/4) = 1 makes y 0.5; y
            // stays inside 0..1 only up to about ±85.05° latitude and leaves that range without
            // bound toward the poles.
            return MapPoint(
                x = (geographicCoordinate.longitude + 180.0) / 360.0,
                y = (1.0 - ln(tan(PI / 4 + latitude / 2)) / PI) / 2.0,
            )
        }

        /**
         * The exact inverse of project: y 0.5 gives exp(0) = 1, atan(1) = π/4, so latitude 0.
         */
        override fun unproject(mapPoint: MapPoint): GeographicCoordinate = GeographicCoordinate(
            latitude = Math.toDegrees(2 * atan(exp(PI * (1.0 - 2.0 * mapPoint.y))) - PI / 2),
            longitude = mapPoint.x * 360.0 - 180.0,
        )

        /**
         * The whole map width spans the parallel's circumference 2πR·cos(latitude): about 2.5e-8
         * units per metre at the equator, twice that at 60°, and unbounded near the poles.
         */
        override fun distanceTo(geographicCoordinate: GeographicCoordinate): Double =
            1.0 / (2 * PI * EARTH_RADIUS * cos(Math.toRadians(geographicCoordinate.latitude)))

        fun toGeographicCoordinate(mapPoint: MapPoint): GeographicCoordinate = unproject(mapPoint)
    }

    companion object {
        val Default: LayerSettings = CoordinateConverter
    }
}
