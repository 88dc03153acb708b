/*
 * Reads manifest.json lazily on the first use of manifest and offers typed views over it. The
 * version comes through AppVerification, then AuthHeader, then BundleVersion, and media items come
 * through getMedia. A missing section becomes an empty JSON object, so the chain never meets null.
 * A missing or unreadable manifest also reads as an empty object, and lazy keeps that result like
 * any other.
 */
package environment

import android.util.Log
import cynelia.com.occasio.BaseOccasioApplication
import cynelia.com.occasio.io.types.data.individual.TStamp
import cynelia.com.occasio.io.types.data.media.MediaItem
import cynelia.com.occasio.scream.nodes.UpdatingType
import cynelia.com.occasio.update_notifications.UpdateManager
import cynelia.com.occasio.utils.DateFormats
import org.json.JSONObject
import java.text.ParseException

/**
 * The app's bundled data, described by manifest.json in the binary directory:
 * {"app_verification": {"auth_header": {"bundle": <timestamp of the bundle>}},
 *  "media": {<media id>: {"path": <file or folder in the directory>, "images": [{"image": <path>, ...}]}}}.
 * Read once, when first needed.
 */
object BundledEnvironment : UpdatingType {
    private const val TAG = "BundledEnvironment"

    private val updateManager = UpdateManager()

    private val manifest: JSONObject by lazy { readManifest() }

    /**
     * The bundle's version, a timestamp.
     */
    class BundleVersion(private val value: String?) {
        fun asTimeStamp(): TStamp {
            if (value != null) {
                try {
                    // A value that does not parse as a timestamp is logged and falls through to
                    // the zero stamp.
                    return TStamp(DateFormats.getInstance().parse(value)!!)
                } catch (e: ParseException) {
                    Log.e(TAG, "Bundle version is not a timestamp: $value")
                }
            }
            // A missing value and an unparseable value both end here.
            return TStamp(0)
        }
    }

    class AuthHeader(private val json: JSONObject) {
        /**
         * optString would return an empty string for a missing key; checking has() first keeps the
         * key's absence as null, so asTimeStamp takes its fallback.
         */
        fun bundle(): BundleVersion = BundleVersion(if (json.has("bundle")) json.optString("bundle") else null)
    }

    class AppVerification(private val json: JSONObject) {
        fun authHeader(): AuthHeader = AuthHeader(json.optJSONObject("auth_header") ?: JSONObject())
    }

    override fun getUpdateManager(): UpdateManager = updateManager

    fun appVerification(): AppVerification = AppVerification(manifest.optJSONObject("app_verification") ?: JSONObject())

    /**
     * The media item with this id; null when the bundle has none.
     */
    @JvmStatic
    fun getMedia(mediaId: String?): MediaItem? {
        // A null id, a missing media section or no entry for the id each return null.
        val item = manifest.optJSONObject("media")?.optJSONObject(mediaId ?: return null) ?: return null
        val directory = BaseOccasioApplication.getInstance().binaryDirectory() ?: return null
        // When the entry has no path, the media id itself is used as the path inside the binary
        // directory.
        return MediaItem(mediaId, directory.path + "/" + item.optString("path", mediaId), item.optJSONArray("images"))
    }

    private fun readManifest(): JSONObject {
        // With no application instance yet, the manifest reads as empty.
        val directory = BaseOccasioApplication.getApplicationOrNull()?.binaryDirectory() ?: return JSONObject()
        return try {
            JSONObject(directory.open("manifest.json").bufferedReader().use { it.readText() })
        } catch (e: Exception) {
            Log.e(TAG, "No readable manifest.json in the bundle: $e")
            JSONObject()
        }
    }
}
