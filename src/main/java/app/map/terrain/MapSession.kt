package app.map.terrain

import android.content.Context
import app.dispatch.EventDispatcher
import app.events.EventType
import app.events.MapSessionEvent
import app.live.LiveData2
import com.pelvirel.eventlayr.util.ApplicationLifecycle
import java.lang.ref.WeakReference
import java.util.UUID

/**
 * Every construction posts a MAP_SESSION event carrying both ids before subclass initialisation
 * runs.
 */
sealed class MapSession(sessionId: UUID, mapId: UUID) {
    abstract val layer: LiveData2
    init {
        EventDispatcher.post(EventType.MAP_SESSION, MapSessionEvent(sessionId, mapId))
    }

    companion object {
        /**
         * Weak references let sessions be collected; entries may hold cleared references.
         */
        private val weakCache = HashMap<UUID, WeakReference<MapSession>>()

        init {
            ApplicationLifecycle.addListener(object : ApplicationLifecycle.Listener {
                override fun onStarted(applicationContext: Context) {
                    // Runs on every application start, passing each cached session, possibly null
                    // once collected.
                    weakCache.entries.forEach { android.support.v4.media.session.b_2.a(it.value.get()) }
                }

                override fun onStopped(applicationContext: Context) = Unit
                override fun onResumed(applicationContext: Context) = Unit
            })

        }

        private val trackedSet = mutableSetOf<Any>()
    }
}
