/*
 * Bridges a JavaScript call into a browser sign-in: `execute` reads the `successHandler` and
 * `errorHandler` functions from its input, asks for an installation token, builds an authorize URL
 * from the API key, the token and the app's authorization scheme, and opens it in a Custom Tab.
 * Only one flow is tracked at a time, through the companion's `customTabsListener`, and starting a
 * new flow cancels the old one. A `ChromeCustomTabHandler` watches activity resumes. A URI passed
 * to `onResult` is reported as success on the next resume; with no URI stored, the flow reports
 * "CANCEL". `finish` stops the watching and frees the shared slot.
 */
package cynelia.com.occasio.javascript.action_bridges

import android.content.Intent
import android.net.Uri
import android.util.Log

import androidx.browser.customtabs.CustomTabsIntent

import cynelia.com.occasio.BaseOccasioApplication
import cynelia.com.occasio.api.retrofit.requests.APIInstallation
import cynelia.com.occasio.javascript.JavaScriptBridge
import cynelia.com.occasio.javascript.JavaScriptEnvironment
import cynelia.com.occasio.javascript.JavaScriptFunction
import cynelia.com.occasio.javascript.JavaScriptUtils
import cynelia.com.occasio.javascript.JavaScriptValue
import cynelia.com.occasio.javascript.JavaScriptValueFactory
import cynelia.com.occasio.ui.ActivityLifecycle
import cynelia.com.occasio.ui.ActivityLifecycle.ActivityLifecycleListener
import cynelia.com.occasio.ui.DelegateActivity
import cynelia.com.occasio.update_notifications.DefaultUpdatables
import cynelia.com.occasio.variables_scope.VariableScope

class WebAuthentication : JavaScriptBridge() {
    override fun execute(input: JavaScriptValue): JavaScriptValue? {
        // Both handlers are required: a missing one throws through `!!` before any state is
        // touched.
        val successHandler = JavaScriptUtils.getFunction(input, "successHandler")!!
        val errorHandler = JavaScriptUtils.getFunction(input, "errorHandler")!!
        val variableScope = JavaScriptEnvironment.getInstance().variableScope

        // Cancelling the earlier handler sends "CANCEL" to its error handler and unregisters it,
        // so only the new flow reacts to later resumes.
        if (customTabsListener != null) {
            Log.w(TAG, "Another web authorization is already in progress")
            customTabsListener!!.cancel()
        }

        val customTab = ChromeCustomTabHandler(variableScope!!, successHandler, errorHandler)

        // The slot is set before the asynchronous token request so the callback below can tell
        // whether a newer call replaced this one in the meantime.
        customTabsListener = customTab
        APIInstallation.getInstance().getInstallationToken(object : APIInstallation.Listener {
            override fun onInitiationSuccess(installation: APIInstallation.Installation?, listener: APIInstallation.Listener?) {
                // Identity check: if the slot now holds another handler, or `finish` cleared it,
                // this flow stops without opening the browser.
                if (customTabsListener != customTab) {
                    Log.w(TAG, "This web authorization was cancelled before receiving the installation token.")
                    return
                }

                // A null installation and a missing token both end here as null.
                val installationToken = installation?.getToken(DefaultUpdatables.installationToken)

                if (installationToken == null) {
                    errorHandler.call("INSTALLATION_TOKEN")
                    customTab.finish()
                    return
                }

                val baseUrl = "https://auth.venue-app.example/authorize"
                val apiKey = BaseOccasioApplication.ApplicationCompanion.configuration.apiKey
                val apiKeyString = "?api_key=$apiKey"
                val installationTokenString = "&installation_token=$installationToken"
                val authorizationScheme = BaseOccasioApplication.ApplicationCompanion.configuration.appAuthorizationScheme
                val redirectUriString = "&redirect_uri=$authorizationScheme:///"
                val urlString = baseUrl + apiKeyString + installationTokenString + redirectUriString

                // The tab needs the parent environment's context to launch; sharing is off and the
                // page title is shown.
                JavaScriptEnvironment.getInstance().useParent {
                    val customTabsIntent = CustomTabsIntent.Builder()
                        .setShareState(CustomTabsIntent.SHARE_STATE_OFF)
                        .setShowTitle(true)
                        .build()
                    customTabsIntent.launchUrl(it.context, Uri.parse(urlString))
                }
            }

            override fun onInitiationFailure(error: Throwable?) {
                errorHandler.call("INSTALLATION_TOKEN")
                customTab.finish()
            }
        })
        // Nothing is returned synchronously; JavaScript learns the outcome only through the two
        // handlers.
        return null
    }


    class ChromeCustomTabHandler(
        variableScope: VariableScope,
        successHandler: JavaScriptFunction,
        errorHandler: JavaScriptFunction
    ) {
        /**
         * Holds the variable scope with both callbacks; every success and error report goes
         * through it.
         */
        private var handlers: Handlers.State = Handlers.State(variableScope, successHandler, errorHandler)
        /**
         * Set only by `onResult`; still null at resume time means no redirect came back.
         */
        private var uri: Uri? = null
        /**
         * True only while `init` registers the listener, so a resume delivered during registration
         * is ignored.
         */
        private var aligningExistingState: Boolean = true

        private val applicationDelegate: ActivityLifecycleListener = object : ActivityLifecycleListener {
            override fun onCreate(activity: DelegateActivity?) {}
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
            override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>?, grantResults: IntArray?) {}

            // Runs once: after reporting, it finishes the handler, so later resumes do nothing.
            override fun onResume(activity: DelegateActivity?) {
                if (aligningExistingState) {
                    return
                }
                // Local copy lets the mutable property be smart-cast to non-null.
                val localUri = uri
                if (localUri != null) {
                    handlers.success(JavaScriptValueFactory.create(localUri.toString()))
                    finish()
                } else {
                    cancel()
                }
            }

            override fun onPause(activity: DelegateActivity?) {}
            override fun onStart(activity: DelegateActivity?) {}
            override fun onStop(activity: DelegateActivity?) {}
            override fun onDestroy(activity: DelegateActivity?) {}
        }

        init {
            ActivityLifecycle.instance.register(applicationDelegate)
            aligningExistingState = false
        }

        /**
         * Only stores the URI; the report waits for the next `onResume`.
         */
        fun onResult(uri: Uri) {
            this.uri = uri
        }

        /**
         * Reports "CANCEL" to the error handler, then unregisters.
         */
        fun cancel() {
            handlers.error(JavaScriptValueFactory.create("CANCEL"))
            finish()
        }

        /**
         * Stops waiting for the app to resume; the shared listener is cleared only while it is
         * still this handler, so a newer request keeps its own.
         */
        fun finish() {
            ActivityLifecycle.instance.unregister(applicationDelegate)
            if (customTabsListener === this) {
                customTabsListener = null
            }
        }
    }


    companion object {
        const val TYPE = "web_authentication"

        /**
         * Shared by every bridge instance; holds the flow in progress and is null when none is.
         */
        var customTabsListener: ChromeCustomTabHandler? = null

        const val TAG = "WebAuthentication"
    }
}
