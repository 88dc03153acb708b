/*
 * Computes an animation's progress from System.nanoTime stamps; isRunning holds until the shaped
 * progress reaches 1.
 */
package com.pelvirel.maplayr.model.opengl.camera.movement.animation

/**
 * A progress from 0 to 1 over [duration] seconds from [startTime] (System.nanoTime), shaped by
 * [curve]; [startProgress] lets an animation begin part-way, so 1.0 gives one already finished.
 */
data class Animation(
    val startTime: Long,
    val duration: Double,
    val curve: Curve,
    val startProgress: Double = 0.0,
) {
    enum class Curve(val shape: (Double) -> Double) {
        Linear({ it }),
    }

    fun progress(time: Long): Double {
        // Nanoseconds become a fraction of the duration, and a zero or negative duration counts as
        // done. With duration 2 s, startProgress 0.25 and 1 s gone, progress is 0.75; a time
        // before startTime clamps to startProgress.
        val elapsed = if (duration > 0) (time - startTime) / 1e9 / duration else 1.0
        return curve.shape((startProgress + elapsed).coerceIn(0.0, 1.0))
    }

    fun isRunning(time: Long): Boolean = progress(time) < 1.0
}
