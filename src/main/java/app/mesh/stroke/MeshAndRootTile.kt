/*
 * Pairs a stroke's mesh buffers with the tile its vertex coordinates are relative to.
 */
package app.mesh.stroke

import app.mesh.MeshBuffers
import com.pelvirel.maplayr.model.map.tile.TileIndex

/** A stroke's mesh, with its vertices given relative to [root]. */
data class MeshAndRootTile(val mesh: MeshBuffers, val root: TileIndex)

/**
 * PathMesh is another name for the same type, not a distinct one.
 */
typealias PathMesh = MeshAndRootTile
