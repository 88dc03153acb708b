/*
 * An application base class that loads the bundled app definition at start. It exposes what it
 * builds, the theme, the global switches, the schema, the storyboard, the data strings and the
 * content folders, through static companion getters usable from Java. The subclass supplies the
 * definition, script and settings through the abstract members. onCreate stores the instance
 * first, then builds each part in order. The getters throw until the instance is stored, and each
 * part's getter works only once onCreate has built that part.
 */
package cynelia.com.occasio

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import content.ContentDirectory
import cynelia.com.occasio.data_management.ManifestUnloadableException
import cynelia.com.occasio.io.types.Type
import cynelia.com.occasio.io.types.data.individual.Text
import cynelia.com.occasio.javascript.JavaScriptBridge
import cynelia.com.occasio.logging.Logger
import cynelia.com.occasio.logging.OccasioLoggerCallback
import cynelia.com.occasio.scream.localization.Localization
import cynelia.com.occasio.scream.schema.Schema
import cynelia.com.occasio.storyboard.Storyboard
import cynelia.com.occasio.ui.ActivityLifecycle
import cynelia.com.occasio.ui.GlobalApplicationLifecycleDelegate
import org.json.JSONObject
import java.io.File
import java.lang.ref.WeakReference

/**
 * The application base: the app supplies its build constants, content folders and the bundled
 * app definition (Occasio.json) and script (Occasio.js); at start the definition becomes the
 * storyboard, and the app-wide lifecycle delegate is registered.
 */
abstract class BaseOccasioApplication : Application() {

    /**
     * The app's build and backend settings.
     */
    class Configuration(val apiKey: String, val appAuthorizationScheme: String)

    abstract fun getAppVersionCode(): Int

    abstract fun getAppVersionName(): String

    abstract fun getApiKey(): String

    /**
     * May throw; onCreate then logs the failure and leaves the binary folder null rather than
     * failing start.
     */
    @Throws(ManifestUnloadableException::class)
    abstract fun getBinaryDirectory(): ContentDirectory.BinaryDirectory

    abstract fun getStaticDirectory(): ContentDirectory.StaticDirectory

    abstract val occasioLogger: OccasioLoggerCallback

    abstract fun getOccasioJs(): String

    abstract fun getOccasioJson(): String

    abstract fun getResourceLocale(): String

    abstract fun getFlavourName(): String

    abstract fun allowMissingStoryboardInterfaces(): Boolean

    abstract fun getAppAuthorizationScheme(): String

    /**
     * Handles a link the app was opened with; false when it is not one of the app's own.
     */
    abstract fun handleData(data: Uri?): Boolean

    abstract fun getZapparInstance(): JavaScriptBridge

    /**
     * Held weakly so a finished activity is not kept alive here; getForegroundActivity then
     * returns null.
     */
    private var foregroundActivity: WeakReference<Activity>? = null
    private var storyboard: Storyboard? = null
    private var appearance: InterfaceTheme? = null
    private var globalProperties: GlobalProperties? = null
    private var schema: Schema? = null
    private var data: JSONObject = JSONObject()
    private var binaryDirectory: ContentDirectory.BinaryDirectory? = null
    private var staticDirectory: ContentDirectory.StaticDirectory? = null

    override fun onCreate() {
        super.onCreate()
        // Set first, so the static getters work from here on, including from code run while the
        // parts below are built.
        application = this

        // Invalid JSON throws here and stops start, while a missing theme or data object becomes
        // an empty one.
        val definition = JSONObject(getOccasioJson())
        val theme = definition.optJSONObject("theme") ?: JSONObject()
        appearance = InterfaceTheme(theme)
        globalProperties = GlobalProperties(theme)
        data = definition.optJSONObject("data") ?: JSONObject()
        // The user's saved data file in the app's private files folder, handed to the schema on
        // both paths.
        val userData = File(filesDir, "user_data.json")
        schema = try {
            Schema(definition.optJSONObject("schema"), userData)
        } catch (e: Exception) {
            // A schema that can't be read leaves the app without data, not without a start.
            Logger.logException(e)
            Schema(null, userData)
        }
        storyboard = Storyboard(definition)
        binaryDirectory = try {
            getBinaryDirectory()
        } catch (e: ManifestUnloadableException) {
            Logger.logException(e)
            null
        }
        staticDirectory = getStaticDirectory()

        // Registered last, once every part the getters return has been built.
        ActivityLifecycle.instance.addListener(GlobalApplicationLifecycleDelegate())
    }

