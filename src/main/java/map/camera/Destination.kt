/*
 * A camera target made of a coordinate and terrain id; the secondary constructor takes the id from
 * a level, or TerrainId.Default when none is given.
 */
package map.camera

import com.pelvirel.maplayr.model.coordinate.GeographicCoordinate
import com.pelvirel.maplayr.model.map.Level
import com.pelvirel.maplayr.model.opengl.level.TerrainId

data class Destination(
    val coordinate: GeographicCoordinate,
    val terrainId: TerrainId
) {
    constructor(coordinate: GeographicCoordinate, level: Level? = null) : this(
        coordinate,
        level?.terrainId ?: TerrainId.Default
    )
}
