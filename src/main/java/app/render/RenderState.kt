/*
 * Exposes a frame's lighting and blending values, read from the frame context's effects, to the
 * terrain renderer. Environment and Blending are inner classes, so they read the frame context of
 * the RenderState that made them. Settings and Appearance are fixed objects.
 */
package app.render

import com.pelvirel.maplayr.MapViewFrameContext
import vector.Vector3

/**
 * How a frame's terrain is lit and blended, from the frame's lighting: lightness 1 is full day and
 * 0 full night, and the tiles' lighting layer glows with the map's lights.
 */
class RenderState(private val frameContext: MapViewFrameContext) {
    /**
     * Returns a new Environment on each call; it reads the frame context only when its methods are
     * called.
     */
    fun environment() = Environment()

    fun blending() = Blending()

    inner class Environment {
        /** The z of a terrain at an elevation, in the frame's world units. */
        fun terrainHeight(elevation: Double): Double = frameContext.mapViewCameraContext.zPositionForElevation(elevation)

        /** Daylight on the tiles' colours. */
        fun primaryLighting() = frameContext.effects.lightness.let { Vector3(it, it, it) }

        /** The map's lights on the lighting layer. */
        fun secondaryLighting() = frameContext.effects.lights.let { Vector3(it, it, it) }

        // Returns the shared Settings object, not a per-frame value.
        fun settings() = Settings
    }

    /**
     * The blend is 1 − lightness; for example, lightness 0.25 gives a blend of 0.75, and full day
     * gives 0.
     */
    inner class Blending {
        /** How far the default terrain is drawn in its night colours. */
        fun colorTransformationBlend(): Float? = 1f - frameContext.effects.lightness

        /** No map sets a sharpening for its fourth texture. */
        fun sharpenBuffer(): Float? = null
    }

    object Settings {
        fun appearance() = Appearance
    }

    object Appearance {
        /** Tiles are drawn in their colours. */
        fun withColors() = true
    }
}

/**
 * Builds a new RenderState from the render context's frame context on each call.
 */
fun MapViewRenderContext.renderState() = RenderState(mapViewFrameContext)
