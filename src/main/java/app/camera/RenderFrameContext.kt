/*
 * Builds one frame's view and view-projection matrices from a MapViewContext and a CameraPosition.
 * Lateral coordinates are made relative to the tile under the camera, so values near the camera
 * stay small. offsetAndScale places tiles of any zoom in that same frame.
 */
package app.camera

import app.map.terrain.MapContextImpl
import com.pelvirel.maplayr.model.geometry.matrix.Matrix4
import com.pelvirel.maplayr.model.geometry.vector.Vector2
import com.pelvirel.maplayr.model.map.tile.TileIndex
import conversion.tilesPerAxis
import vector.Vector3

/**
 * The camera of one frame in the coordinates the renderer draws in: world units are tiles of the
 * default terrain's deepest zoom, counted from the corner of [tileIndex], the tile under the
 * camera; z is up, and elevations are map units scaled the same way.
 */
class RenderFrameContext(val mapViewContext: MapViewContext, val cameraPosition: CameraPosition) {
    val mapContextImpl: MapContextImpl
        get() = mapViewContext.mapContextImpl

    /**
     * This is the tile at the default terrain's deepest zoom that contains the camera's lateral
     * position; its corner is the world origin.
     */
    val tileIndex: TileIndex = cameraPosition.lateralPosition.toTileIndex(mapContextImpl.defaultTerrain.maxZoomLevel)

    /** World units per map unit. */
    val tileScale: Double = tilesPerAxis(tileIndex.zoom)

    /**
     * Elevation is scaled by the same factor as x and y, so heights and distances share one unit.
     */
    fun zPositionForElevation(elevation: Double): Double = elevation * tileScale

    /**
     * From world to camera space: the camera looks down on its lateral position from its
     * elevation, turned by its rotation and tilted back by its tilt.
     */
    val viewMatrix: Matrix4 = Matrix4.translation(Vector3(0f, 0f, (-zPositionForElevation(cameraPosition.elevation)).toFloat()))
        .multiply(Matrix4.rotationX(-cameraPosition.tilt.toFloat()))
        .multiply(Matrix4.rotationZ(cameraPosition.rotation.toFloat()))
        .multiply(Matrix4.translation(Vector3(
            (-(cameraPosition.x * tileScale - tileIndex.x)).toFloat(),
            (-(cameraPosition.y * tileScale - tileIndex.y)).toFloat(),
            0f,
        )))

    /**
     * The view is applied first, then the context's projection.
     */
    val viewProjectionMatrix: Matrix4 = mapViewContext.projectionMatrix.multiply(viewMatrix)

    /**
     * When the matrix has no inverse, identity is used, so callers always get a matrix.
     */
    val viewProjectionMatrixInverse: Matrix4 = viewProjectionMatrix.inverse() ?: Matrix4.identity()

    /** The view's size in pixels. */
    val cameraCenter: Vector2
        get() = mapViewContext.viewSize

    /** Tiles are split until none spans more pixels than this. */
    val screenTileSize: Float
        get() = mapContextImpl.defaultTerrain.tileSize * mapViewContext.density

    /**
     * True once the camera position is not animating.
     */
    val isIdle: Boolean
        get() = !cameraPosition.isAnimating

    /**
     * Holds the offset and scale that place one tile in world units.
     */
    data class OffsetAndScale(val offset: Vector2, val scale: Float)

    /**
     * Places a tile: its world corner is offset / scale and its side 1 / scale.
     */
    fun offsetAndScale(tile: TileIndex): OffsetAndScale {
        val tilesAtZoom = tilesPerAxis(tile.zoom)
        /**
         * Gives the tile's side in world units as 1/ratio. Example: 4 tiles per axis at the tile's
         * zoom and 16 at tileIndex's gives ratio 0.25.
         */
        val ratio = tilesAtZoom / tileScale
        /**
         * Continuing the example, tile (1, 2) with tileIndex (5, 9) gives offset (1 − 1.25, 2 −
         * 2.25) = (−0.25, −0.25), so its world corner is (−1, −1).
         */
        return OffsetAndScale(
            Vector2((tile.x - tileIndex.x * ratio).toFloat(), (tile.y - tileIndex.y * ratio).toFloat()),
            ratio.toFloat(),
        )
    }
}
