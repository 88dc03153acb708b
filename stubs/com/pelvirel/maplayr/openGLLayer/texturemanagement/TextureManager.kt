// GL stand-in: the map renderer's texture manager. Textures live in an OpenGL context, which these
// hosts lack, so no request ever completes: tiles stay pending and the terrain is not textured,
// while tile selection, frame contexts and overlays run as usual.
package com.pelvirel.maplayr.openGLLayer.texturemanagement

import app.render.MapViewRenderContext
import app.texture.ColorTransformationTicket
import app.texture.TileKey
import com.pelvirel.maplayr.model.map.TileColorTransformation

class TextureManager {
    private var retained = setOf<Any?>()

    fun clear() {
        retained = emptySet()
    }

    fun retainTileTextures(tickets: List<*>) {
        retained += tickets
    }

    fun retainTerrainTextures(tickets: List<*>) {
        retained += tickets
    }

    fun releaseRenderContext(mapViewRenderContext: MapViewRenderContext) {
        retained -= mapViewRenderContext.terrainRenderingContext.mainThreadTileTickets.toSet()
    }

    fun submitColorTransformationTicket(ticket: ColorTransformationTicket) = Unit

    fun releaseTerrains(ticket: TextureTicket.TileTicket) {
        retained -= ticket
    }

    companion object {
        fun loadedTile(key: TileKey): TextureTicket.TileTicket? = null

        fun requestTile(key: TileKey, onLoaded: (TextureTicket.TileTicket) -> Unit): TextureTicket =
            TextureTicket.Pending.NormalPriority(key)

        fun requestLowPriorityTile(key: TileKey, onLoaded: (TextureTicket.TileTicket) -> Unit): TextureTicket =
            TextureTicket.Pending.LowPriority(key)

        fun requestColorTransformation(
            transformation: TileColorTransformation,
            onReady: (ColorTransformationTicket) -> Unit,
        ): ColorTransformationTicket? = null

        fun release(tickets: List<TextureTicket.TileTicket>) = Unit

        fun releaseRenderContextLater(mapViewRenderContext: MapViewRenderContext) = Unit

        fun submitColorTransformationTicketLater(ticket: ColorTransformationTicket) = Unit

        fun releaseTerrainsLater(ticket: TextureTicket.TileTicket) = Unit
    }

    /** The cache of uploaded textures; empty without a GL context. */
    object TextureCache {
        fun clear() = Unit

        fun release(mapViewRenderContext: MapViewRenderContext) = Unit
    }
}
