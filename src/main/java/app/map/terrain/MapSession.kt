/*
 * Base for a map session that posts a session event when it is created and posts it again for
 * every live session each time the application starts. Sessions with an id are held in a shared
 * cache by weak reference, so the cache does not keep them alive. Subclasses supply the observed
 * layer.
 */
package app.map.terrain

import android.content.Context
import app.dispatch.EventDispatcher
import app.events.EventType
import app.events.MapSessionEvent
import livedata.LiveData2
import com.pelvirel.eventlayr.util.ApplicationLifecycle
import java.lang.ref.WeakReference
import java.util.UUID

abstract class MapSession(sessionId: UUID?, mapId: UUID?) {
    abstract val layer: LiveData2<*>
    private val event = MapSessionEvent(sessionId, mapId)

    init {
        EventDispatcher.post(EventType.MAP_SESSION, event)
        // A later session with the same id replaces the earlier entry; sessions without an id are
        // posted once and never posted again.
        sessionId?.let { weakCache[it] = WeakReference(this) }
    }

    companion object {
        /**
         * The cache is not synchronized, so creating sessions and handling the start callback are
         * expected to run on the same thread.
         */
        private val weakCache = HashMap<UUID, WeakReference<MapSession>>()

        init {
            ApplicationLifecycle.addListener(object : ApplicationLifecycle.Listener {
                override fun onStarted(applicationContext: Context) {
                    // Runs on every application start: each session still alive is posted again.
                    weakCache.entries.forEach { it.value.get()?.let { session -> EventDispatcher.post(EventType.MAP_SESSION, session.event) } }
                }

                override fun onStopped(applicationContext: Context) = Unit
                override fun onResumed(applicationContext: Context) = Unit
            })

        }

        private val trackedSet = mutableSetOf<Any>()
    }
}
