/*
 * Hosts the app's main screen. On creation it applies the theme, starts the storyboard in the
 * interface layout and requests a push token. It then routes the launching intent to branch link
 * handling, a pending notification or a JavaScript deep-link hook, and onNewIntent repeats that
 * routing for later intents. While resumed it registers itself with the JavaScript environment.
 * Fragment lookups go from a modal in the content view to its push fragment and interface, falling
 * back to the activity's own tagged push fragment. Permission results update per-permission
 * preference flags and drive a staged location request that ends with background location.
 */
package cynelia.com.occasio.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import cynelia.com.occasio.BaseOccasioApplication
import cynelia.com.occasio.LayoutIds
import cynelia.com.occasio.StyleIds
import cynelia.com.occasio.api.retrofit.requests.APIPushToken
import cynelia.com.occasio.io.types.PrimitiveWrapper
import cynelia.com.occasio.io.types.data.individual.Text
import cynelia.com.occasio.javascript.JavaScriptEnvironment
import cynelia.com.occasio.javascript.action_bridges.Permission
import cynelia.com.occasio.logging.Logger
import cynelia.com.occasio.notification.Notification
import cynelia.com.occasio.notification.NotificationPresenter
import cynelia.com.occasio.notification.PendingNotificationHolder
import cynelia.com.occasio.storyboard.StoryboardInterface
import cynelia.com.occasio.ui.interface_fragment.InterfaceFragment
import cynelia.com.occasio.ui.presentation.interface_objects.Parent
import cynelia.com.occasio.utils.Analytics
import cynelia.com.occasio.utils.ConnectionTypes
import cynelia.com.occasio.variables_scope.VariableScope
import bluetooth.BluetoothHolder.BluetoothManager2
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import modal.ModalController
import tracing.Trace
import tracing.TraceType
import tracing.startTrace

class MainActivity : DelegateActivity(), Parent {

    /**
     * Startup trace begun in onCreate and stopped in onResume; the field is never cleared, so stop
     * is called again on every later resume.
     */
    private var mSessionLog: Trace? = null


    // region Lifecycle

    override fun getContext(): Context = this

    override fun getMainActivity(): MainActivity = this

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate so the window and any restored fragments are
        // built with it.
        setTheme(StyleIds.AppTheme_NoActionBar)
        super.onCreate(savedInstanceState)
        mSessionLog = startTrace(TraceType.ACTIVITY, "MainActivity")
        setContentView(LayoutIds.activity_interface)
        // The storyboard's initial action shows the first interface in the content view just set.
        BaseOccasioApplication.getStoryboard().start(this)

