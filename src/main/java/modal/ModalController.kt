/*
 * Tracks shown modals by id and runs their closing: dismiss hides the fragment, completes the
 * registry's pending action, then tells that id's listeners once. All state is process-wide in
 * this object; clear drops it without telling anyone.
 */
package modal

import app.segue.FragmentRegistry
import cynelia.com.occasio.actions.ActionListener
import cynelia.com.occasio.actions.segue.SegueConnections
import cynelia.com.occasio.ui.ModalFragment
import cynelia.com.occasio.ui.presentation.interface_objects.Parent
import java.lang.ref.WeakReference

/**
 * The modals on screen, the last one on top: closing one completes the action that showed it and
 * tells the listeners waiting for it.
 */
object ModalController {

    /**
     * Insertion order makes the last entry the top; re-attaching an id keeps its old position, and
     * weak references let a destroyed fragment be collected.
     */
    private val modals = LinkedHashMap<Int, WeakReference<ModalFragment>>()
    private val listeners = HashMap<Int, MutableList<ActionListener>>()

    @JvmStatic
    fun attach(modalFragment: ModalFragment, modalFragmentId: Int) {
        modals[modalFragmentId] = WeakReference(modalFragment)
    }

    /**
     * The listener is told when the modal modalFragmentId closes.
     */
    @JvmStatic
    fun addListener(listener: ActionListener, modalFragmentId: Int) {
        listeners.getOrPut(modalFragmentId) { ArrayList() }.add(listener)
    }

    @JvmStatic
    fun dismiss(parent: Parent, modalFragmentId: Int, connections: SegueConnections?) {
        // The entry is removed even when its fragment is already gone, and completion still runs.
        val modalFragment = modals.remove(modalFragmentId)?.get()
        if (modalFragment != null && modalFragment.isAdded && !modalFragment.getSuppressDismiss()) {
            modalFragment.dismissAllowingStateLoss()
        }
        FragmentRegistry.complete(modalFragmentId, parent, connections)
        // Removing first means a second dismiss of the same id tells no one.
        listeners.remove(modalFragmentId)?.forEach { it.onActionComplete(parent, connections) }
    }

    /**
     * Closes the modal on top, if there is one.
     */
    @JvmStatic
    fun dismissCurrent() {
        val top = modals.entries.lastOrNull() ?: return
        val modalFragment = top.value.get()
        // A collected top is just dropped, with no completion and no listeners.
        if (modalFragment == null) {
            modals.remove(top.key)
            return
        }
        dismiss(modalFragment, top.key, null)
    }

    /**
     * The back press goes to the modal on top; false when there is none.
     */
    @JvmStatic
    fun handleBackPressed(): Boolean {
        // A collected top fragment yields false and stays in the map.
        val modalFragment = modals.values.lastOrNull()?.get() ?: return false
        return modalFragment.handleBackPressed()
    }

    @JvmStatic
    fun clear() {
        modals.clear()
        listeners.clear()
    }
}
