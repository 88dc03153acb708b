package cynelia.com.occasio.scream.functions.location

import cynelia.com.occasio.io.types.data.individual.LatitudeLongitude
import cynelia.com.occasio.io.types.data.individual.Location
import cynelia.com.occasio.scream.functions.IFunctionArguments
import cynelia.com.occasio.scream.functions.interfaces.Function
import cynelia.com.occasio.update_notifications.IUpdatables
import cynelia.com.occasio.variables_scope.VariableScope
import userlocation.UserLocationProvider

/**
 * userLocation(): the user's position, as the device reports it when asked.
 */
sealed class UserLocation(highAccuracy: Boolean) : Function {
    private val position: Location = Position(highAccuracy)

    override fun execute(arguments: IFunctionArguments, scope: VariableScope, updatables: IUpdatables): Location = position

    /** The position from the device's most precise source. */
    class HighAccuracy : UserLocation(true)

    /** The position from whichever source the device finds quickest. */
    class Balanced : UserLocation(false)

    private class Position(private val highAccuracy: Boolean) : Location() {
        override fun isUserLocation(): Boolean = true

        override fun getLatitudeLongitude(updatables: IUpdatables?): LatitudeLongitude? =
            UserLocationProvider.location(highAccuracy).location.value?.geographicCoordinate?.let {
                LatitudeLongitude(it.latitude, it.longitude)
            }
    }
}
