/*
 * Tests whether a location lies inside a region and returns a Bool. The location's latitude and
 * longitude are resolved through updatables and passed to Region.contains.
 */
package cynelia.com.occasio.scream.functions.location

import cynelia.com.occasio.io.types.data.individual.Bool
import cynelia.com.occasio.io.types.data.individual.Location
import cynelia.com.occasio.io.types.data.individual.Region
import cynelia.com.occasio.scream.functions.IFunctionArguments
import cynelia.com.occasio.scream.functions.interfaces.Function
import cynelia.com.occasio.update_notifications.IUpdatables
import cynelia.com.occasio.variables_scope.VariableScope

class LocationInRegion: Function {

    companion object {
        const val TYPE = "locationInRegion"
    }

    override fun execute(arguments: IFunctionArguments, scope: VariableScope, updatables: IUpdatables): Bool {

        val point = (arguments.get(0) as Location)
            .getLatitudeLongitude(updatables)

        val region = arguments.get<Region>(1)

        // A location with no coordinates counts as outside the region rather than throwing, unlike
        // DistanceBetween.
        return if (point != null) Bool(region.contains(point)) else Bool(false)
    }

}