    fun setForegroundActivity(activity: Activity?) {
        foregroundActivity = activity?.let { WeakReference(it) }
    }

    fun getForegroundActivity(): Activity? = foregroundActivity?.get()

    /**
     * Where the app's data bundle is read from; null when it could not be opened.
     */
    fun binaryDirectory(): ContentDirectory.BinaryDirectory? = binaryDirectory

    fun staticDirectory(): ContentDirectory.StaticDirectory? = staticDirectory

    /**
     * The app's settings for this class, reached as BaseOccasioApplication.ApplicationCompanion.
     */
    object ApplicationCompanion {
        /**
         * Built afresh on each read from the current api key and authorization scheme.
         */
        @JvmStatic
        val configuration: Configuration
            get() = Configuration(getInstance().getApiKey(), getInstance().getAppAuthorizationScheme())
    }

    companion object {

        /**
         * Null until onCreate runs; getApplicationOrNull lets callers check this without the
         * exception getInstance throws.
         */
        private var application: BaseOccasioApplication? = null

        @JvmStatic
        fun getApplicationOrNull(): BaseOccasioApplication? = application

        @JvmStatic
        fun getInstance(): BaseOccasioApplication = application ?: throw IllegalStateException("The application has not been created")

        @JvmStatic
        fun instance(): BaseOccasioApplication = getInstance()

        /**
         * JvmName avoids a clash on the JVM, where this getter would otherwise also be named
         * getInstance, like the function above.
         */
        val instance: BaseOccasioApplication
            @JvmName("instanceValue") get() = getInstance()

        @JvmStatic
        fun getContext(): BaseOccasioApplication = getInstance()

        @JvmStatic
        fun context(): BaseOccasioApplication = getInstance()

        @JvmStatic
        fun appContext(): BaseOccasioApplication = getInstance()

        /**
         * The app's own link handler, which MainActivity asks first about each link it is opened with.
         */
        @JvmStatic
        val branchObject: BaseOccasioApplication
            get() = getInstance()

        /**
         * The !! throws if read before onCreate has built the storyboard; the appearance, global
         * properties and schema getters behave the same for their parts.
         */
        @JvmStatic
        fun getStoryboard(): Storyboard = getInstance().storyboard!!

        @JvmStatic
        fun getAppConfig(): Configuration = ApplicationCompanion.configuration

        @JvmStatic
        fun getAppearance(): InterfaceTheme = getInstance().appearance!!

        @JvmStatic
        fun getGlobalProperties(): GlobalProperties = getInstance().globalProperties!!

        /**
         * The app's records and collections (the "schema" of the app definition, with what the
         * user saved on the device).
         */
        @JvmStatic
        val schema: Schema
            get() = getInstance().schema!!

        /**
         * The app definition's "data" value under key (a text, or one per locale), with each
         * {token} replaced by the token's text; null when there is none.
         */
        @JvmStatic
        fun getData(key: String): Type.Any<*>? = getData(key, emptyMap<String, Text?>())

        @JvmStatic
        fun getData(key: String, tokens: Map<String, Text?>): Type.Any<*>? {
            // Each token's {name} is replaced in turn, and a null token becomes empty: "{n} left"
            // with n as Text("3") gives "3 left".
            var text = Localization.optLocalisedString(getInstance().data, key) ?: return null
            for ((name, value) in tokens) {
                text = text.replace("{$name}", value?.value ?: "")
            }
            return Text(text)
        }

        @JvmStatic
        fun lookupValue(key: String): Type.Any<*>? = getData(key)

        @JvmStatic
        fun translation(key: String): Type.Any<*>? = getData(key)

        @JvmStatic
        fun lookupLocalizedValue(key: String, tokens: Map<String, Any?>): Type.Any<*>? =
            getData(key, tokens.mapValues { (_, value) -> value as? Text ?: value?.let { Text(it.toString()) } })

        @JvmStatic
        fun getPreferences(): SharedPreferences =
            getInstance().getSharedPreferences(getInstance().packageName + "_preferences", Context.MODE_PRIVATE)

        @JvmStatic
        fun getSharedPreferences(): SharedPreferences = getPreferences()

        /**
         * A state the code should never reach: reported, and the app goes on.
         */
        @JvmStatic
        fun fatalError(tag: String, message: String) {
            Logger.logError("$tag: $message")
        }
    }
}
