/*
 * Turns the current CameraTarget into a CameraPosition for each frame. It remembers the last
 * position it returned so that the next frame and any animated move start from what is on screen.
 * applyCameraTarget records where an animated move starts. The first getCameraPosition call
 * afterwards stamps the start time, and later calls ease toward the target until ANIMATION_NANOS
 * have passed. Times passed in must therefore share a nanosecond clock.
 */
package app.camera

import com.pelvirel.maplayr.CameraTarget
import com.pelvirel.maplayr.model.opengl.journey.Journey
import com.pelvirel.maplayr.model.state.MapViewState
import livedata.MutableLiveData
import map.camera.AnimatingLocation
import map.camera.LocationId
import map.journey.AnimatingJourney

/**
 * Keeps the camera target and works out each frame's camera position from it. An animated move
 * eases from the position shown when it was asked for to the target over [ANIMATION_NANOS].
 */
class CameraPositionManager(private val density: Float) {
    val cameraTargetLiveData = MutableLiveData<CameraTarget>(CameraTarget.Default)

    /**
     * Holds the last position returned. It is null only before the first frame unless restore has
     * set it.
     */
    private var lastPosition: CameraPosition? = null
    /**
     * Set only for animated requests, and cleared when the animation completes.
     */
    private var animationStart: CameraPosition? = null
    /**
     * Left null until the next frame, so the animation clock starts when drawing does, not when
     * the move is asked for.
     */
    private var animationStartTime: Long? = null

    fun applyCameraTarget(cameraTarget: CameraTarget, animated: Boolean) {
        // Before any frame there is no lastPosition, so even an animated request jumps straight to
        // the target.
        animationStart = if (animated) lastPosition else null
        animationStartTime = null
        cameraTargetLiveData.setValue(cameraTarget)
    }

    fun getCameraPosition(
        time: Long,
        mapViewContext: MapViewContext,
        animatingLocations: Map<LocationId, AnimatingLocation>,
        animatingJourneys: Map<Journey, AnimatingJourney>,
    ): CameraPosition {
        // The first frame starts from the default interceptor's position; later frames build on
        // the previous one.
        val base = lastPosition ?: CameraPositionInterceptor.DefaultInterceptor
            .interceptCameraPosition(time, mapViewContext, animatingLocations, animatingJourneys)
        // The target's animation is applied to the base and its result is normalised; this is
        // where a non-animated request ends up directly.
        val target = CameraTarget2.Normalized.apply(
            cameraTargetLiveData.value.animation.apply(base, time, mapViewContext, animatingLocations, animatingJourneys),
            time, mapViewContext, animatingLocations, animatingJourneys,
        )
        val start = animationStart
        val position = if (start == null) {
            target
        } else {
            val startTime = animationStartTime ?: time.also { animationStartTime = it }
            // For example, 150,000,000 ns into the 300 ms move gives progress 0.5. Times earlier
            // than the start clamp to 0.
            val progress = ((time - startTime).toDouble() / ANIMATION_NANOS).coerceIn(0.0, 1.0)
            if (progress >= 1.0) {
                // Clearing the start makes later frames follow the target directly, with no more
                // easing.
                animationStart = null
                target
            } else {
                // Smoothstep easing between the two positions.
                val t = progress * progress * (3 - 2 * progress)
                CameraPosition(
                    start.x + (target.x - start.x) * t,
                    start.y + (target.y - start.y) * t,
                    start.elevation + (target.elevation - start.elevation) * t,
                    start.rotation + (target.rotation - start.rotation) * t,
                    start.tilt + (target.tilt - start.tilt) * t,
                    true,
                )
            }
        }
        // Storing even mid-animation positions means a new animated request starts from what is
        // currently shown.
        lastPosition = position
        return position
    }

    fun restore(state: MapViewState) {
        // The saved position becomes the base of the next frame, marked not animating, and the
        // Stationary target keeps it in place.
        lastPosition = state.cameraPosition.copy(animating = false)
        cameraTargetLiveData.setValue(CameraTarget.Stationary)
    }

    companion object {
        const val ANIMATION_NANOS = 300_000_000L
    }
}
