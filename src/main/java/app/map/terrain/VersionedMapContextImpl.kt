/*
 * Pairs a map context with a version id and serves the render settings by reading them from the
 * wrapped context, so the two always agree.
 */
package app.map.terrain

import map.projection.LayerSettings
import app.routes.PathNetwork2
import com.pelvirel.maplayr.model.coordinate.MapPoint
import com.pelvirel.maplayr.model.opengl.colortransformation.ColorTransformationMode
import com.pelvirel.maplayr.model.opengl.colortransformation.LightsMode
import java.util.UUID

/**
 * Being a data class, two instances are equal only when both the version and the wrapped context
 * match.
 */
data class VersionedMapContextImpl(
    val version: UUID,
    val mapContextImpl: MapContextImpl
) : RenderConfig {
    override val colorTransformationMode: ColorTransformationMode?
        get() = mapContextImpl.colorTransformationMode

    override val mapProjection: LayerSettings
        get() = mapContextImpl.mapProjection

    override val coordinateBounds: CoordinateBounds<MapPoint>
        get() = mapContextImpl.coordinateBounds

    override val pathNetwork: PathNetwork2?
        get() = mapContextImpl.pathNetwork

    override val lightsMode: LightsMode?
        get() = mapContextImpl.lightsMode
}
