/*
 * Holds one frame's shaped routes as a list; any collection is copied in iteration order.
 */
package map.journey

import shaping.ShapedRoute

/** A journey as planned for one frame: its routes with their strokes. */
data class AnimatingJourney(val segments: List<ShapedRoute>) {
    constructor(segments: Collection<ShapedRoute>) : this(segments.toList())
}
