package cynelia.com.occasio.javascript.action_bridges

import android.util.Log
import cynelia.com.occasio.BaseOccasioApplication
import cynelia.com.occasio.StringResources
import cynelia.com.occasio.javascript.JavaScriptBridge
import cynelia.com.occasio.javascript.JavaScriptEnvironment
import cynelia.com.occasio.javascript.JavaScriptValue
import cynelia.com.occasio.ui.dialog.DialogAction
import cynelia.com.occasio.ui.dialog.DialogController
import cynelia.com.occasio.ui.dialog.DialogEvent
import cynelia.com.occasio.ui.dialog.ReviewFactory
import dialogs.AlertDialogHelper

/**
 * Manages a review request, prompting the user to either review the application
 * now, later or never.
 *
 * The dialog is only shown once the stored next-ask time has passed. After the user
 * answers, the next request is postponed by a week (later) or a year (now or never).
 */
class ReviewRequest() : JavaScriptBridge()
{
    companion object
    {
        const val TYPE = "review_request"

        private const val PREFERENCE_FLOAT_NEXT_ASK = "PREFERENCE_FLOAT_NEXT_ASK"

        private const val TAG = "ReviewRequest"
    }

    override fun execute(input: JavaScriptValue): JavaScriptValue?
    {
        // Get the next time that we should ask for the review.
        // If the stored value is not greater than the current time, ask; if not, don't.
        val nextAskTime = BaseOccasioApplication.getPreferences().getLong(PREFERENCE_FLOAT_NEXT_ASK, -1)
        // Equality counts as due, so a stored time equal to now still asks.
        if (nextAskTime <= System.currentTimeMillis())
        {
            // Fill-out dialog details.
            val context = BaseOccasioApplication.getContext()
            val title = context.getString(StringResources.native_misc_reviewRequestDialog_title, context.getString(StringResources.app_name))
            val message = context.getString(StringResources.native_misc_reviewRequestDialog_message)
            val proceed = context.getString(StringResources.native_misc_reviewRequestDialog_options_proceed)
            val later = context.getString(StringResources.native_misc_reviewRequestDialog_options_later)
            val never = context.getString(StringResources.native_misc_reviewRequestDialog_options_never)

            // Pass values to dialog helper
            Log.v(TAG, "title: $title, message: $message")
            // The dialog needs the parent's context; the bridge's own context is not used.
            JavaScriptEnvironment.getInstance().useParent { base ->
                AlertDialogHelper.show(
                    base.context,
                    DialogListener(),
                    title,
                    message,
                    DialogAction(proceed),
                    DialogAction(later),
                    DialogAction(never)
                )
            }
        }

        return null
    }

    /**
     * Dialog listener implementation
     */
    private class DialogListener() : DialogController.DialogEventListener()
    {
        private fun askAgainInAYear()
        {
            // A year is 365 days, e.g. asked at time T the next ask is T plus 31,536,000,000 ms.
            val next = System.currentTimeMillis() + java.util.concurrent.TimeUnit.DAYS.toMillis(365)
            BaseOccasioApplication.getPreferences().edit().putLong(PREFERENCE_FLOAT_NEXT_ASK, next).apply()
        }

        private fun reviewNow(factory: ReviewFactory)
        {
            // The next-ask time is stored before the review starts, so the user is not asked again
            // even if the review flow fails.
            askAgainInAYear()
            factory.startReview()
        }

        private fun doNotAskAgain()
        {
            askAgainInAYear()
        }

        private fun maybeLater()
        {
            // A week is 604,800,000 ms after the moment the user chose later.
            val next = System.currentTimeMillis() + java.util.concurrent.TimeUnit.DAYS.toMillis(7)
            BaseOccasioApplication.getPreferences().edit().putLong(PREFERENCE_FLOAT_NEXT_ASK, next).apply()
        }

        override fun onEvent(event: DialogEvent)
        {
            // The base listener handles the event first; this class only records the schedule.
            super.onEvent(event)
            Log.v(TAG, "event: ${event.type}")
            // Events with no type are ignored and leave the schedule unchanged.
            event.type?.let {
                when (it)
                {
                    // Cancel and never are treated alike: both postpone by a year.
                    DialogEvent.DialogEventType.CANCEL ->
                    {
                        doNotAskAgain()
                    }
                    DialogEvent.DialogEventType.OK ->
                    {
                        // Pass to ReviewFactory
                        reviewNow(event.reviewFactory!!)
                    }
                    DialogEvent.DialogEventType.NEUTRAL ->
                    {
                        maybeLater()
                    }
                    else ->
                    {
                        // Nothing to do for other events.
                    }
                }
            }
        }
    }
}
