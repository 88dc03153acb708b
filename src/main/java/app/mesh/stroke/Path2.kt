/*
 * Describes a path as subpaths, each on one terrain. A subpath starts at a point, and each segment
 * runs from the previous end point to its own.
 */
package app.mesh.stroke

import com.pelvirel.maplayr.model.coordinate.MapPoint
import com.pelvirel.maplayr.model.opengl.level.TerrainId

/**
 * A drawable path in map coordinates, made of subpaths that each lie on one terrain.
 */
data class Path2(val subpaths: List<Subpath>) {

    /**
     * Every segment of a subpath lies on its one terrainId; a path crossing terrains needs a new
     * subpath.
     */
    data class Subpath(
        val startingPosition: MapPoint,
        val segments: List<Segment>,
        val terrainId: TerrainId,
    ) {
        /**
         * The class is sealed, so a when over segments can cover LineTo and CurveTo without an
         * else.
         */
        sealed class Segment {
            abstract val endPoint: MapPoint

            /**
             * Gives a straight line from the previous point to endPoint.
             */
            data class LineTo(override val endPoint: MapPoint) : Segment()

            /** A cubic Bézier curve from the previous point through two control points. */
            data class CurveTo(
                val controlPoint1: MapPoint,
                val controlPoint2: MapPoint,
                override val endPoint: MapPoint,
            ) : Segment()
        }
    }
}
