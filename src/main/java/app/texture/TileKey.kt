package app.texture

import app.tiles.BitmapTileSource
import com.pelvirel.maplayr.model.map.tile.TileIndex

/** One tile of one tile source, as textures are cached. */
data class TileKey(val source: BitmapTileSource, val tileIndex: TileIndex)
