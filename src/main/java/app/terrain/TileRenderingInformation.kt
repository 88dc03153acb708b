/*
 * Describes one textured quad to draw: the loaded texture ticket, the tile's offset and scale, and
 * the transform that maps the texture onto that tile.
 */
package app.terrain

import app.transform.TextureTransform
import com.pelvirel.maplayr.model.geometry.vector.Vector2
import com.pelvirel.maplayr.openGLLayer.texturemanagement.TextureTicket

data class TileRenderingInformation(val ticket: TextureTicket.TileTicket,
                                    val offset: Vector2,
                                    val scale: Float,
                                    val textureTransform: TextureTransform)
