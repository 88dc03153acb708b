package app.render

import android.graphics.Canvas
import android.graphics.Picture
import android.view.Surface
import com.pelvirel.maplayr.MapView
import java.util.concurrent.CountDownLatch

class RenderOrchestrator(private val mapView: MapView, surface: Surface) {
    private val renderer = BackgroundRenderer(mapView, surface)
    /**
     * Runnables to run after the next frame drawn on the render thread. They are handed over with
     * that frame.
     */
    private val pendingDrawables = mutableListOf<Runnable>()

    /**
     * Runs the queued runnables on the calling thread without drawing.
     */
    fun runPending() {
        pendingDrawables.forEach { it.run() }
        pendingDrawables.clear()
    }

    /**
     * Clears the surface, so the last frame drawn isn't shown again, and runs the queued runnables,
     * as no frame will take them.
     */
    fun clear() {
        renderer.clear()
        runPending()
    }

    fun draw(mapViewRenderContext: MapViewRenderContext) {
        val width = mapViewRenderContext.mapViewFrameContext.mapViewCameraContext.mapViewContext.viewWidth
        val height = mapViewRenderContext.mapViewFrameContext.mapViewCameraContext.mapViewContext.viewHeight

        // The overlay is recorded into a Picture at the camera's screen size so the render thread
        // can replay it. endRecording runs even if drawing throws.
        val pic = Picture().also {
            val canvas = it.beginRecording(width, height)
            try {
                mapView.drawMapLayers(canvas)
            } finally {
                it.endRecording()
            }
        }

        val rendering = FrameRenderingInformation(mapViewRenderContext, pic)
        // Passes a copy, or null when empty, so clearing the list below cannot change the queued
        // message.
        val pending = if (pendingDrawables.isEmpty()) null else pendingDrawables.toList()

        // False means the render looper has quit. The frame is released and the runnables run on
        // this thread.
        if (renderer.drawFrame(rendering, pending)) {
            pendingDrawables.clear()
        } else {
            mapView.releaseRenderContext(mapViewRenderContext)
            runPending()
        }

        with(mapViewRenderContext) {
            val isIdle = mapViewFrameContext.mapViewCameraContext.isIdle

            // While the camera is idle, another frame is requested only while a marker,
            // terrain configuration or journey location is animating.
            if (isIdle) {
                val animatingMarker = mapViewFrameContext.animatingLocationMarkers.any { it.animating }
                if (animatingMarker) {
                    mapView.invalidateMap()
                    return
                }

                val animatingElevation =
                    mapViewFrameContext.animatingTerrainConfigurations.hasAnimations()
                if (animatingElevation) {
                    mapView.invalidateMap()
                    return
                }

                val animatingJourneys = mapViewFrameContext.animatingJourneys
                if (animatingJourneys.isNotEmpty()) {
                    for ((_, state) in animatingJourneys) {
                        if (state.segments.isNotEmpty()) {
                            if (state.segments.any { it.leg.isAnimating }) {
                                mapView.invalidateMap()
                                return
                            }
                        }
                    }
                }
                return
            }
        }

        // Reached only while the camera is moving.
        mapView.invalidateMap()
    }

    fun onSurfaceSizeChanged() = renderer.resize(mapView.width, mapView.height)

    fun onSurfaceDestroyed() = renderer.destroy()

    /**
     * Blocks until the runnable below runs, which happens after a frame that takes it is drawn on
     * the render thread. Returns without waiting when renderFrame yields null.
     */
    fun drawSync() {
        val latch = CountDownLatch(1)
        pendingDrawables += Runnable { latch.countDown() }
        mapView.renderFrame() ?: return
        mapView.rootMapLayer.dispatchDraw(Canvas())
        latch.await()
    }

    /**
     * Invalidates so that a new frame picks up the runnable.
     */
    fun queueAfterDraw(drawingFinished: Runnable) {
        pendingDrawables += drawingFinished
        mapView.invalidateMap()
    }
}
