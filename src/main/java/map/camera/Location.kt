/*
 * Describes a position fix: a coordinate and a bearing, each with its accuracy.
 */
package map.camera

import com.pelvirel.maplayr.model.coordinate.GeographicCoordinate

interface Location {
    val geographicCoordinate: GeographicCoordinate
    val geographicAccuracy: Double
    val bearing: Double
    val bearingAccuracyDegrees: Double
}
