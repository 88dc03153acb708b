/*
 * Finds a route over a path network from a start location to a list of finish locations and
 * returns it as a Path holding the route's length. Argument 0 is the start Location, 1 a
 * collection of Location finishes, and 2 the PathNetwork. All coordinates are converted to
 * GeographicCoordinate before findRouteBetween is called.
 */
package cynelia.com.occasio.scream.functions.location

import cynelia.com.occasio.io.types.data.individual.Distance
import cynelia.com.occasio.io.types.data.individual.Location
import cynelia.com.occasio.io.types.data.individual.Path
import cynelia.com.occasio.io.types.data.individual.map.PathNetwork
import cynelia.com.occasio.scream.exceptions.functions.UnexpectedArgumentNull
import cynelia.com.occasio.scream.functions.IFunctionArguments
import cynelia.com.occasio.scream.functions.interfaces.Function
import cynelia.com.occasio.scream.schema.collections.Collection
import cynelia.com.occasio.update_notifications.IUpdatables
import cynelia.com.occasio.variables_scope.VariableScope

import com.pelvirel.maplayr.model.coordinate.GeographicCoordinate

class Directions: Function {

    companion object {
        const val TYPE = "directions"
    }

    @Throws(UnexpectedArgumentNull::class)
    override fun execute(arguments: IFunctionArguments, scope: VariableScope, updatables: IUpdatables): Path? {

        // The start must resolve to coordinates; otherwise UnexpectedArgumentNull names argument
        // 0.
        val start = (arguments.get(0) as Location)
            .getLatitudeLongitude(updatables)
            ?.let { GeographicCoordinate(it.latitude, it.longitude) }
            ?: throw UnexpectedArgumentNull(0)

        // Finish locations without coordinates are dropped silently, so the list may be empty. A
        // member that is not a Location fails the cast with ClassCastException.
        val finish = (arguments.get(1) as Collection<*, *>)
            .staticValues(updatables)
            .values
            .mapNotNull { (it as Location).getLatitudeLongitude(updatables) }
            .map { GeographicCoordinate(it.latitude, it.longitude) }

        // getNetwork may give null, which the safe call below turns into a null Path.
        val pathNetwork = (arguments.get(2) as PathNetwork)
            .getNetwork(updatables)

        // There is no path when the network is unavailable or no route is found. The route's
        // length becomes the path's distance.
        return pathNetwork
            ?.findRouteBetween(start, finish)
            ?.let { Path(Distance(it.length)) }
    }

}
