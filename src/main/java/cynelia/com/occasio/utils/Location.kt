/*
 * Holds a timestamped position fix. distanceTo measures between the two coordinates only, ignoring
 * time and accuracy.
 */
package cynelia.com.occasio.utils

import com.pelvirel.maplayr.model.coordinate.GeographicCoordinate

data class Location (val time : Long, val latitude : Double, val longitude : Double, val accuracy : Double?)
{
    fun distanceTo (locationB : Location) : Double
    {
        return GeographicCoordinate(latitude, longitude).distanceTo(GeographicCoordinate(locationB.latitude, locationB.longitude))
    }
}
