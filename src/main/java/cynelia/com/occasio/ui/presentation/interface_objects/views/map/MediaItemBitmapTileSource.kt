/*
 * Supplies map tiles as bitmaps decoded from images stored in a media item. For each tile index,
 * invoke loads a colour image from the "tiles" folder and, when their formats are set, reflection
 * and lighting images from their own folders, then packs them into one Tile. As a data class, two
 * sources with the same media item and formats compare equal.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.map

import ratios.ImageCacheMode

import app.tiles.BitmapTileSource

import imaging.BitmapDecoder

import android.graphics.Bitmap

import cynelia.com.occasio.io.types.data.individual.image.ImageReference
import cynelia.com.occasio.io.types.data.media.MediaItem

import com.pelvirel.maplayr.model.map.tile.Tile
import com.pelvirel.maplayr.model.map.tile.TileIndex

data class MediaItemBitmapTileSource(private val mediaItem: MediaItem, private val colorFormat: String, private val reflectionsFormat: String?, private val lightingFormat: String?): BitmapTileSource {

    private fun loadImageFromPath(folder: String, tileIndex: TileIndex, format: String, item: MediaItem): Bitmap? {
        // Path layout is folder/zoom.x.y.format; for example, zoom 3, x 2, y 1 with format "png"
        // gives "tiles/3.2.1.png".
        val colorImagePath = "$folder/${tileIndex.zoom}.${tileIndex.x}.${tileIndex.y}.$format"

        val colorReference = ImageReference.MediaImage(
            item,
            colorImagePath,
            ImageReference.MediaImage.ImageMode.Normal,
            ImageCacheMode.None,
            null,
            null
        )
        // Caching is off for tile images. The decoded bitmap can be null, and that null is carried
        // into the Tile.
        return BitmapDecoder(colorReference).decode(null)
    }

    override fun invoke(tileIndex: TileIndex): Tile<Bitmap?> {

        val colorImage = loadImageFromPath("tiles", tileIndex, colorFormat, mediaItem)

        val reflectionImage = reflectionsFormat?.let {
            loadImageFromPath("reflection", tileIndex, it, mediaItem)
        }

        // A null format skips the load, so that layer stays null in the Tile; the third Tile slot
        // is always null here.
        val lightingImage = lightingFormat?.let {
            loadImageFromPath("lighting", tileIndex, it, mediaItem)
        }

        return Tile(
            colorImage,
            reflectionImage,
            null,
            lightingImage
        )

    }
}
