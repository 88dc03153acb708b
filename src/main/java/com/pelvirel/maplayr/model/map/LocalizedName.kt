/*
 * Parses a name given either per language or as a single string.
 */
package com.pelvirel.maplayr.model.map

import org.json.JSONObject

/**
 * A name in several languages, keyed by language code.
 */
data class LocalizedName(val values: Map<String, String>) {
    companion object {
        /** Takes {"en": "...", ...} or a plain string. */
        fun parse(json: JSONObject, key: String): LocalizedName {
            // A plain string under the key becomes a one-entry map; an object such as {"en":
            // "Hall", "fr": "Salle"} becomes a two-entry one.
            val names = json.optJSONObject(key) ?: return LocalizedName(mapOf("" to json.getString(key)))
            return LocalizedName(names.keys().asSequence().associateWith { names.getString(it) })
        }
    }
}
