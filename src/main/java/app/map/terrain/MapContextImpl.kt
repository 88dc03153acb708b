/*
 * Describes one map: its bounds, projection, terrains, buildings, path network and rendering
 * modes, and offers helpers to centre on, clamp to and project into those bounds.
 */
package app.map.terrain

import map.projection.LayerSettings
import app.routes.PathNetwork2
import com.pelvirel.maplayr.model.coordinate.GeographicCoordinate
import com.pelvirel.maplayr.model.coordinate.MapPoint
import com.pelvirel.maplayr.model.map.Building
import com.pelvirel.maplayr.model.opengl.colortransformation.ColorTransformationMode
import com.pelvirel.maplayr.model.opengl.colortransformation.LightsMode
import com.pelvirel.maplayr.model.opengl.level.TerrainId
import com.pelvirel.maplayr.model.utils.UnsynchronizedLazy
import kotlin.math.max
import kotlin.math.min

data class MapContextImpl(
    override val coordinateBounds: CoordinateBounds<MapPoint>,
    val defaultTerrain: Terrain,
    val auxiliaryTerrains: Map<TerrainId, Terrain>,
    val buildings: Set<Building>,
    override val mapProjection: LayerSettings,
    override val pathNetwork: PathNetwork2?,
    override val colorTransformationMode: ColorTransformationMode?,
    override val lightsMode: LightsMode?,
    private val authorized: Boolean
) : RenderConfig {
    /**
     * Auxiliary entries are added after the default, so an auxiliary terrain keyed
     * `TerrainId.Default` replaces `defaultTerrain` in this map.
     */
    val terrains = mapOf(TerrainId.Default to defaultTerrain) +
            auxiliaryTerrains

    val boundsCentre by UnsynchronizedLazy(::computeBoundsCentre)

    /**
     * The midpoint of the corners, e.g. (0, 0) and (100, 40) give (50, 20); it is computed once,
     * on first access.
     */
    private fun computeBoundsCentre() = (coordinateBounds.topLeft + coordinateBounds.bottomRight) / 2.0

    /**
     * Assumes topLeft is not greater than bottomRight on either axis; e.g. with bounds
     * (0,0)-(100,40), (120,-5) becomes (100,0). If a corner order is reversed, the result is
     * always the bottomRight value on that axis.
     */
    fun clampToBounds(position: MapPoint) = MapPoint(
        min(max(position.x, coordinateBounds.topLeft.x), coordinateBounds.bottomRight.x),
        min(max(position.y, coordinateBounds.topLeft.y), coordinateBounds.bottomRight.y)
    )

    fun project(geographicCoordinate: GeographicCoordinate) = mapProjection.toMapPoint(geographicCoordinate)

    fun isAuthorized() = authorized
}
