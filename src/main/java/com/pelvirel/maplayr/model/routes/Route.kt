package com.pelvirel.maplayr.model.routes

import app.mesh.stroke.Path2
import com.pelvirel.maplayr.model.coordinate.MapPoint

/**
 * A route found over a path network: its drawable [path] and its [length] in the network's
 * distance units (metres).
 */
data class Route(val path: Path2, val length: Double) {
    /** The start of each subpath and the end of each segment, in order. */
    val points: List<MapPoint>
        get() = path.subpaths.flatMap { subpath -> listOf(subpath.startingPosition) + subpath.segments.map { it.endPoint } }

    /** Where the route ends. */
    val endPoint: MapPoint
        get() = path.subpaths.last().let { it.segments.lastOrNull()?.endPoint ?: it.startingPosition }
}
