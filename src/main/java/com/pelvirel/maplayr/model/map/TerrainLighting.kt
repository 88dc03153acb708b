/*
 * Names how tile colours follow daylight; day-to-night is the only adaptation, and
 * TileColorTransformation is another name for it.
 */
package com.pelvirel.maplayr.model.map

/**
 * How a terrain's tiles follow the light of the day.
 */
object TerrainLighting {
    sealed interface Adaptation {
        /** The tiles shade from their day look to a night look, with their lighting layer lit. */
        object DayToNight : Adaptation
    }
}

typealias TileColorTransformation = TerrainLighting.Adaptation
