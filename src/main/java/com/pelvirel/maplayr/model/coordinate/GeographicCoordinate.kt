/*
 * Represents a latitude/longitude pair in degrees and offers spherical-Earth geodesy: moving a
 * point forward by a distance and bearing, and measuring the distance between two points. The
 * radian forms of both angles are computed lazily once per instance, and both calculations share
 * them. Because it implements GeographicCoordinateProvider, a fixed coordinate can be used
 * wherever a resolvable provider is expected.
 */
package com.pelvirel.maplayr.model.coordinate

import com.pelvirel.maplayr.model.utils.UnsynchronizedLazy
import conversion.toDegrees
import conversion.toRadians
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

data class GeographicCoordinate(val latitude: Double, val longitude: Double) :
    GeographicCoordinateProvider {

    /**
     * These properties are declared in the class body, so they do not take part in the data
     * class's equals, hashCode or copy.
     */
    internal val latitudeRadians: Double by UnsynchronizedLazy { toRadians(latitude) }
    internal val longitudeRadians: Double by UnsynchronizedLazy { toRadians(longitude) }

    // Great-circle destination from this point; 6.371E6 is the mean Earth radius in metres.
    fun destination(distance: Double, bearing: Double): GeographicCoordinate {
        // Arc angle in radians covered by the distance; for example, 6371 m gives 0.001 rad.
        val angularDistance = distance / 6.371E6
        val bearingRadians = toRadians(bearing)
        val lat2 = asin(
            sin(latitudeRadians) * cos(angularDistance) +
                    cos(latitudeRadians) * sin(angularDistance) * cos(bearingRadians)
        )
        // The longitude is not wrapped, so results can lie outside -180 to 180 degrees.
        val lon2 = longitudeRadians + atan2(
            sin(bearingRadians) * sin(angularDistance) * cos(latitudeRadians),
            cos(angularDistance) - sin(latitudeRadians) * sin(lat2)
        )
        return GeographicCoordinate(toDegrees(lat2), toDegrees(lon2))
    }

    // Haversine distance in metres.
    fun distanceTo(other: GeographicCoordinate): Double {
        val lat1 = this.latitudeRadians
        val lat2 = other.latitudeRadians
        val dLat = other.latitudeRadians - this.latitudeRadians
        val dLon = other.longitudeRadians - this.longitudeRadians
        val tmp = sin(dLat / 2) * sin(dLat / 2) +
                cos(lat1) * cos(lat2) *
                sin(dLon / 2) * sin(dLon / 2)
        // Converts tmp to the central angle and multiplies it by the mean radius; identical points
        // give tmp 0 and so a distance of 0.
        return 2 * atan2(sqrt(tmp), sqrt(1 - tmp)) * 6.371E6
    }
}
