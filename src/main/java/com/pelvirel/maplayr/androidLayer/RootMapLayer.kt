/*
 * Drawing this view drives the map's frame: dispatchDraw asks the MapView to render a frame and
 * submits it, then draws the children. render passes a frame's context to each
 * DrawOrderedFrameLayout child so it can place its views, while drawLayers draws the children
 * alone, without rendering a new frame.
 */
package com.pelvirel.maplayr.androidLayer

import android.content.Context
import android.graphics.Canvas
import android.widget.FrameLayout
import app.render.MapViewRenderContext
import com.pelvirel.maplayr.MapView
import com.pelvirel.maplayr.androidLayer.annotation.DrawOrderedFrameLayout
import views.ViewChildren

/**
 * The view that holds the map's layers (annotations and overlays) above the terrain. Each time it
 * is drawn it renders a frame of the map, hands that frame to its layers, then draws them.
 */
class RootMapLayer(context: Context, private val mapView: MapView) : FrameLayout(context) {
    init {
        // Makes the view take part in drawing; ViewGroups skip their own drawing by default.
        setWillNotDraw(false)
    }

    /** Draws the layers as they stand, e.g. into the picture laid over the terrain. */
    fun drawLayers(canvas: Canvas) {
        // Bypasses the override below, so drawing the layers this way never renders or submits a
        // frame.
        super.dispatchDraw(canvas)
    }

    /** Hands the frame to every layer so each can place its views. */
    fun render(mapViewRenderContext: MapViewRenderContext) {
        // Children of any other view type get no frame.
        for (view in ViewChildren.children(this)) {
            (view as? DrawOrderedFrameLayout)?.onDraw(mapViewRenderContext.mapViewFrameContext)
        }
    }

    public override fun dispatchDraw(canvas: Canvas) {
        val renderContext = mapView.renderFrame()
        // With no rendered frame nothing is submitted, but the layers are still drawn as last
        // placed.
        if (renderContext != null) {
            mapView.submitRenderContext(renderContext)
        }
        drawLayers(canvas)
    }
}
