package app.tiles

import android.graphics.Bitmap
import com.pelvirel.maplayr.model.map.tile.Tile
import com.pelvirel.maplayr.model.map.tile.TileIndex

/**
 * Gives the bitmaps of a tile; layers that cannot be read are null.
 */
interface BitmapTileSource : (TileIndex) -> Tile<Bitmap?>
