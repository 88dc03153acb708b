/*
 * Keeps a process-wide list of (EventType, Listener) pairs and calls, synchronously on the posting
 * thread, each listener registered for the posted type.
 */
package app.dispatch

import app.events.EventType
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands posted events to every listener added for their type.
 */
object EventDispatcher {
    fun interface Listener {
        fun onEvent(type: EventType, event: Any)
    }

    /**
     * Copy-on-write lets listeners add or remove registrations during post without breaking its
     * iteration.
     */
    private val listeners = CopyOnWriteArrayList<Pair<EventType, Listener>>()

    fun addListener(type: EventType, listener: Listener) {
        // Adding the same listener twice gives two calls per event.
        listeners += type to listener
    }

    fun removeListener(listener: Listener) {
        // Removes every registration of this listener, whatever its type.
        listeners.removeAll { it.second == listener }
    }

    fun post(type: EventType, event: Any) {
        // Listeners are called in the order they were added.
        listeners.filter { it.first == type }.forEach { it.second.onEvent(type, event) }
    }
}
