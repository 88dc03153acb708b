/*
 * Estimates travel time for a Path by dividing its distance by the fixed value 1.1 and wrapping
 * the result as a TimeInterval.
 */
package cynelia.com.occasio.scream.functions.location

import cynelia.com.occasio.io.types.Type
import cynelia.com.occasio.io.types.data.individual.Number
import cynelia.com.occasio.io.types.data.individual.Path
import cynelia.com.occasio.io.types.data.individual.TimeInterval
import cynelia.com.occasio.scream.functions.IFunctionArguments
import cynelia.com.occasio.scream.functions.interfaces.Function
import cynelia.com.occasio.update_notifications.IUpdatables
import cynelia.com.occasio.variables_scope.VariableScope

class PathTravelTime: Function {

    companion object {
        const val TYPE = "pathTravelTime"
    }

    override fun execute(arguments: IFunctionArguments, scope: VariableScope, updatables: IUpdatables): Type.Any<*> {
        val path = arguments.get<Path>(0)

        // For example, a distance of 110 gives 110 / 1.1 = 100. Units follow whatever dividedBy
        // and TimeInterval use.
        val timeToTravel = path.distance.dividedBy(Number(1.1f))

        return TimeInterval(timeToTravel)
    }

}
