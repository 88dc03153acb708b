/*
 * Bundles a frame's render context with its recorded layer Picture.
 */
package app.render

import android.graphics.Picture

internal data class FrameRenderingInformation(
    val mapViewRenderContext: MapViewRenderContext, val mapLayersPicture: Picture
)
