// GL stand-in: part of the texture layer of the map's OpenGL renderer, which these hosts lack.
package com.pelvirel.maplayr.openGLLayer.texturemanagement

import app.texture.TileKey
import app.textures.GlTexture
import com.pelvirel.maplayr.model.map.tile.Tile

/**
 * A request for a tile's textures: loaded, or still pending at some priority.
 */
sealed class TextureTicket {
    abstract val key: TileKey

    /** The tile's textures are on the GPU. */
    class TileTicket(override val key: TileKey, private val textures: Tile<GlTexture>) : TextureTicket() {
        fun tile(): Tile<GlTexture> = textures
    }

    sealed class Pending : TextureTicket() {
        class NormalPriority(override val key: TileKey) : Pending()
        class LowPriority(override val key: TileKey) : Pending()
    }
}
