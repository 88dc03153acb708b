/*
 * Runs map drawing on its own HandlerThread. Each public call wraps a RenderMessage in an Android
 * Message and posts it to RenderHandler, which handles the messages one at a time on that thread.
 * A draw request carries a recorded Picture and a render context. If a newer draw is already
 * queued, the older one is dropped and its callbacks wait for the next drawn frame. Render
 * contexts go back to the MapView on the main thread, or to the texture cache once the view is
 * gone.
 */
package app.render

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.Surface
import com.pelvirel.maplayr.MapView
import com.pelvirel.maplayr.model.utils.UnsynchronizedLazy
import com.pelvirel.maplayr.openGLLayer.MapGLRenderer
import com.pelvirel.maplayr.openGLLayer.texturemanagement.TextureManager
import java.lang.ref.WeakReference
import kotlin.random.Random

/**
 * Renders map frames on a dedicated background thread.
 */
internal class BackgroundRenderer private constructor(
    context: Context,
    mapViewRef: WeakReference<MapView>,
    surface: Surface
) {
    /**
     * Keeps only a weak reference, so this renderer does not keep the MapView alive.
     */
    constructor(mapView: MapView, surface: Surface) : this(
        mapView.context, WeakReference(mapView), surface
    )

    /**
     * Built on first access, and every access is inside handleMessage, so the GL renderer is
     * created and used only on the render thread.
     */
    private val glRenderer by UnsynchronizedLazy { MapGLRenderer(context, surface) }
    /**
     * Started at once so that its looper exists when the handler below is built.
     */
    private val renderThread = HandlerThread("MVRender${Random.nextInt()}").apply { start() }
    private val handler = RenderHandler(mapViewRef, this, renderThread.looper)

    /**
     * Returns the result of sendMessage, which is false once the render looper has quit, so the
     * caller can release the frame itself.
     */
    fun drawFrame(frameRenderingInformation: FrameRenderingInformation, runnables: List<Runnable>?) =
        RenderMessage.DrawFrame(frameRenderingInformation, runnables).enqueue()

    fun resize(width: Int, height: Int) {
        RenderMessage.SurfaceChanged(width, height).enqueue()
    }

    fun destroy() {
        RenderMessage.SurfaceDestroyed.enqueue()
    }

    fun clear() {
        RenderMessage.Clear.enqueue()
    }

    /**
     * Each kind code becomes the message's what field, which the hasMessages check in
     * handleMessage uses to find queued frames.
     */
    private fun RenderMessage.enqueue() = Message.obtain().apply {
        what = kind
        obj = this@enqueue
    }.let {
        handler.sendMessage(it)
    }

    private sealed class RenderMessage(val kind: Int) {
        data class DrawFrame(
            val frameRenderingInformation: FrameRenderingInformation,
            val drawingFinishedRunnables: List<Runnable>?
        ) : RenderMessage(0)

        data class SurfaceChanged(val width: Int, val height: Int) : RenderMessage(1)
        data object SurfaceDestroyed : RenderMessage(2)
        data object Clear : RenderMessage(3)
    }

    private class RenderHandler(
        private val mapViewRef: WeakReference<MapView>,
        private val renderer: BackgroundRenderer,
        looper: Looper
    ) : Handler(looper) {
        private val mainHandler = Handler(Looper.getMainLooper())
        /**
         * Callbacks from skipped frames, which run after the next frame that is actually drawn.
         */
        private val pendingRunnables = mutableListOf<Runnable>()

        override fun handleMessage(message: Message) {
            // Only RenderMessage payloads are expected, and anything else throws on the render
            // thread.
            val payload = message.obj as? RenderMessage
                ?: throw Exception("BackgroundRenderer | Unknown message received: ${message.what}, ${message.obj}")

            when (payload) {
                is RenderMessage.DrawFrame -> {
                    // Another DrawFrame is already queued, so this one is dropped. For example,
                    // with frames A and B queued, A is skipped and its runnables run after B
                    // draws.
                    if (hasMessages(message.what)) {
                        Log.w("BackgroundRenderHandler", "Skipping frame")
                        payload.drawingFinishedRunnables?.run(pendingRunnables::addAll)
                        val mapView = mapViewRef.get()
                        if (mapView != null) mainHandler.post { notifyBeforeDraw(mapView, payload) }
                        else {
                            // With the view collected, the textures are released here instead of
                            // through the view.
                            TextureManager.TextureCache.release(payload.frameRenderingInformation.mapViewRenderContext)
                        }
                        return
                    }

                    renderer.glRenderer.drawFrame(
                        payload.frameRenderingInformation.mapViewRenderContext,
                        payload.frameRenderingInformation.mapLayersPicture
                    )

                    // Invokes all pending runnables.
                    pendingRunnables.forEach { it.run() }
                    // Cleared after running so that each carried callback runs once.
                    pendingRunnables.clear()

                    // Invokes the currently given runnables
                    payload.drawingFinishedRunnables?.forEach { it.run() }

                    val mapView = mapViewRef.get()
                    if (mapView != null) {
                        mainHandler.post { notifyAfterDraw(mapView, payload) }
                    } else {
                        TextureManager.TextureCache.release(payload.frameRenderingInformation.mapViewRenderContext)
                    }
                }

                is RenderMessage.SurfaceChanged -> {
                    renderer.glRenderer.resize(payload.width, payload.height)
                    // Asks the view for a new frame at the new size.
                    mapViewRef.get()?.postInvalidateMap()
                }

                RenderMessage.Clear -> renderer.glRenderer.clear()

                RenderMessage.SurfaceDestroyed -> {
                    // Safely closes the looper
                    renderer.renderThread.quitSafely()
                    // Frees the GL resources on the render thread, where they were created.
                    renderer.glRenderer.release()
                }
            }
        }

        /**
         * Runs on the main thread and hands the skipped frame's render context back to the view.
         */
        private fun notifyBeforeDraw(mapView: MapView, payload: RenderMessage.DrawFrame) {
            mapView.releaseRenderContext(payload.frameRenderingInformation.mapViewRenderContext)
        }

        private fun notifyAfterDraw(mapView: MapView, payload: RenderMessage.DrawFrame) {
            mapView.releaseRenderContext(payload.frameRenderingInformation.mapViewRenderContext)
        }
    }
}
