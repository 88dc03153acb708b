/*
 * Builds one graph edge from a JSON object. parse reads each field through a small helper:
 * negative vertex indices or distances raise EdgeException, and missing or mistyped required keys
 * raise JSONException from the org.json getters. Optional keys fall back to defaults: no flags
 * array gives null, no isBidirectional gives true, and a null layer lookup gives the default
 * terrain. The helpers share no state.
 */
package app.routes

import app.util.JsonHelper
import com.pelvirel.maplayr.model.coordinate.MapPoint
import com.pelvirel.maplayr.model.opengl.level.TerrainId
import com.pelvirel.maplayr.model.routes.EdgeException
import org.json.JSONObject
import org.json.JSONException

/**
 * @param controlPoint1 A map coordinate for the first drawing control point of the edge.
 *
 * @param controlPoint2 A map coordinate for the second drawing control point of the edge.
 *
 * @param distance The non-negative distance between [startVertex] and [endVertex].
 *
 * @param terrainId [TerrainId.Default], or [TerrainId.Auxiliary] when the edge names a layer.
 */
data class Edge(
    val startVertex: Int,
    val endVertex: Int,
    val controlPoint1: MapPoint,
    val controlPoint2: MapPoint,
    val distance: Double,
    val flags: Set<String>? = null,
    val isBidirectional: Boolean = true,
    val terrainId: TerrainId = TerrainId.Default,
) {
    companion object {
        @Throws(EdgeException::class, JSONException::class)
        fun parse(edgesJSON: JSONObject): Edge {
            val startVertex = parseNonNegativeInt(edgesJSON, "startVertex")
            val endVertex = parseNonNegativeInt(edgesJSON, "endVertex")
            // Only the first two entries of controlPoints are read, so extra entries are ignored
            // and fewer than two throw JSONException.
            val (controlPoint1, controlPoint2) = parseControlPoints(
                edgesJSON,
                "controlPoints",
            )
            val distance = parseDistance(edgesJSON, "distance")
            val flags = parseFlags(edgesJSON, "flags")
            // The fallback of true matches the constructor default, so omitting the key and
            // building an Edge directly agree.
            val isBidirectional = edgesJSON.optBoolean("isBidirectional", true)
            // A `layer` value places the edge on the auxiliary terrain of that name.
            val terrainId = JsonHelper.optString(edgesJSON, "layer")
                ?.let { TerrainId.Auxiliary(it) }
                ?: TerrainId.Default
            return Edge(
                startVertex,
                endVertex,
                controlPoint1,
                controlPoint2,
                distance,
                flags,
                isBidirectional,
                terrainId,
            )
        }

        @Throws(JSONException::class)
        private fun parseControlPoints(
            json: JSONObject,
            key: String,
        ): Pair<MapPoint, MapPoint> {
            val controlPointsJSONArray = json.getJSONArray(key)
            val controlPoint1 = MapPoint.fromJson(controlPointsJSONArray.getJSONArray(0))
            val controlPoint2 = MapPoint.fromJson(controlPointsJSONArray.getJSONArray(1))
            return Pair(controlPoint1, controlPoint2)
        }

        @Throws(JSONException::class)
        private fun parseFlags(
            json: JSONObject,
            key: String,
        ): Set<String>? {
            // A missing or non-array value yields null flags, which differs from an empty array
            // yielding an empty set.
            val flagsJSON = json.optJSONArray(key) ?: return null
            val flags = mutableListOf<String>()
            for (i in 0 until flagsJSON.length()) {
                flags.add(flagsJSON.getString(i))
            }
            // Converting to a set drops duplicates, so ["a","a","b"] becomes {"a","b"}.
            return flags.toSet()
        }

        @Throws(EdgeException::class, JSONException::class)
        private fun parseDistance(
            json: JSONObject,
            key: String,
        ): Double {
            val distance = json.getDouble(key)
            // Zero is accepted, while -0.5 throws, and the message embeds the whole edge JSON.
            if (distance < 0) {
                throw EdgeException("Key $key is less than 0: $json")
            }
            return distance
        }

        @Throws(EdgeException::class, JSONException::class)
        private fun parseNonNegativeInt(
            json: JSONObject,
            key: String,
        ): Int {
            val value = json.getInt(key)
            // Only the sign is checked here; an index is not compared against the number of
            // vertices in the graph.
            if (value < 0) {
                throw EdgeException("Key $key is less than 0: $json")
            }
            return value
        }
    }
}
