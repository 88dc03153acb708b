/*
 * Keeps one process-wide set of lifecycle listeners and forwards each activity event to them.
 * dispatch takes a lambda that calls one listener method, and it runs that lambda once per
 * listener. Adding, removing and copying the set all lock on the set itself, so these calls are
 * serialized with dispatch whatever thread makes them.
 */
package cynelia.com.occasio.ui

import android.content.Intent

/**
 * The registry of listeners that DelegateActivity tells about each step of its lifecycle.
 */
class ActivityLifecycle private constructor() {

    interface ActivityLifecycleListener {
        fun onCreate(activity: DelegateActivity?)
        fun onStart(activity: DelegateActivity?)
        fun onResume(activity: DelegateActivity?)
        fun onPause(activity: DelegateActivity?)
        fun onStop(activity: DelegateActivity?)
        fun onDestroy(activity: DelegateActivity?)
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
        fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>?, grantResults: IntArray?)
    }

    /**
     * Insertion-ordered, so listeners are told in the order they were first added; adding the same
     * listener twice keeps a single entry.
     */
    private val listeners = LinkedHashSet<ActivityLifecycleListener>()

    fun addListener(listener: ActivityLifecycleListener) {
        synchronized(listeners) { listeners.add(listener) }
    }

    fun removeListener(listener: ActivityLifecycleListener) {
        synchronized(listeners) { listeners.remove(listener) }
    }

    /**
     * register and unregister are aliases of addListener and removeListener and act on the same
     * set.
     */
    fun register(listener: ActivityLifecycleListener) = addListener(listener)

    fun unregister(listener: ActivityLifecycleListener) = removeListener(listener)

    /**
     * Each event goes to the listeners registered when it happens; a listener may remove itself
     * while it is told.
     */
    fun dispatch(event: (ActivityLifecycleListener) -> Unit) {
        // Listeners are called on a copy, outside the lock, so a listener may add or remove
        // listeners without a ConcurrentModificationException. A listener added during a dispatch
        // hears only later events.
        val current = synchronized(listeners) { listeners.toList() }
        current.forEach(event)
    }

    companion object {
        @JvmStatic
        val instance = ActivityLifecycle()
    }
}
