/*
 * Hands out increasing fragment ids and keeps, per id, the listener to notify when that fragment
 * closes.
 */
package app.segue

import cynelia.com.occasio.actions.ActionListener
import cynelia.com.occasio.actions.segue.SegueConnections
import cynelia.com.occasio.ui.presentation.interface_objects.Parent

/**
 * Ids for the fragments that segues present (the first is 0), and the listener of the action that
 * presented each, told when it is closed.
 */
object FragmentRegistry {

    private var nextId = 0
    private val listeners = HashMap<Int, ActionListener>()

    /**
     * Each call returns the previous value plus one, starting at 0.
     */
    fun nextFragmentId(): Int = nextId++

    fun addListener(listener: ActionListener, fragmentId: Int) {
        listeners[fragmentId] = listener
    }

    fun contains(fragmentId: Int): Boolean = listeners.containsKey(fragmentId)

    fun remove(fragmentId: Int) {
        listeners.remove(fragmentId)
    }

    /**
     * The fragment fragmentId was closed: its action completes with the connections it hands back.
     */
    fun complete(fragmentId: Int, parent: Parent, connections: SegueConnections?) {
        // The listener is removed before it is called, so a fragment completes at most once; an
        // unknown or already completed id does nothing.
        listeners.remove(fragmentId)?.onActionComplete(parent, connections)
    }
}
