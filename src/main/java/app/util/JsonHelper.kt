/*
 * Reads a string that may be missing or JSON null from a JSONObject, giving null for either.
 */
package app.util

import org.json.JSONObject

object JsonHelper {
    /** The string under [key], or null when the key is absent or JSON null. */
    fun optString(json: JSONObject, key: String): String? =
        if (json.isNull(key)) null else json.getString(key)
}
