/*
 * Pairs a Path2 with a stroke width and an optional integer index.
 */
package app.mesh.stroke

class PathEntry(
    val path: Path2,
    val index: Int?,
    val width: Float
)
