/*
 * Describes a map to JavaScript. It decodes the "map" input as a MapType and resolves its runtime
 * map, then returns a nested structure of the map's buildings, each with its levels and localized
 * names.
 */
package cynelia.com.occasio.javascript.action_bridges

import cynelia.com.occasio.io.types.data.individual.map.MapType
import cynelia.com.occasio.javascript.JavaScriptBridge
import cynelia.com.occasio.javascript.JavaScriptUtils
import cynelia.com.occasio.javascript.JavaScriptValue
import cynelia.com.occasio.javascript.JavaScriptValueFactory
import cynelia.com.occasio.scream.localization.localize
import cynelia.com.occasio.update_notifications.DefaultUpdatables
import com.pelvirel.maplayr.model.opengl.level.TerrainId

/**
 * Bridge action that allows JavaScript to derive information about a map.
 */
class MapInfo : JavaScriptBridge()
{
    companion object
    {
        const val TYPE = "map_info"
    }

    override fun execute(input: JavaScriptValue): JavaScriptValue?
    {
        // A null or non-MapType result from withJavaScriptValue makes the cast throw. When
        // getRuntimeMap gives null, the bridge returns null instead of a description.
        val map = (MapType.CREATOR.withJavaScriptValue(JavaScriptUtils.getJSValue(input, "map")) as MapType).getRuntimeMap(DefaultUpdatables.CONSTANT) ?: return null

        // The result has the shape {buildings: [{id, name, levels: [{id, name, abbreviated_name,
        // floor_number, layer}]}]}. Buildings and levels keep the order of the map's own lists.
        return JavaScriptValueFactory.create(mapOf(
                        "buildings" to JavaScriptValueFactory.create(map.buildings.map { building ->
                            JavaScriptValueFactory.create(mapOf(
                                "id" to JavaScriptValueFactory.create(building.id),
                                "name" to JavaScriptValueFactory.create(building.name.localize()),
                                "levels" to JavaScriptValueFactory.create(building.levels.map { level ->
                                    val terrain = level.terrainId

                                    // "layer" holds the terrain id only when the level's terrain
                                    // is TerrainId.Auxiliary. Any other terrain gives a null
                                    // layer.
                                    JavaScriptValueFactory.create(mapOf(
                                        "id" to JavaScriptValueFactory.create(level.id),
                                        "name" to JavaScriptValueFactory.create(level.name.localize()),
                                        "abbreviated_name" to JavaScriptValueFactory.create(level.abbreviatedName.localize()),
                                        "floor_number" to JavaScriptValueFactory.create(level.floorNumber),
                                        "layer" to JavaScriptValueFactory.create(if (terrain is TerrainId.Auxiliary) terrain.id else null)
                                    ))
                                })
                            ))
                        })

                     ))
    }
}
