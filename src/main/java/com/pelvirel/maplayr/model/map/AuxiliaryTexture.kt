/*
 * Holds one auxiliary texture read from a JSON layer object: its id, its path and optional effect
 * paths, with equality and hashing over all three fields so textures parsed from identical JSON
 * compare equal.
 */
package com.pelvirel.maplayr.model.map

import org.json.JSONObject

class AuxiliaryTexture(val id: String, val path: String, val effects: Effects?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AuxiliaryTexture) return false

        if (id != other.id) return false
        if (path != other.path) return false
        if (effects != other.effects) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + path.hashCode()
        // A null effects contributes 0, which keeps the hash consistent with equals for textures
        // without effects.
        result = 31 * result + (effects?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AuxiliaryTexture(id=$id, path=$path, effects=$effects)"
    }

    companion object {

        fun parse(layer: JSONObject): AuxiliaryTexture {
            val id = layer.getString("id")
            val path = layer.getString("path")

            // A missing "effects" key gives a null effects rather than an empty Effects; the "id"
            // and "path" reads above throw JSONException when absent.
            val effectsJsonArray = layer.optJSONArray("effects")
            val effects = if (effectsJsonArray != null) {
                Effects.parse(effectsJsonArray)
            } else {
                null
            }

            return AuxiliaryTexture(id, path, effects)
        }
    }
}
