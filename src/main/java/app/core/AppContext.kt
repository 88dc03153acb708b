/*
 * Holds, process-wide, the application Context and a by-name map of SDK part versions, in
 * insertion order.
 */
package app.core

import android.content.Context

/**
 * The application context of the event SDK and the versions of its parts, set when it starts.
 */
internal object AppContext {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    /** Version of each SDK part, by name (e.g. "Core" to "1.0"). */
    val sdkVersions: MutableMap<String, String> = LinkedHashMap()
}
