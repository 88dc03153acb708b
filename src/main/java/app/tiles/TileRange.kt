/*
 * Describes a block of tiles at one zoom and finds the smallest single tile that contains it;
 * width is rows and height is columns.
 */
package app.tiles

import com.pelvirel.maplayr.model.map.tile.TileIndex

/**
 * [rows] tiles along x and [columns] along y from [origin], all at the origin's zoom.
 */
data class TileRange(val origin: TileIndex, val rows: Int, val columns: Int) {
    val width: Int
        get() = rows

    val height: Int
        get() = columns

    /** The deepest single tile that covers the whole range. */
    val rootTileIndex: TileIndex
        get() {
            val end = TileIndex(origin.zoom, origin.x + rows - 1, origin.y + columns - 1)
            var level = origin.zoom
            // Climbs from the origin's zoom until the first and last tiles share an ancestor,
            // stopping at level 0 at worst.
            while (level > 0 && origin.ancestorAtLevel(level) != end.ancestorAtLevel(level)) level--
            return origin.ancestorAtLevel(level)
        }
}
