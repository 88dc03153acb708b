/*
 * Returns the Distance stored in a Path argument, such as the route length that Directions puts
 * there. Nothing is computed; the path's distance object is returned as it is.
 */
package cynelia.com.occasio.scream.functions.location

import cynelia.com.occasio.io.types.Type
import cynelia.com.occasio.io.types.data.individual.Path
import cynelia.com.occasio.scream.functions.IFunctionArguments
import cynelia.com.occasio.scream.functions.interfaces.Function
import cynelia.com.occasio.update_notifications.IUpdatables
import cynelia.com.occasio.variables_scope.VariableScope

class PathDistance: Function {

    companion object {
        const val TYPE = "pathDistance"
    }

    override fun execute(arguments: IFunctionArguments, scope: VariableScope, updatables: IUpdatables): Type.Any<*> {

        val path = arguments.get<Path>(0)

        return path.distance
    }

}
