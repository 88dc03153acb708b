/*
 * Four script functions look up one level of a map by id and return one of its properties. All of
 * them share levelOf, which gets the runtime map, reads the id from the second argument and
 * searches every building's levels. Each function returns null when the map is not available or no
 * level matches, so a script gets null instead of an error.
 */
package cynelia.com.occasio.scream.functions.map

import com.pelvirel.maplayr.model.map.Level
import com.pelvirel.maplayr.model.opengl.level.TerrainId
import cynelia.com.occasio.io.types.Type
import cynelia.com.occasio.io.types.data.individual.Number
import cynelia.com.occasio.io.types.data.individual.Text
import cynelia.com.occasio.io.types.data.individual.map.MapType
import cynelia.com.occasio.scream.functions.IFunctionArguments
import cynelia.com.occasio.scream.functions.interfaces.Function
import cynelia.com.occasio.scream.localization.localize
import cynelia.com.occasio.update_notifications.IUpdatables

/**
 * The level of a map's building with the given id (a Text), or null when the map has none.
 */
private fun levelOf(arguments: IFunctionArguments, updatables: IUpdatables): Level? {
    val map = arguments.get<MapType>(0).getRuntimeMap(updatables) ?: return null
    val levelId = arguments.get<Text>(1).value
    // Buildings and their levels are searched in order, and the first matching id wins, so a
    // duplicate id in a later building is never returned.
    return map.buildings.flatMap { it.levels }.firstOrNull { it.id == levelId }
}

/** mapLevelName(map, level id): the level's name in the device's language. */
class MapLevelName : Function {
    /**
     * The name goes through localize, which falls back to the first given name and then to an
     * empty string.
     */
    override fun execute(arguments: IFunctionArguments, scope: cynelia.com.occasio.variables_scope.VariableScope, updatables: IUpdatables): Text? =
        levelOf(arguments, updatables)?.let { Text(it.name.localize()) }
}

/** mapLevelAbbreviatedName(map, level id): the level's short name, e.g. "L1". */
class MapLevelAbbreviatedName : Function {
    override fun execute(arguments: IFunctionArguments, scope: cynelia.com.occasio.variables_scope.VariableScope, updatables: IUpdatables): Text? =
        levelOf(arguments, updatables)?.let { Text(it.abbreviatedName.localize()) }
}

/** mapLevelFloorNumber(map, level id): the level's floor, 0 for the ground floor. */
class MapLevelFloorNumber : Function {
    /**
     * Number is built from a float here, so a floor of -1 becomes -1.0.
     */
    override fun execute(arguments: IFunctionArguments, scope: cynelia.com.occasio.variables_scope.VariableScope, updatables: IUpdatables): Number? =
        levelOf(arguments, updatables)?.let { Number(it.floorNumber.toFloat()) }
}

/** mapLevelLayer(map, level id): the layer the level is drawn on, null for the base map. */
class MapLevelLayer : Function {
    /**
     * The as? cast gives null for any terrain that is not TerrainId.Auxiliary, so a level on
     * another terrain and a missing level both return null.
     */
    override fun execute(arguments: IFunctionArguments, scope: cynelia.com.occasio.variables_scope.VariableScope, updatables: IUpdatables): Text? =
        (levelOf(arguments, updatables)?.terrainId as? TerrainId.Auxiliary)?.let { Text(it.id) }
}
