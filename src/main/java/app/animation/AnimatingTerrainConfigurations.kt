/*
 * Pairs the terrains a frame shows with the ones a level change is heading for; by default both
 * are the same.
 */
package app.animation

import com.pelvirel.maplayr.model.opengl.level.TerrainConfigurations

/**
 * The terrains shown in a frame; [target] is where a level change is heading, and the frame shows
 * [current] on the way there.
 */
data class AnimatingTerrainConfigurations(
    val current: TerrainConfigurations,
    val target: TerrainConfigurations = current,
) {
    /**
     * Goes by the equals of TerrainConfigurations, so it is false once current has caught up with
     * target.
     */
    fun hasAnimations(): Boolean = current != target
}
