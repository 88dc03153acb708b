/*
 * Declares the settings a map is rendered with. Colour transformation, lights mode and path
 * network may be absent.
 */
package app.map.terrain

import app.routes.PathNetwork2
import com.pelvirel.maplayr.model.coordinate.MapPoint
import com.pelvirel.maplayr.model.opengl.colortransformation.ColorTransformationMode
import com.pelvirel.maplayr.model.opengl.colortransformation.LightsMode
import map.projection.LayerSettings

/**
 * Map rendering settings, each read through its own getter.
 */
interface RenderConfig {
    val coordinateBounds: CoordinateBounds<MapPoint>
    /**
     * Null means no mode, which gives full-day lighting where CameraController reads it.
     */
    val colorTransformationMode: ColorTransformationMode?
    val lightsMode: LightsMode?
    val mapProjection: LayerSettings
    val pathNetwork: PathNetwork2?
}
