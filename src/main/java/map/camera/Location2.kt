/*
 * A fixed location reading of coordinate, accuracy, bearing and bearing accuracy that serves as
 * both Location and LocationSource; toString prints it under the name Location.
 */
package map.camera

import com.pelvirel.maplayr.model.coordinate.GeographicCoordinate

data class Location2(
    override val geographicCoordinate: GeographicCoordinate,
    override val geographicAccuracy: Double,
    override val bearing: Double,
    override val bearingAccuracyDegrees: Double
) : Location, LocationSource {

    override fun toString(): String =
        "Location(geographicCoordinate=$geographicCoordinate, geographicAccuracy=$geographicAccuracy, " +
            "bearing=$bearing, bearingAccuracyDegrees=$bearingAccuracyDegrees)"
}
