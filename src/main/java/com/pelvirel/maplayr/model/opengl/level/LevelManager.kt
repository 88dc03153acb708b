/*
 * Records the chosen level of each building and turns those choices into the terrain
 * configurations to draw. The default terrain always comes first, followed by one entry per chosen
 * level. Saved ids from an earlier state are merged into later saves.
 */
package com.pelvirel.maplayr.model.opengl.level

import app.animation.AnimatingTerrainConfigurations
import com.pelvirel.maplayr.model.color.Color4
import com.pelvirel.maplayr.model.map.Building
import com.pelvirel.maplayr.model.map.Level
import com.pelvirel.maplayr.model.state.MapViewState
import plane.Plane

/**
 * Which level of each building is shown. The default terrain is always drawn; a chosen level's
 * terrain is drawn on top of it.
 */
class LevelManager {
    /**
     * Insertion-ordered, so chosen levels are listed in the order their buildings first got one;
     * setting a building again keeps its place.
     */
    private val levels = LinkedHashMap<Building, Level>()
    private var restoredLevelIds: Map<String, String> = emptyMap()

    fun setLevel(building: Building, level: Level) {
        levels[building] = level
    }

    fun reset() {
        levels.clear()
        restoredLevelIds = emptyMap()
    }

    fun getLevels(time: Long): AnimatingTerrainConfigurations {
        val configurations = listOf(
            TerrainConfiguration(TerrainId.Default, 0.0, 0, 1f, 1f, Color4(0)),
        ) + levels.values.map { level ->
            TerrainConfiguration(level.terrainId, 0.0, 1, 1f, 1f, Color4(0))
        }
        return AnimatingTerrainConfigurations(TerrainConfigurations(0.0, configurations))
    }

    /** Building id to level id of each chosen level. */
    fun save(): HashMap<String, String> =
        HashMap(restoredLevelIds + levels.entries.associate { (building, level) -> building.id to level.id })

    /**
     * Only stores the ids; they do not become levels here, but are carried into each later save
     * until reset. In save, a level chosen since then replaces the restored one for the same
     * building id.
     */
    fun restore(state: MapViewState) {
        restoredLevelIds = state.levels
    }

    companion object {
        /** The plane of the default terrain. */
        fun defaultLevel(): Plane = Plane.horizontal(0f)
    }
}
