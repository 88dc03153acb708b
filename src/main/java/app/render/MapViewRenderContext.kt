/*
 * Carries the per-frame map view context together with its terrain rendering context.
 */
package app.render

import app.terrain.TerrainRenderingContext
import com.pelvirel.maplayr.MapViewFrameContext

data class MapViewRenderContext(
    val mapViewFrameContext: MapViewFrameContext, val terrainRenderingContext: TerrainRenderingContext
)
