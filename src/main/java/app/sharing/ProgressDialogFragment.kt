/*
 * Shows a modal progress dialog that holds a determinate and an indeterminate bar, and switches
 * between them or updates the value on request. The bars are looked up only when the dialog is
 * built, so before onCreateDialog runs the update methods change nothing. Each update is posted to
 * the activity's UI thread, so progress may be reported from any thread, and it is dropped while
 * the fragment has no activity. The cancel button notifies the registered listener, if there is
 * one.
 */
package app.sharing

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import cynelia.com.occasio.LayoutIds
import cynelia.com.occasio.StringResources
import cynelia.com.occasio.ViewIds

internal class ProgressDialogFragment: DialogFragment() {
    private var cancelListener: CancelListener? = null

    private var indeterminateBar: ProgressBar? = null
    private var determinateBar: ProgressBar? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity())
        val layoutInflater =requireActivity().layoutInflater
        // The root is null because the AlertDialog supplies the container through setView.
        val inflatedLayout = layoutInflater.inflate(LayoutIds.progress_dialog, null)

        determinateBar = inflatedLayout.findViewById(
            ViewIds.progress_dialog_determinate_progress_indicator
        )
        indeterminateBar = inflatedLayout.findViewById(
            ViewIds.progress_dialog_indeterminate_progress_indicator
        )

        builder.setView(inflatedLayout)
            .setNegativeButton(
                StringResources.native_general_dialog_options_cancel
            ) { dialog, btn ->
                onCancelClicked(dialog, btn)
            }

        return builder.create()
    }

    private fun onCancelClicked(dialog: DialogInterface, which: Int) {
        cancelListener?.onCancel()
    }

    /**
     * Passing null removes the listener, so pressing cancel then notifies no one.
     */
    fun setCancelListener(listener: CancelListener?) {
        cancelListener = listener
    }

    fun showDeterminateProgress() {
        activity?.runOnUiThread {
            determinateBar?.visibility = View.VISIBLE
            indeterminateBar?.visibility = View.GONE
        }
    }

    fun showIndeterminateProgress() {
        activity?.runOnUiThread {
            determinateBar?.visibility = View.GONE
            indeterminateBar?.visibility = View.VISIBLE
        }
    }

    /**
     * Only the determinate bar changes, and the value shows only once showDeterminateProgress has
     * made that bar visible.
     */
    fun setProgress(progress: Int) {
        activity?.runOnUiThread {
            determinateBar?.progress = progress
        }
    }


    internal interface CancelListener {
        fun onCancel()
    }
}
