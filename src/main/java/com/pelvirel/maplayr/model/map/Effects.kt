/*
 * Collects up to three optional image paths, one for each effect kind, from a JSON array of typed
 * entries. parse walks the array and matches each entry against the type strings held by the
 * nested enum. Equality and hashing cover all three paths and treat null as a value.
 */
package com.pelvirel.maplayr.model.map

import org.json.JSONArray

class Effects(val reflectionsPath: String?, val lightingPath: String?, val normalsPath: String?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Effects) return false

        if (reflectionsPath != other.reflectionsPath) return false
        if (lightingPath != other.lightingPath) return false
        if (normalsPath != other.normalsPath) return false

        return true
    }

    override fun hashCode(): Int {
        var result = reflectionsPath?.hashCode() ?: 0
        result = 31 * result + (lightingPath?.hashCode() ?: 0)
        result = 31 * result + (normalsPath?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Effects(reflectionsPath=$reflectionsPath, lightingPath=$lightingPath, normalsPath=$normalsPath)"
    }

    companion object {

        fun parse(effects: JSONArray): Effects {
            var reflectionsPath: String? = null
            var lightingPath: String? = null
            var normalsPath: String? = null

            for (i in 0 until effects.length()) {
                val effects = effects.getJSONObject(i)

                // Matching is on exact type strings. An entry of any other type is skipped, and if
                // a type repeats, the last entry's path wins: for [{type: lighting, path: a},
                // {type: lighting, path: b}] lightingPath ends as b.
                when (effects.getString("type")) {
                    EffectType.Lighting.value -> lightingPath = effects.getString("path")
                    EffectType.Reflections.value -> reflectionsPath = effects.getString("path")
                    EffectType.Normals.value -> normalsPath = effects.getString("path")
                }
            }

            // Any kind with no entry stays null, so an empty array yields Effects with all three
            // paths null.
            return Effects(reflectionsPath, lightingPath, normalsPath)
        }
    }

    enum class EffectType(val value: String) {
        Lighting("lighting"),
        Reflections("reflections"),
        Normals("normals")
    }
}
