package app.routes

import com.pelvirel.maplayr.model.coordinate.MapPoint
import com.pelvirel.maplayr.model.opengl.level.TerrainId
import com.pelvirel.maplayr.model.routes.EdgeException
import com.pelvirel.maplayr.model.routes.PathGraphException
import org.json.JSONException
import org.json.JSONObject

data class PathGraph(
    val vertices: List<PathVertex>,
    val edges: List<Edge>,
) {
    /**
     * A list matching the items in [vertices], with each entry being a list of indices
     * into [edges]. An edge with its [Edge.startVertex] or [Edge.endVertex] matching an
     * index into [vertices] is included in that index's list.
     */
    val adjacentEdges: List<List<Int>> =
        vertices.indices.map { vertexIndex ->
            edges.indices.mapNotNull { edgeIndex ->
                val edge = edges[edgeIndex]
                // An edge naming an index beyond the vertex list appears in no list.
                if (edge.startVertex == vertexIndex || edge.endVertex == vertexIndex) {
                    edgeIndex
                } else {
                    null
                }
            }
        }

    /**
     * The index of the vertex nearest [coordinate] that is tagged with [terrainId].
     *
     * Returns null if no vertex in [vertices] has [PathVertex.terrainIds]
     * containing [terrainId].
     */
    fun nearestVertex(
        coordinate: MapPoint,
        terrainId: TerrainId,
    ): Int? {
        var nearestVertex: Int? = null
        var nearestVertexDistance: Double? = null
        for ((index, vertex) in vertices.withIndex()) {
            // Vertices not tagged with the terrain are skipped, so the result may be a farther
            // vertex on the right terrain.
            if (terrainId !in vertex.terrainIds) {
                continue
            }
            val distance = coordinate.distanceTo(vertex.position)
            // Strict less-than keeps the earliest index on a tie in distance.
            if (nearestVertexDistance == null || distance < nearestVertexDistance) {
                nearestVertex = index
                nearestVertexDistance = distance
            }
        }
        return nearestVertex
    }

    companion object {
        /**
         * Parses the supplied [routesJSON] and returns a new PathGraph.
         *
         * @throws PathGraphException if a [JSONException] or an [EdgeException] is thrown
         * while parsing.
         */
        @Throws(PathGraphException::class)
        fun parse(routesJSON: JSONObject): PathGraph {
            val vertices = mutableListOf<PathVertex>()
            val edges = mutableListOf<Edge>()
            // Both arrays are fetched before any parsing, so a missing `edges` key fails even when
            // vertices are valid.
            try {
                val verticesJSONArray = routesJSON.getJSONArray("vertices")
                val edgesJSONArray = routesJSON.getJSONArray("edges")
                for (i in 0 until verticesJSONArray.length()) {
                    val verticesJSON = verticesJSONArray.getJSONObject(i)
                    vertices += PathVertex.parse(verticesJSON)
                }
                for (i in 0 until edgesJSONArray.length()) {
                    val edgesJSON = edgesJSONArray.getJSONObject(i)
                    edges += Edge.parse(edgesJSON)
                }
                return PathGraph(vertices, edges)
            } catch (exception: JSONException) {
                // The original exception and its message are dropped; only the fixed hint reaches
                // the caller.
                throw PathGraphException(
                    "JSONException. Is the routes.json file in the correct format?",
                )
            } catch (exception: EdgeException) {
                // Unlike the JSON case, the edge error message is appended, since it names the key
                // and the record.
                throw PathGraphException(
                    "MalformedData. Check startVertex, endVertex and distance values. " +
                        exception.message,
                )
            }
        }
    }
}
