/*
 * Finds a route across a graph of map vertices and curved edges, and turns it into a drawable path
 * split by terrain. findRoute projects the origin and destinations into map space and snaps each
 * to its nearest graph vertex. It then asks a cached shortest-path tree for a path, converts each
 * step into a cubic segment, and joins the exact origin and destination to the graph with extra
 * curves. The extendStart, extendEnd, connectFromVertex and connectToVertex helpers all edit
 * MutableSubpath values, which are frozen into Path2 subpaths only at the end.
 */
package app.routes

import androidx.collection.LruCache
import com.pelvirel.maplayr.model.coordinate.GeographicCoordinate
import com.pelvirel.maplayr.model.coordinate.MapPoint
import com.pelvirel.maplayr.model.opengl.level.TerrainId
import com.pelvirel.maplayr.model.routes.Route
import map.camera.Destination
import map.projection.LayerSettings
import app.mesh.stroke.Path2
import app.mesh.stroke.Path2.Subpath
import app.mesh.stroke.Path2.Subpath.Segment
import app.mesh.stroke.Path2.Subpath.Segment.CurveTo
import app.mesh.stroke.Path2.Subpath.Segment.LineTo
import kotlin.math.PI
import kotlin.math.acos
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

data class PathNetwork2 (
    private val pathGraph: PathGraph,
    private val projection: LayerSettings
) {
    /**
     * Keeps up to four trees keyed by start vertex and options, so repeated queries from the same
     * snapped origin skip rebuilding the tree; the least recently used tree is evicted first.
     */
    private val shortestPathTrees = LruCache<ShortestPathTreeKey, ShortestPathTree>(4)

    // Angle at vertex between the directions towards a and b.
    private fun angleBetween(a: MapPoint, vertex: MapPoint, b: MapPoint): Double {
        val vecA = a.vectorTo(vertex)
        val vecB = b.vectorTo(vertex)
        return acos(vecA.dot(vecB) / (vecA.length() * vecB.length()))
    }

    /**
     * atan2 gives the direction from a to b in radians, in the range -π to π, measured from the +x
     * axis; for example a=(0,0), b=(0,1) gives π/2.
     */
    private fun bearing(a: MapPoint, b: MapPoint): Double {
        return atan2(b.y - a.y, b.x - a.x)
    }

    /**
     * Moves from origin along heading; for example origin (1,1), distance 2, heading 0 gives
     * (3,1).
     */
    private fun offsetPoint(origin: MapPoint, distance: Double, heading: Double): MapPoint {
        return MapPoint(
            x = origin.x + cos(heading) * distance,
            y = origin.y + sin(heading) * distance
        )
    }

    /**
     * startingPosition is a var because extendStart moves it to the new origin.
     */
    private data class MutableSubpath(
        var startingPosition: MapPoint,
        val segments: MutableList<Segment>,
        val terrainId: TerrainId
    )

    /**
     * Appends a cubic curve ending at point whose first control point continues the current end
     * tangent, at a distance equal to the chord to point. On an empty subpath the heading is null,
     * so the control point collapses onto startingPosition.
     */
    private fun extendEnd(subpath: MutableSubpath, point: MapPoint) {
        var last = subpath.segments.lastOrNull()
        val endingPosition: MapPoint
        val heading: Double?
        if (last != null) {
            val penultimate = if (subpath.segments.size >= 2)
                subpath.segments[subpath.segments.size - 2].endPoint
            else
                subpath.startingPosition

            // A right angle in single precision: the last segment is dropped when it turns back.
            if (angleBetween(point, last.endPoint, penultimate) < (PI / 2).toFloat()) {
                subpath.segments.removeAt(subpath.segments.lastIndex)
                endingPosition = penultimate
                // After removal the curve starts at penultimate but keeps the direction the
                // removed segment set out in, which avoids a kink there.
                heading = when (last) {
                    is LineTo -> bearing(endingPosition, last.endPoint)
                    is CurveTo -> bearing(endingPosition, last.controlPoint2)
                }
            } else {
                when (last) {
                    is LineTo -> {
                        endingPosition = last.endPoint
                        // The heading is the tangent at the end of the kept segment, which is the
                        // chord for a line and the direction from controlPoint2 for a curve.
                        heading = bearing(penultimate, last.endPoint)
                    }
                    is CurveTo -> {
                        endingPosition = last.endPoint
                        heading = bearing(last.controlPoint2, last.endPoint)
                    }
                }
            }
        } else {
            endingPosition = subpath.startingPosition
            heading = null
        }

        val adjustedPoint = heading?.let { x ->
            offsetPoint(endingPosition, endingPosition.distanceTo(point), x)
        } ?: endingPosition

        val segment = CurveTo(adjustedPoint, point, point)
        subpath.segments.add(segment)
    }

    /**
     * Mirror of extendEnd. It prepends a curve from point into the subpath and then makes point
     * the new startingPosition. The removal must happen before add(0, …) so that the new segment
     * takes the freed slot.
     */
    private fun extendStart(subpath: MutableSubpath, point: MapPoint) {
        val endingPoint: MapPoint
        val heading: Double?
        val next = subpath.segments.firstOrNull()

        if (next != null) {
            // A right angle in single precision: the first segment is dropped when it turns back.
            if (angleBetween(point, subpath.startingPosition, next.endPoint) < (PI / 2).toFloat()) {
                subpath.segments.removeAt(0)

                when (next) {
                    is LineTo -> {
                        endingPoint = next.endPoint
                        heading = bearing(subpath.startingPosition, endingPoint)
                    }
                    is CurveTo -> {
                        endingPoint = next.endPoint
                        heading = bearing(next.controlPoint2, endingPoint)
                    }
                }
            } else {
                endingPoint = subpath.startingPosition
                // Without removal the heading is the outgoing tangent at the old start: the chord
                // for a line, or the direction toward controlPoint1 for a curve.
                heading = when (next) {
                    is LineTo -> bearing(endingPoint, next.endPoint)
                    is CurveTo -> bearing(endingPoint, next.controlPoint1)
                }
            }
        } else {
            endingPoint = subpath.startingPosition
            heading = null
        }

        val adjustedPoint = heading?.let { x ->
            offsetPoint(endingPoint, point.distanceTo(endingPoint), x - PI)
        } ?: endingPoint

        val segment = CurveTo(point, adjustedPoint, endingPoint)

        subpath.segments.add(0, segment)
        subpath.startingPosition = point
    }

    /**
     * A data class, so equal options produce equal cache keys.
     */
    data class RouteOptions(val avoidFlags: Set<AvoidFlag> = emptySet())

    private class TerrainPoint(val mapPoint: MapPoint, val terrainId: TerrainId)

    /**
     * index is the graph vertex that destination was snapped to.
     */
    private class IndexedDestination(
        val index: Int,
        val destination: TerrainPoint
    )

    fun findRoute(
        from: Destination, to: Collection<Destination>, options: RouteOptions
    ): Route? {
        val fromProjected = projection.project(from.coordinate)
        val toProjected = to.map { destination ->
            return@map TerrainPoint(projection.project(destination.coordinate), destination.terrainId)
        }
        /**
         * No vertex near the origin means no route. The return inside the next map also exits
         * findRoute, so a single destination that cannot be snapped cancels the whole search.
         */
        val startVertex = pathGraph.nearestVertex(fromProjected, from.terrainId) ?: return null
        val destinations = toProjected.map { destination ->
            return@map pathGraph.nearestVertex(destination.mapPoint, destination.terrainId)?.let { vertex ->
                IndexedDestination(vertex, destination)
            } ?: return null
        }
        /**
         * When several destinations snap to one vertex, only the one nearest that vertex is kept.
         * On equal distances the later one wins, because the comparison is strict.
         */
        val closestDestinations = destinations
            .groupBy { x -> x.index }
            .mapValues { (_, destGroup) -> destGroup.reduce { closest, x ->
                if (pathGraph.vertices[closest.index].position.distanceTo(closest.destination.mapPoint) <
                    pathGraph.vertices[x.index].position.distanceTo(x.destination.mapPoint)) closest else x
            } }
        val uniqueDestinations = closestDestinations.keys
        /**
         * Empty only when to is empty.
         */
        if (uniqueDestinations.isEmpty()) return null

        val shortestPathTreeKey = ShortestPathTreeKey(startVertex, options)
        val shortestPathTree = shortestPathTrees[shortestPathTreeKey] ?: let {
            val tree = ShortestPathTree(pathGraph, startVertex, options)
            shortestPathTrees.put(shortestPathTreeKey, tree)
            return@let tree
        }
        /**
         * A null path ends the search with no route.
         */
        val shortestPath = shortestPathTree.findPath(uniqueDestinations) ?: return null

        var currentPosition: MapPoint = pathGraph.vertices[startVertex].position
        /**
         * Each step crosses one edge into step.vertexIndex. A new subpath starts whenever the
         * edge's terrain differs from the previous one, beginning at the vertex the walk has
         * reached.
         */
        val subpaths = shortestPath.steps.fold(mutableListOf<MutableSubpath>()) { acc, step ->
            val edge = pathGraph.edges[step.edgeIndex]

            // An edge walked against its stored direction has its control points swapped, so the
            // curve still leaves from the current vertex.
            val (a, b) = if (edge.endVertex == step.vertexIndex)
                Pair(edge.controlPoint1, edge.controlPoint2)
            else
                Pair(edge.controlPoint2, edge.controlPoint1)
            val endingPosition = pathGraph.vertices[step.vertexIndex].position
            val curveTo = CurveTo(a, b, endingPosition)
            val subpath = acc.lastOrNull()
            if (subpath == null || subpath.terrainId != edge.terrainId)
                acc.add(
                    MutableSubpath(
                        startingPosition = currentPosition,
                        segments = mutableListOf(curveTo),
                        terrainId = edge.terrainId
                    )
                )
            else
                subpath.segments.add(curveTo)

            currentPosition = endingPosition
            return@fold acc
        }
        /**
         * No steps means the start vertex is itself a snapped destination. The route is then a
         * straight line on a shared terrain, or a connector out of and back into that vertex when
         * the terrains differ.
         */
        val accumulatedSubpaths = if (subpaths.isEmpty()) {
            val closest = closestDestinations[startVertex] ?: return null
            val destination = closest.destination.mapPoint
            val destinationTerrainId = closest.destination.terrainId
            val accumulatedSubpaths =
                if (from.terrainId == destinationTerrainId)
                    mutableListOf(
                        MutableSubpath(
                            startingPosition = fromProjected,
                            segments = mutableListOf(LineTo(destination)),
                            terrainId = from.terrainId
                        )
                    )
                else
                    mutableListOf(
                        connectFromVertex(fromProjected, from.terrainId, startVertex),
                        connectToVertex(destination, destinationTerrainId, startVertex)
                    )
            accumulatedSubpaths
        } else {
            val first = subpaths.first()
            // A terrain change at the origin needs a separate connector subpath. Otherwise the
            // first subpath is bent so that it begins exactly at the origin.
            if (first.terrainId != from.terrainId) {
                subpaths.add(0, connectFromVertex(fromProjected, from.terrainId, startVertex))
            } else {
                extendStart(first, fromProjected)
            }

            val last = subpaths.last()
            // The last step's vertex identifies which destination was reached, and with it which
            // exact point to finish at.
            val toVertex = shortestPath.steps.last().vertexIndex
            val toClosest = closestDestinations[toVertex] ?: return null
            val toDestination = toClosest.destination.mapPoint
            val toTerrainId = toClosest.destination.terrainId
            if (last.terrainId != toTerrainId) {
                subpaths.add(connectToVertex(
                    toDestination,
                    toTerrainId,
                    toVertex
                ))
            } else {
                extendEnd(subpaths[subpaths.lastIndex], toDestination)
            }

            subpaths
        }

        /**
         * Copies each segment list, so the returned Path2 does not share the mutable lists.
         */
        val path = Path2(
            accumulatedSubpaths
                .map { subpath ->
                    Subpath(
                        startingPosition = subpath.startingPosition,
                        segments = subpath.segments.toList(),
                        terrainId = subpath.terrainId
                    )
                }
        )

        /**
         * Only graph edge distances are summed. Connectors and extensions add nothing, and a path
         * with no steps has length 0.0.
         */
        val length = shortestPath.steps
            .fold(0.0, { acc, it -> acc + pathGraph.edges[it.edgeIndex].distance })
        return Route(path = path, length = length)
    }

    private data class ShortestPathTreeKey(
        val startingVertex: Int,
        val routeOptions: RouteOptions
    )

    /**
     * Builds a curve from the vertex out to point. It considers edges on the same terrain that can
     * leave the vertex and takes each one's control point next to the vertex, then picks the one
     * closest in angle to the direction of point. That control point starts the curve, and a
     * straight line is used when no edge qualifies.
     */
    private fun connectToVertex(point: MapPoint, terrainId: TerrainId, vertexIndex: Int): MutableSubpath {
        val edges = pathGraph.adjacentEdges[vertexIndex]
            .map { pathGraph.edges[it] }
            .mapNotNull { when {
                it.terrainId != terrainId -> null
                it.startVertex == vertexIndex -> it.controlPoint1
                it.isBidirectional -> it.controlPoint2
                else -> null
            } }

        val vertexPoint = pathGraph.vertices[vertexIndex].position
        return MutableSubpath(
            startingPosition = vertexPoint,
            segments = mutableListOf(
                edges.minByOrNull { x -> angleBetween(point, vertexPoint, x) }?.let { y ->
                    CurveTo(y, point, point) } ?: LineTo(point)),
            terrainId
        )
    }

    /**
     * Counterpart of connectToVertex for arrival. It considers edges on the same terrain that can
     * enter the vertex and uses each one's control point nearest the vertex as the curve's second
     * control point, so that point joins the graph along an existing approach direction.
     */
    private fun connectFromVertex(point: MapPoint, terrainId: TerrainId, vertexIndex: Int): MutableSubpath {
        val edges = pathGraph.adjacentEdges[vertexIndex]
            .map { pathGraph.edges[it] }
            .mapNotNull { when {
                it.terrainId != terrainId -> null
                it.endVertex == vertexIndex -> it.controlPoint2
                it.isBidirectional -> it.controlPoint1
                else -> null
            } }

        val vertexPoint = pathGraph.vertices[vertexIndex].position
        return MutableSubpath(
            startingPosition = point,
            segments = mutableListOf(
                edges.minByOrNull { x -> angleBetween(point, vertexPoint, x) }?.let { y ->
                    CurveTo(point, y, vertexPoint) } ?: LineTo(vertexPoint)),
            terrainId
        )
    }

    /**
     * Wraps plain coordinates in Destination, so every other Destination property takes its
     * constructor default.
     */
    fun findRouteBetween(
        from: GeographicCoordinate,
        to: Collection<GeographicCoordinate>,
        options: RouteOptions = RouteOptions()
    ): Route? {
        val fromDestination = Destination(coordinate = from)
        val toDestination = to.map { x -> Destination(coordinate = x) }
        return this.findRoute(fromDestination, toDestination, options)
    }

    /**
     * Prints only the two constructor values and leaves out the cache.
     */
    override fun toString(): String = "PathNetwork(pathGraph=$pathGraph, projection=$projection)"
}
