/*
 * Describes one tile layer of a map: its background, tile size, root tile range, deepest zoom and
 * bitmap source, and derives from them a resolution and the list of root tile nodes.
 */
package app.map.terrain

import conversion.tilesPerAxis
import app.terrain.TileNode
import app.tiles.BitmapTileSource
import app.tiles.TileRange
import com.pelvirel.maplayr.model.map.TileColorTransformation
import com.pelvirel.maplayr.model.map.tile.TileIndex
import com.pelvirel.maplayr.model.utils.UnsynchronizedLazy

data class Terrain(
    val mapBackgroundColor: Int,
    val tileSize: Float,
    val rootIndices: TileRange,
    val maxZoomLevel: Int,
    val bitmapTileSource: BitmapTileSource,
    val tileColorTransformation: TileColorTransformation?
) {
    /**
     * E.g. if `tilesPerAxis(maxZoomLevel)` is 4 and `tileSize` is 256, the resolution is 1/1024.
     * The value is recomputed on each read.
     */
    val resolution: Double
        get() = 1.0 / (tilesPerAxis(maxZoomLevel) * tileSize)
    internal val rootTerrainTiles by UnsynchronizedLazy(::computeRootTerrainTiles)

    /**
     * Builds width × height nodes at the origin's zoom, column by column; e.g. width 2 and height
     * 2 give (x,y), (x,y+1), (x+1,y), (x+1,y+1). An empty range gives an empty list.
     */
    private fun computeRootTerrainTiles() =
        (0 until rootIndices.width).flatMap { w ->
            (0 until rootIndices.height).map { h ->
                TileNode(
                    TileIndex(
                        rootIndices.origin.zoom,
                        rootIndices.origin.x + w,
                        rootIndices.origin.y + h
                    )
                )
            }
        }
}
