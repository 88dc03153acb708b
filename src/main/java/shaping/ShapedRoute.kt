package shaping

import app.mesh.stroke.PathEntry
import app.routes.AnimatingRoute

/** A route with the strokes it is drawn with. */
data class ShapedRoute(val leg: AnimatingRoute, val pathEntries: List<PathEntry>)
