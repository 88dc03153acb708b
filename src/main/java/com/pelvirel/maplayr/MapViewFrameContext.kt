package com.pelvirel.maplayr

import math.Vector3
import app.camera.RenderFrameContext
import com.pelvirel.maplayr.model.coordinate.GeographicCoordinate
import com.pelvirel.maplayr.model.coordinate.MapPoint
import com.pelvirel.maplayr.model.coordinate.ScreenPointCoordinate
import com.pelvirel.maplayr.model.geometry.vector.Vector2
import com.pelvirel.maplayr.model.opengl.level.LevelManager
import com.pelvirel.maplayr.model.state.CameraPositionState
import effects.CameraState
import terrain.AnimatingTerrainConfigurations

/**
 * Per-frame snapshot handed to drawables; the mutable collections are shared, not copied, so
 * drawables can change them.
 */
data class MapViewFrameContext(
    val time: Long,
    val mapViewCameraContext: RenderFrameContext,
    val animatingTerrainConfigurations: AnimatingTerrainConfigurations,
    val shapes: MutableList<*>,
    val animatingLocationMarkers: MutableList<*>,
    val effects: CameraState,
    val animatingLocations: MutableMap<*, *>,
    val animatingJourneys: MutableMap<*, *>
) {

    private fun toMapPoint(coordinate: GeographicCoordinate): MapPoint = mapViewCameraContext.mapView.projection.toMapPoint(coordinate)

    /**
     * Hits are resolved against the default level's terrain using the viewport size, which can
     * differ from the view's width and height used in worldPointToScreen.
     */
    private fun screenToWorldPoint(coordinate: ScreenPointCoordinate): Vector3 = coordinate.intersectTerrain(mapViewCameraContext.camera, LevelManager.defaultLevel(), mapViewCameraContext.mapView.viewport.width, mapViewCameraContext.mapView.viewport.height)

    /**
     * Same as screenToWorldPoint, but the ray comes from a camera rebuilt for the given zoom
     * rather than the current one.
     */
    private fun screenToWorldPointAtScale(coordinate: ScreenPointCoordinate, zoom: Double): Vector3 = coordinate.intersectTerrain(mapViewCameraContext.cameraAtScale(zoom).viewRay, LevelManager.defaultLevel(), mapViewCameraContext.mapView.viewport.width, mapViewCameraContext.mapView.viewport.height)

    /**
     * Inverse of the tile-space step: adds the tile origin back and divides by tileScale, so a
     * world x of 10 with originX 6 and tileScale 4 gives map x 4.
     */
    private fun worldPointToMapPoint(worldPoint: Vector3): MapPoint = MapPoint((worldPoint.x.toDouble() + mapViewCameraContext.tileIndex.originX) / mapViewCameraContext.tileScale, (worldPoint.y.toDouble() + mapViewCameraContext.tileIndex.originY) / mapViewCameraContext.tileScale)

    fun toScreenPoint(geographicCoordinate: GeographicCoordinate, zoom: Double): ScreenPointCoordinate = worldPointToScreen(mapPointToWorldPoint(mapViewCameraContext.mapView.projection.mapPointConverter.toMapPoint(geographicCoordinate), zoom))

    fun toWorldPoint(geographicCoordinate: GeographicCoordinate, zoom: Double): Vector3 = mapPointToWorldPoint(toMapPoint(geographicCoordinate), zoom)

    fun mapPointToWorldPoint(mapPoint: MapPoint, zoom: Double): Vector3 = mapPoint.toScreenPoint(mapViewCameraContext.tileIndex, zoom)

    fun getCameraPositionState(): CameraPositionState = mapViewCameraContext.mapCamera.toCameraPositionState(mapViewCameraContext.mapView)

    // Screen distance covered by 100 units along bearing 90, per unit
    fun getPixelScale(coordinate: GeographicCoordinate): Float {
        // Sample a point 100 units due east (bearing 90); dividing the screen distance by 100
        // gives pixels per unit, e.g. a 250 px span yields 2.5.
        val destination = coordinate.destination(100.0, 90.0)
        // Both ends are projected at zoom 0 so the ratio depends only on the current camera, not
        // on an extra scale.
        val origin = toScreenPoint(coordinate, 0.0)
        return (toScreenPoint(destination, 0.0) - origin).length / 100.0f
    }

    fun screenToMapPoint(screenPointCoordinate: ScreenPointCoordinate): MapPoint {
        return worldPointToMapPoint(screenToWorldPoint(screenPointCoordinate))
    }

    fun screenToMapPointAtScale(screenPointCoordinate: ScreenPointCoordinate, zoom: Double): MapPoint {
        return worldPointToMapPoint(screenToWorldPointAtScale(screenPointCoordinate, zoom))
    }

    // Projects through the view matrix and scales the normalized result to the map view's size
    fun worldPointToScreen(worldPoint: Vector3): ScreenPointCoordinate {
        // The perspective divide yields coordinates normalized by the view matrix; the offsets and
        // the factor of 2 are applied before scaling by the view's width and height.
        val vector = (worldPoint.transform(mapViewCameraContext.viewMatrix)
            .perspectiveDivide() - Vector2(1.0f, -1.0f) + Vector2(1.0f, 1.0f)) * 2.0f
        return ScreenPointCoordinate((vector.x * mapViewCameraContext.mapView.width), (vector.y * mapViewCameraContext.mapView.height))
    }
}
