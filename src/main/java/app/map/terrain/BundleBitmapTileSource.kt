/*
 * Builds a tile of up to four bitmaps for a tile index by filling the index into each path
 * template of `pathTile` and decoding the file from the bundle. Each layer is decoded on its own.
 * A null template, or a file that fails to open, leaves that layer null.
 */
package app.map.terrain

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.tiles.BitmapTileSource
import com.pelvirel.maplayr.model.map.tile.Tile
import com.pelvirel.maplayr.model.map.tile.TileIndex
import java.io.IOException

data class BundleBitmapTileSource(
    private val bundle: Bundle2,
    private val pathTile: Tile<String>
) : BitmapTileSource {

    /**
     * Each non-null template is opened and decoded once per call; nothing is cached between calls.
     */
    override fun invoke(tileIndex: TileIndex) = Tile(
        pathTile.primary?.let { decodeBitmap(it, tileIndex) },
        pathTile.secondary?.let { decodeBitmap(it, tileIndex) },
        pathTile.tertiary?.let { decodeBitmap(it, tileIndex) },
        pathTile.quaternary?.let { decodeBitmap(it, tileIndex) }
    )

    // A missing or unreadable file yields no bitmap.
    private fun decodeBitmap(
        path: String,
        tileIndex: TileIndex
    ): Bitmap? {
        return try {
            bundle.open2(resolvePath(path, tileIndex)).use { BitmapFactory.decodeStream(it) }
        } catch (e: IOException) {
            null
        }
    }

    /**
     * Replaces every placeholder occurrence, e.g. "t/{z}/{x}_{y}.png" at zoom 3, x 5, y 2 becomes
     * "t/3/5_2.png"; any other braces are left as they are.
     */
    private fun resolvePath(path: String, tileIndex: TileIndex) = path
        .replace("{x}", tileIndex.x.toString())
        .replace("{y}", tileIndex.y.toString())
        .replace("{z}", tileIndex.zoom.toString())
}
