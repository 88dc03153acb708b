/*
 * Shows a storyboard interface as a modal dialog. Its arguments carry a modal id, the interface id
 * to load and the segue connections, and on first view creation it puts a PushFragment for that
 * interface into its container. The modal id serves as the ModalController attachment key, the
 * suffix of its result-listener key and the tag of the child push fragment. handleBackPressed asks
 * the controller to dismiss the current modal once. As a Parent it answers lookups with itself and
 * its push fragment, and with null for the interface and storyboard interface.
 */
package cynelia.com.occasio.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResultListener
import cynelia.com.occasio.LayoutIds
import cynelia.com.occasio.ViewIds
import cynelia.com.occasio.actions.segue.SegueConnections
import cynelia.com.occasio.storyboard.StoryboardInterface
import cynelia.com.occasio.ui.interface_fragment.InterfaceFragment
import cynelia.com.occasio.ui.presentation.interface_objects.Parent
import cynelia.com.occasio.utils.LazyLoader
import modal.ModalController
import tracing.Trace
import tracing.TraceType
import tracing.startTrace

class ModalFragment : DialogFragment(), Parent {

    /**
     * Started in onCreate with the target interface id in its name, and stopped in onResume.
     */
    private var mTrace: Trace? = null


    /**
     * Within this class it is only read and written through getSuppressDismiss and
     * setSuppressDismiss.
     */
    private var suppressDismiss = false

    // Set once the modal has been asked to close from the back button
    private var dismissRequested = false
    /**
     * Gives -1 only when there are no arguments; if arguments exist but lack the key, getInt gives
     * 0. create always stores the id.
     */
    private val modalFragmentIdLoader = object: LazyLoader<Int>() {
        override fun getInstanceOf(): Int {
            return arguments?.getInt(EXTRA_MODAL_FRAGMENT_ID) ?: -1
        }
    }

    override fun getMainActivity(): MainActivity {
        return requireActivity() as MainActivity
    }

    override fun getPushFragment(): PushFragment? {
        // The safe cast returns null if the child push fragment has not been added yet, matching
        // the nullable return type.
        return childFragmentManager.findFragmentByTag("PUSH_FRAGMENT_TAG" + modalFragmentId) as? PushFragment
    }

    override fun getInterfaceFragment(): InterfaceFragment? {
        return null
    }

    override fun getStoryboardInterface(): StoryboardInterface? {
        return null
    }

    override fun getModalFragment(): ModalFragment {
        return this
    }

    val isModal: Boolean
        get() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the name ends in null, as in ModalFragment-null; with interface id 7
        // it is ModalFragment-7.
        mTrace = startTrace(TraceType.FRAGMENT, "ModalFragment-" + arguments?.getInt(EXTRA_TARGET_STORYBOARD_INTERFACE_ID))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Attachment happens here rather than in onCreate, so the controller is told of the modal
        // each time its view is created.
        ModalController.attach(this, modalFragmentId)
        // The fragment-ktx extension registers on the parent fragment manager, with this fragment
        // as lifecycle owner. Results under "modalFragmentResult-" plus this id dismiss the modal
        // id named in the bundle.
        setFragmentResultListener("modalFragmentResult-" + modalFragmentId) { key, result ->
            modalFragmentResultListener(key, result)
        }
        return inflater.inflate(LayoutIds.fragment_modal, container, false)
    }

    private fun modalFragmentResultListener(requestKey: String, result: Bundle) {
        ModalController.dismiss(this, result.getInt("modalFragmentId"), null)
    }

    override fun onResume() {
        super.onResume()
        if (mTrace != null) mTrace!!.stop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // On restore, the child manager brings back the push fragment itself, so adding another
        // here would duplicate it.
        if (savedInstanceState == null) {
            val interfaceIdToLoad = arguments?.getInt(EXTRA_TARGET_STORYBOARD_INTERFACE_ID) ?: -1
            val segueConnections = arguments?.getParcelable<SegueConnections>(EXTRA_CONNECTIONS)

            // The tag given to PushFragment and to replace must equal the one getPushFragment
            // looks up, for example PUSH_FRAGMENT_TAG3 for modal id 3.
            val f = PushFragment.newInstance("PUSH_FRAGMENT_TAG" + modalFragmentId, interfaceIdToLoad, segueConnections)
            childFragmentManager.beginTransaction().replace(
                ViewIds.modal_container,
                f,
                "PUSH_FRAGMENT_TAG" + modalFragmentId,
            ).commit()
        }
    }

    val modalFragmentId: Int
        get() = modalFragmentIdLoader.get()

    /**
     * Handles the back button.
     *
     * @return always true, the back button event counts as handled.
     */
    fun handleBackPressed(): Boolean {
        val pushFragment = getPushFragment()
        // dismissRequested makes repeated presses a no-op while the modal closes, and a ready push
        // fragment also keeps the modal open; either way the event is consumed.
        if (pushFragment?.isPushFragmentReady != true && !dismissRequested) {
            ModalController.dismissCurrent()
            dismissRequested = true
        }
        return true
    }

    fun getSuppressDismiss(): Boolean {
        return suppressDismiss
    }

    fun setSuppressDismiss(suppressDismiss: Boolean) {
        this.suppressDismiss = suppressDismiss
    }



    companion object {

        private val EXTRA_MODAL_FRAGMENT_ID = "MODAL_FRAGMENT_EXTRA_MODAL_FRAGMENT_ID"
        private const val EXTRA_TARGET_STORYBOARD_INTERFACE_ID = "MODAL_ACTIVITY_EXTRA_TARGET_STORYBOARD_INTERFACE_ID"
        private const val EXTRA_CONNECTIONS = "MODAL_ACTIVITY_EXTRA_CONNECTIONS"

        /**
         * JvmStatic lets Java callers write ModalFragment.newInstance without going through
         * Companion; it only forwards to create.
         */
        @JvmStatic
        fun newInstance(
            modalFragmentId: Int, targetStoryboardInterface: Int,
            connections: SegueConnections
        ): ModalFragment {
            return create(modalFragmentId, targetStoryboardInterface, connections)
        }

        fun create(modalFragmentId: Int, interfaceIdToLoad: Int, segueConnections: SegueConnections): ModalFragment {
            val modalFragment = ModalFragment()
            val args = Bundle()
            args.putInt(EXTRA_MODAL_FRAGMENT_ID, modalFragmentId)
            args.putInt(EXTRA_TARGET_STORYBOARD_INTERFACE_ID, interfaceIdToLoad)
            args.putParcelable(EXTRA_CONNECTIONS, segueConnections)
            modalFragment.arguments = args
            return modalFragment
        }
    }
}
