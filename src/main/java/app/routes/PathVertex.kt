/*
 * Builds a vertex from its JSON form: the required position array goes through MapPoint.fromJson,
 * and the optional layers array becomes the set of terrains.
 */
package app.routes

import com.pelvirel.maplayr.model.coordinate.MapPoint
import com.pelvirel.maplayr.model.opengl.level.TerrainId
import org.json.JSONException
import org.json.JSONObject

/**
 * A vertex of the path graph and the terrains it stands on. "layers" names the auxiliary
 * terrains (a JSON null entry is the default terrain); without "layers" the vertex is on the
 * default terrain.
 */
data class PathVertex(
    val position: MapPoint,
    val terrainIds: Set<TerrainId>,
) {
    companion object {
        @Throws(JSONException::class)
        fun parse(vertexJSON: JSONObject): PathVertex {
            val position = MapPoint.fromJson(vertexJSON.getJSONArray("position"))
            val layers = vertexJSON.optJSONArray("layers")
                ?: return PathVertex(position, setOf(TerrainId.Default))
            // Each entry maps to one terrain and the set drops repeats, so ["a", null, "a"] gives
            // {Auxiliary("a"), Default}; an empty array gives an empty set, not the default
            // terrain.
            val terrainIds = (0 until layers.length()).map { i ->
                if (layers.isNull(i)) TerrainId.Default else TerrainId.Auxiliary(layers.getString(i))
            }.toSet()
            return PathVertex(position, terrainIds)
        }
    }
}