        requestPushToken()
        // The key uses tagIndex, which is 0, so results posted under "modalFragmentResult-0" reach
        // modalFragmentResultListener, which dismisses the modal whose id the result bundle
        // carries.
        supportFragmentManager.setFragmentResultListener("modalFragmentResult-" + tagIndex, this) {
            key, bundle -> modalFragmentResultListener(key, bundle)
        }
        BaseOccasioApplication.getInstance().setForegroundActivity(this)
        // Routing runs only when the branch handler does not claim the link and the activity was
        // not relaunched from recents; a relaunch from history replays the old intent, so its
        // notification or deep link would otherwise be handled again.
        if (!BaseOccasioApplication.branchObject.handleData(intent.data) && intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY == 0) {
            if (intent.hasExtra(NotificationPresenter.EXTRA_NOTIFICATION_KEY)) {
                // The notification is only stored here; registerNotificationListener at the end of
                // onCreate presents it once the storyboard has started.
                val notification = intent.getParcelableExtra<Notification>(NotificationPresenter.EXTRA_NOTIFICATION_KEY)
                PendingNotificationHolder.getInstance().setPending(notification)
            } else if (intent.action == Intent.ACTION_VIEW) {
                openDeepLink(intent)
            }
        }
        registerNotificationListener()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent != null) {
            // Unlike onCreate there is no history-flag check, and a branch-handled link returns
            // before registerNotificationListener, so any pending notification waits for a later
            // call.
            val isBranchRedirect = BaseOccasioApplication.branchObject.handleData(intent.data)
            if (isBranchRedirect) return
            if (intent.hasExtra(NotificationPresenter.EXTRA_NOTIFICATION_KEY)) {
                val notification = intent.getParcelableExtra<Notification>(NotificationPresenter.EXTRA_NOTIFICATION_KEY)
                PendingNotificationHolder.getInstance().setPending(notification)
            } else if (intent.action == Intent.ACTION_VIEW) {
                openDeepLink(intent)
            }
        }
        registerNotificationListener()
    }

    override fun onResume() {
        super.onResume()
        // Scripts can reach the activity only between onResume and onPause, where
        // removeMainActivity undoes this registration.
        JavaScriptEnvironment.getInstance().addMainActivity(this)
        if (mSessionLog != null) mSessionLog!!.stop()
    }

    override fun onPause() {
        JavaScriptEnvironment.getInstance().removeMainActivity()
        super.onPause()
    }

    override fun onDestroy() {
        ModalController.clear()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.clear()
    }

    // endregion

    override fun getStoryboardInterface(): StoryboardInterface? {
        return getInterfaceFragment()?.storyboardInterface
    }

    override fun getInterfaceFragment(): InterfaceFragment? {
        return getPushFragment()?.interfaceFragment
    }

    override fun getModalFragment(): ModalFragment? {
        // A modal is recognised only when it sits directly in android.R.id.content; any other
        // fragment there, or none, gives null.
        val base = supportFragmentManager.findFragmentById(android.R.id.content)
        return if (base is ModalFragment) base
        else null
    }

    override fun getPushFragment(): PushFragment? {
        // A push fragment inside a modal takes precedence; without one, the activity's own push
        // fragment is found by tag, "PUSH_FRAGMENT_TAG0" because tagIndex is 0.
        return getModalFragment()?.getPushFragment() ?:
                supportFragmentManager.findFragmentByTag("PUSH_FRAGMENT_TAG" + tagIndex) as PushFragment?
    }

    val isFloating: Boolean
        get() = false

    /**
     * Fixed at 0, so the activity's push-fragment tag and result key never change, while a
     * ModalFragment uses its modalFragmentId in the same places.
     */
    val tagIndex: Int
        get() = 0

    override fun onBackPressed() {
        // An open modal gets the event first, and a true result from the controller ends handling
        // here.
        if (ModalController.handleBackPressed()) return
        val pushFragment = getPushFragment()
        // The activity closes when there is no push fragment or it is not ready; when
        // isPushFragmentReady is true this method does nothing further.
        if (pushFragment?.isPushFragmentReady != true) {
            super.onBackPressed()
            ModalController.clear()
            finish()
        }
    }

    private fun requestPushToken() {
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener { task -> onPushTokenReceived(task) }
    }

    private fun onPushTokenReceived(task: Task<*>) {
        // Without a connection the token is neither stored nor sent, and this class only asks for
        // it again on the next onCreate.
        if (!ConnectionTypes.isConnected()) return
        try {
            // task.result throws for a failed or cancelled task, and the cast throws for a null or
            // non-String result; both cases land in the catch and are logged.
            val pushToken = task.result as String
            // Each new token is stored with the sent flag reset to false, so it counts as unsent
            // before the upload is posted.
            getSharedPreferences(packageName, Context.MODE_PRIVATE)
                .edit().putString("SP_GCM_ID", pushToken)
                .putBoolean("SP_SENT_GCM_TOKEN", false)
                .apply()
            // Posting defers the upload to a later main-thread turn, after the token has been
            // stored and the script hook has run.
            Handler(Looper.getMainLooper()).post { sendPushTokenToServer() }
            val variableScope = VariableScope()
            variableScope.setVariableValueForName("DeviceToken", Text(pushToken))
            JavaScriptEnvironment.getInstance().run("didRegisterPushNotificationToken", variableScope)
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }

    private fun sendPushTokenToServer() {
        APIPushToken.sendPushToken()
    }

    /**
     * The request is made only when the permission is not yet granted; an already granted
     * permission produces no onRequestPermissionsResult call for this code.
     */
    fun requestPermissionIfNeeded(permissionNeeded: String, requestCode: Int) {
        val permissionStatus = ContextCompat.checkSelfPermission(this, permissionNeeded)

        if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(permissionNeeded), requestCode)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Codes that Permission maps to a (preference name, permission) pair get this bookkeeping;
        // for other codes it returns null and only the when block below runs.
        val prefNames = Permission.requestCodeToSharedPrefString(requestCode)
        if (prefNames != null) {
            val (sharedPrefName, permissionName) = prefNames
            val sharedPref = BaseOccasioApplication.getPreferences()
            // Before Android M, the first result sets the Initial flag and any later result sets
            // Requestable to false; for a preference name X the keys are Permission_X_Initial and
            // Permission_X_Requestable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (sharedPref.getBoolean("Permission_" + sharedPrefName + "_Initial", false)) {
                    val edit = sharedPref.edit()
                    edit.putBoolean("Permission_" + sharedPrefName + "_Requestable", false)
                    edit.apply()
                } else {
                    val edit = sharedPref.edit()
                    edit.putBoolean("Permission_" + sharedPrefName + "_Initial", true)
                    edit.apply()
                }
            } else {
                if (sharedPref.getBoolean("Permission_" + sharedPrefName + "_Initial", false)) {
                    // From M onward, a later result marks the permission unrequestable only when
                    // the system would not show a rationale for it.
                    if (!shouldShowRequestPermissionRationale(permissionName)) {
                        val edit = sharedPref.edit()
                        edit.putBoolean("Permission_" + sharedPrefName + "_Requestable", false)
                        edit.apply()
                    }
                } else {
                    val edit = sharedPref.edit()
                    edit.putBoolean("Permission_" + sharedPrefName + "_Initial", true)
                    edit.apply()
                }
            }
        }
        when (requestCode) {
            // Code 101 asks for background location only when no permission in the batch was
            // denied.
            101 -> {
                var allGranted = true
                for (i in permissions.indices) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) allGranted = false
                }

                if (allGranted) {
                    requestBackgroundLocation()
                }
            }
            // Code 103: coarse and fine both granted lead to background location, coarse alone
            // asks again for both with code 104, and no coarse grant ends the flow.
            103 -> {
                val grants = getLocationPermissionGrants(permissions, grantResults)
                val approximate = grants.first
                val precise = grants.second

                if (approximate && precise) {
                    requestBackgroundLocation()
                } else if (approximate && !precise) {
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION), 104)
                }
            }
            // On this second attempt, a coarse grant is enough to move on to background location,
            // whether or not fine was granted.
            104 -> {
                val grants = getLocationPermissionGrants(permissions, grantResults)
                if (grants.first) {
                    requestBackgroundLocation()
                }
            }
            // Code 200 logs the current location and Bluetooth grants, then refreshes and starts
            // the Bluetooth manager whatever the user chose.
            200 -> {
                reportLocationPermissions()
                BluetoothManager2.getInstance().refresh()
                BluetoothManager2.getInstance().start()
            }
        }
    }

    /**
     * Returns (coarse granted, fine granted); a permission missing from the arrays stays false, so
     * [COARSE granted, FINE denied] gives (true, false).
     */
    private fun getLocationPermissionGrants(permissions: Array<String>, grantResults: IntArray): Pair<Boolean, Boolean> {
        var approximate = false
        var precise = false
        for (i in permissions.indices) {
            if (permissions[i] == Manifest.permission.ACCESS_COARSE_LOCATION) {
                approximate = grantResults[i] == PackageManager.PERMISSION_GRANTED
            } else if (permissions[i] == Manifest.permission.ACCESS_FINE_LOCATION) {
                precise = grantResults[i] == PackageManager.PERMISSION_GRANTED
            }
        }

        return Pair(approximate, precise)
    }

    private fun reportLocationPermissions() {
        // Reads the current grant states rather than the callback arrays, so the event reflects
        // every permission granted so far.
        val approximateLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        val preciseLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        val backgroundLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED
        val bluetoothLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
        Analytics.getInstance().logEvent("permission", "location_bluetooth_android_12",
            Analytics.AnalyticsParam("approximate_location", PrimitiveWrapper.Boolean(approximateLocation)),
            Analytics.AnalyticsParam("precise_location", PrimitiveWrapper.Boolean(preciseLocation)),
            Analytics.AnalyticsParam("background_location", PrimitiveWrapper.Boolean(backgroundLocation)),
            Analytics.AnalyticsParam("bluetooth", PrimitiveWrapper.Boolean(bluetoothLocation))
        )
    }

    private fun requestBackgroundLocation() {
        // Code 102 has no case in the when block of onRequestPermissionsResult, so its result is
        // not acted on there.
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION), 102)
    }

    private fun openDeepLink(intent: Intent) {
        // intent.data goes through a string template, so a null URI reaches the script as the text
        // null.
        val variableScope = VariableScope(variables = mapOf("URL" to Text("${intent.data}")))
        JavaScriptEnvironment.getInstance().run("didOpenDeepLink", variableScope)
    }

    private fun registerNotificationListener() {
        // Runs after any setPending in onCreate or onNewIntent, so a notification stored there is
        // presented with this activity.
        PendingNotificationHolder.getInstance().showPending(this)
    }

    /**
     * Fragment result listener of this activity for modal fragment results.
     */
    private fun modalFragmentResultListener(requestKey: String, result: Bundle) {
        // getInt yields 0 when the result bundle has no modalFragmentId.
        val modalFragmentId = result.getInt("modalFragmentId")
        ModalController.dismiss(this, modalFragmentId, null)
    }


    companion object
}
