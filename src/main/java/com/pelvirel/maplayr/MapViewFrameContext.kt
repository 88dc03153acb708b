package com.pelvirel.maplayr

import vector.Vector3
import app.camera.RenderFrameContext
import app.camera.CameraState
import app.animation.AnimatingTerrainConfigurations
import app.mesh.stroke.PathEntry
import com.pelvirel.maplayr.model.opengl.journey.Journey
import map.camera.AnimatingLocation
import map.camera.LocationId
import map.journey.AnimatingJourney
import marker.AnimatingLocationMarker
import plane.Plane
import com.pelvirel.maplayr.model.coordinate.GeographicCoordinate
import com.pelvirel.maplayr.model.coordinate.MapPoint
import com.pelvirel.maplayr.model.coordinate.ScreenPointCoordinate
import com.pelvirel.maplayr.model.geometry.vector.Vector2
import com.pelvirel.maplayr.model.opengl.level.LevelManager
import com.pelvirel.maplayr.model.state.CameraPositionState

/**
 * Per-frame snapshot handed to drawables; the mutable collections are shared, not copied, so
 * drawables can change them.
 */
data class MapViewFrameContext(
    val time: Long,
    val mapViewCameraContext: RenderFrameContext,
    val animatingTerrainConfigurations: AnimatingTerrainConfigurations,
    val shapes: List<PathEntry>,
    val animatingLocationMarkers: MutableList<AnimatingLocationMarker>,
    val effects: CameraState,
    val animatingLocations: Map<LocationId, AnimatingLocation>,
    val animatingJourneys: MutableMap<Journey, AnimatingJourney>
) {

    private fun toMapPoint(coordinate: GeographicCoordinate): MapPoint = mapViewCameraContext.mapContextImpl.project(coordinate)

    /**
     * Hits are resolved against the default level's terrain using the view's size; a ray parallel
     * to the terrain hits nothing.
     */
    private fun screenToWorldPoint(coordinate: ScreenPointCoordinate): Vector3? = coordinate.intersectTerrain(mapViewCameraContext.viewProjectionMatrixInverse, LevelManager.defaultLevel(), mapViewCameraContext.mapViewContext.viewWidth.toFloat(), mapViewCameraContext.mapViewContext.viewHeight.toFloat())

    /**
     * Same as screenToWorldPoint, but against the plane at height [zoom], the z that
     * mapPointToWorldPoint gives points.
     */
    private fun screenToWorldPointAtScale(coordinate: ScreenPointCoordinate, zoom: Double): Vector3? = coordinate.intersectTerrain(mapViewCameraContext.viewProjectionMatrixInverse, Plane.horizontal(zoom.toFloat()), mapViewCameraContext.mapViewContext.viewWidth.toFloat(), mapViewCameraContext.mapViewContext.viewHeight.toFloat())

    /**
     * Inverse of the tile-space step: adds the tile origin back and divides by tileScale, so a
     * world x of 10 with tile x 6 and tileScale 4 gives map x 4.
     */
    private fun worldPointToMapPoint(worldPoint: Vector3): MapPoint = MapPoint((worldPoint.x.toDouble() + mapViewCameraContext.tileIndex.x) / mapViewCameraContext.tileScale, (worldPoint.y.toDouble() + mapViewCameraContext.tileIndex.y) / mapViewCameraContext.tileScale)

    fun toScreenPoint(geographicCoordinate: GeographicCoordinate, zoom: Double): ScreenPointCoordinate = worldPointToScreen(mapPointToWorldPoint(toMapPoint(geographicCoordinate), zoom))

    fun toWorldPoint(geographicCoordinate: GeographicCoordinate, zoom: Double): Vector3 = mapPointToWorldPoint(toMapPoint(geographicCoordinate), zoom)

    fun mapPointToWorldPoint(mapPoint: MapPoint, zoom: Double): Vector3 = mapPoint.toScreenPoint(mapViewCameraContext.tileIndex, zoom)

    fun getCameraPositionState(): CameraPositionState = mapViewCameraContext.cameraPosition.toCameraPositionState(mapViewCameraContext.mapViewContext)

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

    fun screenToMapPoint(screenPointCoordinate: ScreenPointCoordinate): MapPoint? {
        return screenToWorldPoint(screenPointCoordinate)?.let { worldPointToMapPoint(it) }
    }

    fun screenToMapPointAtScale(screenPointCoordinate: ScreenPointCoordinate, zoom: Double): MapPoint? {
        return screenToWorldPointAtScale(screenPointCoordinate, zoom)?.let { worldPointToMapPoint(it) }
    }

    // Projects through the view matrix and scales the normalized result to the map view's size
    fun worldPointToScreen(worldPoint: Vector3): ScreenPointCoordinate {
        // The perspective divide yields normalized device coordinates (-1..1, y up); flipping y and
        // mapping onto 0..1 gives fractions of the view's width and height.
        val vector = (worldPoint.transform(mapViewCameraContext.viewProjectionMatrix)
            .perspectiveDivide() * Vector2(1.0f, -1.0f) + Vector2(1.0f, 1.0f)) / 2.0f
        return ScreenPointCoordinate((vector.x * mapViewCameraContext.mapViewContext.viewWidth), (vector.y * mapViewCameraContext.mapViewContext.viewHeight))
    }
}
