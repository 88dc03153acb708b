/*
 * Holds one terrain's rendering inputs for a frame, which the renderer sorts by zIndex and groups
 * by currentZPosition to draw its tiles. It then uses terrainId, mixColor and alpha to match and
 * tint that terrain's shapes.
 */
package app.terrain

import app.texture.ColorTransformationTicket
import app.tiles.BitmapTileSource

import com.pelvirel.maplayr.model.color.Color4
import com.pelvirel.maplayr.model.opengl.level.TerrainId

data class TerrainRenderingInformation(
        val terrainId: TerrainId,
        val tileSource: BitmapTileSource,
        val zIndex: Int,
        val currentZPosition: Double,
        val alpha: Float,
        val layerAlpha: Float,
        val mixColor: Color4,
        val tileColorTransformation: ColorTransformationTicket?,
        val backgroundColor: Color4,
        val tilesToRender: List<TileRenderingInformation>,
        val preloadedTileTickets: List<Any>
)
