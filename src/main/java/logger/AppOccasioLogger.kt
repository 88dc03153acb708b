/*
 * Sends log lines to the Android log and keeps a bounded trail of recent breadcrumbs, which every
 * error and exception line gets appended. The deque is only touched while locked on itself, so
 * crumbs may arrive from several threads.
 */
package logger

import android.util.Log
import cynelia.com.occasio.logging.OccasioLoggerCallback

/**
 * The app's logger: writes breadcrumbs, errors and exceptions to the Android log, and keeps the
 * last breadcrumbs so an error report can tell what led to it.
 */
class AppOccasioLogger : OccasioLoggerCallback {

    private val breadcrumbs = ArrayDeque<String>()
    private var initialized = false

    fun initialize() {
        initialized = true
        Log.i(TAG, "logger initialized")
    }

    override fun leaveBreadcrumb(message: String, parameters: Map<String, Any?>?) {
        // Non-empty parameters are appended in Map.toString form, e.g. "open {id=3}"; a null or
        // empty map leaves the message alone.
        val crumb = if (parameters.isNullOrEmpty()) message else "$message $parameters"
        synchronized(breadcrumbs) {
            breadcrumbs.addLast(crumb)
            // Keeps the newest 20: the 21st crumb pushes out the oldest.
            if (breadcrumbs.size > MAX_BREADCRUMBS) breadcrumbs.removeFirst()
        }
        Log.d(TAG, crumb)
    }

    override fun logError(message: String) {
        Log.e(TAG, message + lastBreadcrumbs())
    }

    override fun logErrorWithTag(tag: String, parameters: Map<String, Any?>) {
        Log.e(tag, parameters.toString() + lastBreadcrumbs())
    }

    override fun logException(throwable: Throwable) {
        Log.e(TAG, "exception" + lastBreadcrumbs(), throwable)
    }

    private fun lastBreadcrumbs(): String = synchronized(breadcrumbs) {
        // Before initialize runs, crumbs are still collected but error lines carry no trail;
        // otherwise crumbs a and b give " after a > b".
        if (breadcrumbs.isEmpty() || !initialized) "" else " after " + breadcrumbs.joinToString(" > ")
    }

    companion object {
        private const val TAG = "Occasio"
        private const val MAX_BREADCRUMBS = 20
    }
}
