/*
 * Lets a view positioned on the map place itself from each frame's context.
 */
package drawing

import com.pelvirel.maplayr.MapViewFrameContext

/**
 * A view on the map that places itself for each frame.
 */
interface MapViewDrawable {
    fun onDraw(mapViewFrameContext: MapViewFrameContext)
}
