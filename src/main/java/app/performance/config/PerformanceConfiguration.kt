/*
 * Holds the settings for performance tracing and builds them from the app's manifest metadata.
 * loadFromManifest fetches the application's metadata bundle through PackageManager and passes it
 * to fromBundle, which starts from the field defaults and overwrites a field only when a matching
 * entry is present. Where both exist, a performance-specific key is preferred over the general
 * key. Since the constructor is private, instances come only from these factory methods.
 */
package app.performance.config

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle

class PerformanceConfiguration private constructor(val context: Context) {
    var apiKey: String = ""

    var endpoint: String = "https://otlp.bugsnag.com/v1/traces"

    var autoInstrumentAppStarts: Boolean = true

    var autoInstrumentActivities: AutoInstrumentMode = AutoInstrumentMode.FULL

    var releaseStage: String? = null

    var enabledReleaseStages: Set<String>? = null

    var versionCode: Long? = null

    var appVersion: String? = null

    var processor: ShareDialogFactory? = null
        private set

    override fun toString(): String =
        "PerformanceConfiguration(context=$context, apiKey=$apiKey, endpoint='$endpoint', " +
            "autoInstrumentAppStarts=$autoInstrumentAppStarts, autoInstrumentActivities=$autoInstrumentActivities, " +
            "releaseStage=$releaseStage, versionCode=$versionCode, appVersion=$appVersion, " +
            "enabledReleaseStages=$enabledReleaseStages )"

    companion object ConfigLoader {
        @JvmStatic
        fun loadFromManifest(ctx: Context,
                             apiKey: String?
        ): PerformanceConfiguration {
            // Any failure, including the metadata lookup or a mode name that fromBundle rejects,
            // is rethrown as IllegalStateException with the original cause attached.
            try {
                val ai = ctx.packageManager.getApplicationInfo(ctx.packageName,
                    PackageManager.GET_META_DATA)
                return fromBundle(ctx, ai.metaData, apiKey)
            } catch (exc: Exception) {
                throw IllegalStateException("Bugsnag is unable to read config from manifest.", exc)
            }
        }

        fun fromBundle(ctx: Context, bundle: Bundle?, apiKey: String?): PerformanceConfiguration {
            // A non-null apiKey argument beats both manifest keys; otherwise the performance key
            // is read, with the general key as its default.
            val config = PerformanceConfiguration(ctx)

            (apiKey ?: bundle?.getString("com.bugsnag.performance.android.API_KEY",
                bundle.getString("com.bugsnag.android.API_KEY")))?.let { key ->
                config.apiKey = key
            }

            bundle?.getString("com.bugsnag.performance.android.ENDPOINT")?.let { ep ->
                config.endpoint = ep
            }

            // The current value is the default, so a missing key leaves it unchanged.
            bundle?.getBoolean("com.bugsnag.performance.android.AUTO_INSTRUMENT_APP_STARTS",
                config.autoInstrumentAppStarts)?.let { value ->
                config.autoInstrumentAppStarts = value
            }

            // A string that valueOf does not accept throws straight out of fromBundle.
            bundle?.getString("com.bugsnag.performance.android.AUTO_INSTRUMENT_ACTIVITIES")?.let { gating ->
                config.autoInstrumentActivities = AutoInstrumentMode.valueOf(gating)
            }

            bundle?.getString(
                "com.bugsnag.performance.android.RELEASE_STAGE",
                bundle.getString("com.bugsnag.android.RELEASE_STAGE"))?.let { releaseStage ->
                config.releaseStage = releaseStage
            }

            // Splits on commas without trimming, so "prod, beta" becomes {"prod", " beta"};
            // repeated names collapse into one set entry.
            bundle?.getString(
                "com.bugsnag.performance.android.ENABLED_RELEASE_STAGES",
                bundle.getString("com.bugsnag.android.ENABLED_RELEASE_STAGES"))?.let { stages ->
                config.enabledReleaseStages = stages.split(',').toSet()
            }

            // containsKey is checked because getInt returns 0 for an absent key, which would look
            // like a real 0.
            if (bundle?.containsKey("com.bugsnag.performance.android.VERSION_CODE") == true) {
                config.versionCode =
                    bundle.getInt("com.bugsnag.performance.android.VERSION_CODE").toLong()
            } else if (bundle?.containsKey("com.bugsnag.android.VERSION_CODE") == true) {
                config.versionCode = bundle.getInt("com.bugsnag.android.VERSION_CODE").toLong()
            }

            // Presence alone picks the key, so a performance key holding a non-string value gives
            // null and does not fall back.
            if (bundle?.containsKey("com.bugsnag.performance.android.APP_VERSION") == true) {
                config.appVersion = bundle.getString("com.bugsnag.performance.android.APP_VERSION")
            } else if (bundle?.containsKey("com.bugsnag.android.APP_VERSION") == true) {
                config.appVersion = bundle.getString("com.bugsnag.android.APP_VERSION")
            }

            return config
        }
    }
}
