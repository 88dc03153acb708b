package com.pelvirel.maplayr.model.map

import java.util.Locale
import org.json.JSONObject

/**
 * A name in several languages, keyed by language code.
 */
data class LocalizedName(val values: Map<String, String>) {
    /** The name in the device's language, else the first one given, else "". */
    fun localize(): String = values[Locale.getDefault().language] ?: values.values.firstOrNull() ?: ""

    companion object {
        /** Takes {"en": "...", ...} or a plain string. */
        fun parse(json: JSONObject, key: String): LocalizedName {
            val names = json.optJSONObject(key) ?: return LocalizedName(mapOf("" to json.getString(key)))
            return LocalizedName(names.keys().asSequence().associateWith { names.getString(it) })
        }
    }
}
