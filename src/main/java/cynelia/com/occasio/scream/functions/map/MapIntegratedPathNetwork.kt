/*
 * Builds a PathNetwork from the folder of the MapType passed as the first argument. A new
 * PathNetwork is created on every call, and the default Function hooks are kept, so there is
 * nothing to activate.
 */
package cynelia.com.occasio.scream.functions.map

import cynelia.com.occasio.io.types.data.individual.map.MapType
import cynelia.com.occasio.io.types.data.individual.map.PathNetwork
import cynelia.com.occasio.scream.functions.IFunctionArguments
import cynelia.com.occasio.scream.functions.interfaces.Function
import cynelia.com.occasio.update_notifications.IUpdatables
import cynelia.com.occasio.variables_scope.VariableScope

/**
 * The path network that comes with a map: the routes.json of the map's own bundle.
 */
class MapIntegratedPathNetwork : Function {
    companion object {
        const val TYPE = "mapIntegratedPathNetwork"
    }

    override fun execute(arguments: IFunctionArguments, scope: VariableScope, updatables: IUpdatables): PathNetwork =
        PathNetwork(arguments.get<MapType>(0).folder)
}
