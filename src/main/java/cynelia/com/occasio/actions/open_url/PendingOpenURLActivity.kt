package cynelia.com.occasio.actions.open_url

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import dialogs.AlertDialogHelper
import cynelia.com.occasio.R
import cynelia.com.occasio.io.types.data.individual.Text
import cynelia.com.occasio.javascript.JavaScriptEnvironment
import cynelia.com.occasio.javascript.JavaScriptFunctionListener
import cynelia.com.occasio.javascript.Promise
import cynelia.com.occasio.ui.dialog.DialogAction
import cynelia.com.occasio.ui.dialog.DialogController
import cynelia.com.occasio.variables_scope.VariableScope

/**
 * Shows a pending screen while a delegate decides whether to open the given URL
 * internally or not.
 */
class PendingOpenURLActivity : Activity() {

    private var alertShown = false

    /**
     * Attempts to read the intent parameters to get the specified URL and an error.
     * Then consults the delegate to decide whether to open it internally or not.
     * Shows an alert when attempting to open externally with bad browser availability.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_pending_open_url)

        // Without a url extra there is nothing to open, so the screen closes at once.
        val urlString = intent.getStringExtra("url")
        if (urlString == null) {
            finish()

            return
        }

        val errorTitle = intent.getStringExtra("errorTitle")
        val errorMessage = intent.getStringExtra("errorMessage")

        val scope = VariableScope(variables = mapOf(
            "URL" to Text(urlString)
        ))
        // The script hook may return a promise; its resolved value replaces the URL, and a null
        // result means nothing is opened.
        val callbackResult = JavaScriptEnvironment.getInstance().run("didOpenUrl", scope, arrayOf(urlString))

        val promise = callbackResult?.let { Promise.toPromiseOrNull(it) }
        // Every path ends in finish(), after any alert is dismissed, so this screen never outlives
        // the decision, even when no URL is launched.
        if (promise != null) {
            promise.addThen(JavaScriptFunctionListener { decision ->
                if (decision != null) {
                    launcher.launch(this, decision.toString(), errorTitle, errorMessage)
                }

                if (!alertShown) finish()
            })
        } else {
            // With no promise returned, the original URL opens unchanged.
            launcher.launch(this, urlString, errorTitle, errorMessage)

            if (!alertShown) finish()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Focus returns to this screen once the alert has been dismissed.
        if (hasFocus && alertShown) finish()
    }

    companion object {

        /**
         * One launcher is shared by all instances; it holds no state, so sharing is harmless.
         */
        private val launcher = OpenUrlLauncher()
    }

    private class OpenUrlLauncher() {

        fun launch(context: Context, url: String, errorTitle: String?, errorMessage: String?) {
            try {
                val appIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                try {
                    context.startActivity(appIntent)
                } catch (e: ActivityNotFoundException) {
                    errorTitle?.let {
                        AlertDialogHelper.show(
                            context,
                            DialogController.DialogEventAdapter.Default(),
                            it,
                            errorMessage,
                            DialogAction(context.getString(R.string.native_general_dialog_options_ok), true)
                        )
                        (context as? PendingOpenURLActivity)?.alertShown = true
                    }
                }
            } catch (e: Exception) {
                Log.e("OpenURLFactory", "Launch browser intent failed: " + e.message)
            }
        }
    }
}
