/*
 * Builds, once per process, the properties that each PropertyList adds: a persisted user lid, the
 * platform, the package name, the app version and build, plus one entry per SDK version. The list
 * is created lazily on the first addTo and then reused.
 */
package app.analytics

import app.core.AppContext
import app.identity.Lid
import java.io.File
import org.json.JSONObject

internal object GlobalProperties {
    private val globalProperties: List<Property> by lazy { createGlobalProperties() }

    private fun createGlobalProperties(): List<Property> {
        val userUuidFile = File(AppContext.context.cacheDir, "com.pelvirel.eventlayr/userUuid")
        // Reuses the lid stored in the cache file so the user value stays the same across runs;
        // the file is written only when it is missing.
        val userLid = if (userUuidFile.exists()) {
            Lid(userUuidFile.readText())
        } else {
            Lid().also { userUuidFile.writeText(it.value()) }
        }

        val packageName = AppContext.context.packageName
        val packageInfo = AppContext.context.packageManager.getPackageInfo(packageName, 0)
        return listOf(
            Property.stringProperty("global.user", userLid.value()),
            Property.stringProperty("global.platform", "android"),
            Property.stringProperty("global.appIdentifier", packageName),
            Property.stringProperty("global.appVersion", packageInfo.versionName),
            Property.stringProperty("global.appBuild", packageInfo.versionCode.toString())
        ) + AppContext.sdkVersions.map {
            // Example: the key "Core" becomes global.coreSdkVersion.
            val key = it.key.replaceFirstChar { c -> c.lowercase() } + "SdkVersion"
            Property.stringProperty("global.$key", it.value)
        }
    }

    fun addTo(jsonObject: JSONObject) {
        for (property in globalProperties) {
            property.addTo(jsonObject)
        }
    }
}
