/*
 * Parses a building level from JSON, filling optional keys with defaults.
 */
package com.pelvirel.maplayr.model.map

import com.pelvirel.maplayr.model.opengl.level.TerrainId
import org.json.JSONObject

/**
 * A floor of a building, drawn on its own terrain.
 */
data class Level(
    val id: String,
    val name: LocalizedName,
    val abbreviatedName: LocalizedName,
    val floorNumber: Int,
    val terrainId: TerrainId,
) {
    companion object {
        /**
         * Without abbreviatedName the full name is reused; floorNumber defaults to 0; an absent or
         * JSON null layer means the default terrain, any other value names an auxiliary one.
         */
        fun parse(json: JSONObject) = Level(
            id = json.getString("id"),
            name = LocalizedName.parse(json, "name"),
            abbreviatedName = LocalizedName.parse(json, if (json.has("abbreviatedName")) "abbreviatedName" else "name"),
            floorNumber = json.optInt("floorNumber", 0),
            terrainId = if (json.isNull("layer")) TerrainId.Default else TerrainId.Auxiliary(json.getString("layer")),
        )
    }
}
