/*
 * Returns the straight distance between two locations as a Distance value. Both Location arguments
 * are resolved to latitude and longitude through updatables, converted to GeographicCoordinate,
 * and measured with distanceTo. A location without coordinates throws UnexpectedArgumentNull with
 * its index, 0 or 1.
 */
package cynelia.com.occasio.scream.functions.location

import cynelia.com.occasio.io.types.Type
import cynelia.com.occasio.io.types.data.individual.Distance
import cynelia.com.occasio.io.types.data.individual.Location
import cynelia.com.occasio.scream.exceptions.functions.UnexpectedArgumentNull
import cynelia.com.occasio.scream.functions.IFunctionArguments
import cynelia.com.occasio.scream.functions.interfaces.Function
import cynelia.com.occasio.update_notifications.IUpdatables
import cynelia.com.occasio.variables_scope.VariableScope

import com.pelvirel.maplayr.model.coordinate.GeographicCoordinate

class DistanceBetween: Function {

    companion object {
        const val TYPE = "distanceBetween"
    }

    @Throws(UnexpectedArgumentNull::class)
    override fun execute(arguments: IFunctionArguments, scope: VariableScope, updatables: IUpdatables): Type.Any<*> {

        val point1 = (arguments.get(0) as Location)
            .getLatitudeLongitude(updatables)
            ?: throw UnexpectedArgumentNull(0)

        val point2 = (arguments.get(1) as Location)
            .getLatitudeLongitude(updatables)
            ?: throw UnexpectedArgumentNull(1)

        // The value from distanceTo is wrapped as it comes, with no unit conversion here.
        val distance = GeographicCoordinate(point1.latitude, point1.longitude)
            .distanceTo(
              GeographicCoordinate(point2.latitude, point2.longitude)
            )

        return Distance(distance)
    }

}
