/*
 * Measures spans with SystemClock.elapsedRealtime, which wall-clock changes do not affect, and
 * logs each duration once. A trace starts when it is constructed. startTrace and createTrace
 * differ only in whether they give a plain Trace or a ScreenTrace.
 */
@file:JvmName("Tracing")

package tracing

import android.os.SystemClock
import android.util.Log

/** What a trace measures. */
enum class TraceType {
    ACTIVITY,
    FRAGMENT
}

/**
 * A timed span of the app's life, from its start to [stop]; the duration is written to the log.
 */
open class Trace internal constructor(val type: TraceType, val name: String) {
    val startMillis: Long = SystemClock.elapsedRealtime()

    /** The duration in ms once stopped, else null. */
    var durationMillis: Long? = null
        private set

    fun stop() {
        // Later calls leave the first duration in place and log nothing.
        if (durationMillis == null) {
            durationMillis = SystemClock.elapsedRealtime() - startMillis
            Log.d("Tracing", "$type $name: ${durationMillis}ms")
        }
    }
}

/**
 * A trace of a screen, from its creation to the first time it is resumed (on screen).
 */
class ScreenTrace internal constructor(type: TraceType, name: String) : Trace(type, name) {
    fun markResumed() = stop()
}

fun startTrace(type: TraceType, name: String): Trace = Trace(type, name)

fun createTrace(type: TraceType, name: String): ScreenTrace = ScreenTrace(type, name)
