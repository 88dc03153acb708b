/*
 * Parses a map building from JSON: id, name, its levels in array order, and an optional influence
 * area.
 */
package com.pelvirel.maplayr.model.map

import org.json.JSONObject

data class Building(
    val id: String,
    val name: LocalizedName,
    val levels: List<Level>,
    /** Where the camera must be for the building to be focused; null when it never is. */
    val influenceArea: MapRegion? = null,
) {
    companion object {
        /**
         * id, name and levels are required and throw JSONException when absent; a missing or
         * non-object influenceArea gives null.
         */
        fun parse(json: JSONObject): Building {
            val levels = json.getJSONArray("levels")
            return Building(
                id = json.getString("id"),
                name = LocalizedName.parse(json, "name"),
                levels = (0 until levels.length()).map { Level.parse(levels.getJSONObject(it)) },
                influenceArea = json.optJSONObject("influenceArea")?.let { MapRegion.parse(it) },
            )
        }
    }
}
