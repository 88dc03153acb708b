/*
 * Computes, once at construction, the shortest walking distance from one vertex to every other and
 * the edge used to reach each. findPath only reads the distances and previousEdge arrays filled by
 * init, so one tree answers any number of destination sets for the same start and options.
 */
package app.routes

import java.util.PriorityQueue

/**
 * Dijkstra's shortest paths from [startVertex] over [graph]. An edge is walked from its start to
 * its end vertex, and back only when it is bidirectional; edges carrying any of the options' avoid
 * flags are not walked.
 */
class ShortestPathTree(
    private val graph: PathGraph,
    private val startVertex: Int,
    options: PathNetwork2.RouteOptions,
) {
    data class Step(val edgeIndex: Int, val vertexIndex: Int)

    data class Path(val steps: List<Step>)

    private val distances = DoubleArray(graph.vertices.size) { Double.POSITIVE_INFINITY }
    /** The edge by which each vertex is reached, -1 for the start and unreached vertices. */
    private val previousEdge = IntArray(graph.vertices.size) { -1 }

    init {
        distances[startVertex] = 0.0
        val queue = PriorityQueue<Pair<Double, Int>>(compareBy { it.first })
        queue.add(0.0 to startVertex)
        while (queue.isNotEmpty()) {
            val (distance, vertex) = queue.poll()!!
            // The queue keeps outdated entries instead of updating them; an entry whose distance
            // exceeds the best known one is stale and is skipped.
            if (distance > distances[vertex]) continue
            for (edgeIndex in graph.adjacentEdges[vertex]) {
                val edge = graph.edges[edgeIndex]
                if (edge.flags != null && edge.flags.any { it in options.avoidFlags }) continue
                val next = when {
                    edge.startVertex == vertex -> edge.endVertex
                    edge.isBidirectional -> edge.startVertex
                    else -> continue
                }
                // A vertex index outside the graph's vertex array is ignored rather than indexed.
                if (next !in distances.indices) continue
                val nextDistance = distance + edge.distance
                // Only a strictly shorter route replaces the recorded one: from start 0, edges 0→1
                // of length 5 and 1→2 of length 3 give vertex 2 distance 8, reached by the second
                // edge.
                if (nextDistance < distances[next]) {
                    distances[next] = nextDistance
                    previousEdge[next] = edgeIndex
                    queue.add(nextDistance to next)
                }
            }
        }
    }

    /**
     * The path to the nearest reachable vertex of [destinations], as the edges walked and the
     * vertex each one reaches; empty when the start is itself a destination, null when none can
     * be reached.
     */
    fun findPath(destinations: Set<Int>): Path? {
        val target = destinations
            .filter { it in distances.indices && distances[it] != Double.POSITIVE_INFINITY }
            .minByOrNull { distances[it] } ?: return null
        val steps = mutableListOf<Step>()
        var vertex = target
        // Walks previousEdge back from the target, stepping to whichever end of each edge is not
        // the current vertex, until the start is reached.
        while (vertex != startVertex) {
            val edge = graph.edges[previousEdge[vertex]]
            steps.add(Step(previousEdge[vertex], vertex))
            vertex = if (edge.endVertex == vertex) edge.startVertex else edge.endVertex
        }
        return Path(steps.reversed())
    }
}
