/*
 * Feeds transfer progress into a ProgressDialogFragment. The first callback only picks the bar
 * style, with a total of -1 choosing the indeterminate bar, later callbacks set a percentage, and
 * a done callback sets 100.
 */
package app.sharing

import app.progress.ProgressCallbacks
import kotlin.math.floor

internal class ProgressUpdater(private val progressDialogFragment: ProgressDialogFragment): ProgressCallbacks.ProgressListener {
    private var firstUpdate: Boolean = true

    override fun onProgress(transferred: Long, total: Long, done: Boolean) {
        if (done) {
            progressDialogFragment.setProgress(100)
        } else if (firstUpdate) {
            if (total == -1L) {
                progressDialogFragment.showIndeterminateProgress()
            } else {
                progressDialogFragment.showDeterminateProgress()
            }

            firstUpdate = false
        } else if(total != -1L)  {
            // For example, 250 of 1000 gives floor(25000 / 1000) = 25, and multiplying before
            // dividing keeps the fraction.
            progressDialogFragment.setProgress(
                floor((100 * transferred).toFloat() / total).toInt()
            )
        }
    }
}
