/*
 * A FrameLayout that stacks an OpenGL layer under a layer of child views and turns map, camera,
 * level, focus, marker, journey and shape state into render frames. Setters, camera moves and
 * live-data observers all end in invalidateMap, which invalidates rootMapLayer. renderFrame builds
 * a frame context for one timestamp, prepares terrains, updates which textures are kept, records
 * the drawn frame and passes it to rootMapLayer. Calls that take or release texture tickets go to
 * the per-view textureManager while attached, and to the deferred companion methods of
 * TextureManager otherwise. Saving state renders a frame in order to capture the camera position.
 */
package com.pelvirel.maplayr

import com.pelvirel.maplayr.openGLLayer.GlMapLayer
import app.texture.ColorTransformationTicket
import buildingfocus.FocusedBuildingListener
import app.logging.Logger2
import com.pelvirel.maplayr.model.map.MapContextHolder
import app.render.MapViewRenderContext
import com.pelvirel.maplayr.androidLayer.ParentScrollHost
import com.pelvirel.maplayr.androidLayer.RootMapLayer
import livedata.LiveDataMerger
import livedata.MutableLiveData
import livedata.Observation
import livedata.ObservationHandle
import livedata.ObservationHub
import livedata.ObservationSource
import livedata.Tuples
import livedata.observe
import map.camera.LocationId
import app.map.terrain.MapContextImpl
import app.map.terrain.MapSession
import com.pelvirel.maplayr.model.opengl.level.FocusManager
import app.camera.CameraPositionManager
import app.camera.RenderFrameContext
import app.camera.MapViewContext
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ScrollView
import com.pelvirel.maplayr.model.coordinate.GeographicCoordinate
import com.pelvirel.maplayr.model.coordinate.GeographicCoordinateProvider
import com.pelvirel.maplayr.model.map.Building
import com.pelvirel.maplayr.model.map.Level
import com.pelvirel.maplayr.model.opengl.colortransformation.ColorTransformationMode
import com.pelvirel.maplayr.model.opengl.journey.Journey
import com.pelvirel.maplayr.model.opengl.level.LevelManager
import com.pelvirel.maplayr.model.state.MapViewState
import com.pelvirel.maplayr.openGLLayer.texturemanagement.TextureManager.TextureCache
import com.pelvirel.maplayr.openGLLayer.texturemanagement.TextureManager
import com.pelvirel.maplayr.openGLLayer.texturemanagement.TextureTicket
import app.camera.CameraController
import app.camera.CameraState
import livedata.CombinedLiveData
import marker.LocationMarker
import marker.MarkerCollection
import com.pelvirel.maplayr.model.opengl.journey.JourneyManager
import app.mesh.stroke.PathEntry
import app.mesh.stroke.PathStore
import app.terrain.TerrainRenderingManager

/**
 * Observation requests on the view are delegated to its own observationHub.
 */
class MapView(
    context: Context, attributeSet: AttributeSet?
) : FrameLayout(context, attributeSet), ObservationSource {

    companion object {
        /**
         * Shared by every MapView instance; while it is null, logError does nothing.
         */
        var logger: Logger2? = null

        fun logError(message: String) {
            logger?.logError(message)
        }
    }

    /**
     * Providers receive a builder instead of a finished context, so each provider decides whether
     * to build one. In renderFrame, every call of the builder creates a new context for the same
     * nanoTime.
     */
    fun interface FrameContextProvider {
        fun resolve(frameContext: () -> MapViewFrameContext?)
    }

    /**
     * Only renderFrame sets these, and only after it has built a render context. The previous
     * value is shifted from the current one, so both stay as they were when a frame cannot be
     * built.
     */
    internal var currentDrawnMapViewFrameContext: MapViewFrameContext? = null
        private set
    internal var previousDrawnMapViewFrameContext: MapViewFrameContext? = null
        private set

    private val observationHub = ObservationHub()

    /**
     * FrameLayout draws its children in the order they were added, so this GL layer sits beneath
     * rootMapLayer, and both fill the view.
     */
    private val glMapLayer: GlMapLayer = GlMapLayer(context, this).also {
        it.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        addView(it)
    }

    internal val rootMapLayer: RootMapLayer = RootMapLayer(context, this).also {
        it.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        addView(it)
    }

    /**
     * rootMapLayer is initialised above this holder, so invalidateMap works even if the observer
     * fires during construction. The texture cache is cleared only for a non-null map; setting the
     * map to null leaves the cache as it is.
     */
    private val mapContextHolder: MapContextHolder = MapContextHolder().also { holder ->
        holder.mapContextLiveData.observe(this) { mapContextImpl: MapContextImpl? ->
            // A newly loaded map invalidates all cached textures
            if (mapContextImpl != null) {
                TextureCache.clear()
                invalidateMap()
            }
        }
    }
    /**
     * CameraController reads this holder. The context is rebuilt whenever the map changes and
     * whenever the view's size changes.
     */
    private val mapViewContextHolder: MutableLiveData<MapViewContext?> = MutableLiveData(null)
    private val frameProviders: MutableList<FrameContextProvider> = mutableListOf()
    /**
     * Any new inset value triggers a redraw.
     */
    var safeAreaInsets = Rect(0, 0, 0, 0)
        set(value) {
            field = value
            invalidateMap()
        }
    /**
     * Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so this gives the pixels per dp, for example 2.0 on a
     * display whose density factor is 2.
     */
    private val density = TypedValue.applyDimension(1, 1f, context.resources.displayMetrics)
    private val focusManager: FocusManager = FocusManager()
    private val levelManager: LevelManager = LevelManager()
    private val mapViewRenderer: TerrainRenderingManager = TerrainRenderingManager(this)
    private val shapeManager: PathStore = PathStore()
    private val locationMarkerManager: MarkerCollection = MarkerCollection()
    private val journeyManager: JourneyManager = JourneyManager()

    val mapContextLiveData
        get() = mapContextHolder.mapContextLiveData

    /**
     * Merges the map context with the union of marker locations and journey points. Because union
     * returns a set, a location used by both a marker and a journey appears once.
     * createFrameContext reads this merged value for a given time.
     */
    private val mapViewCombinedLiveData =
        CombinedLiveData(
            mapContextLiveData,
            LiveDataMerger.merge(
                Tuples.pair(
                    locationMarkerManager.locationsStream,
                    journeyManager.journeyPoints
                )
            ) { (locations, journeyPoints) -> locations union journeyPoints }
        )
    private val scrollHost: ParentScrollHost = ParentScrollHost(this)
    internal val cameraPositionManager: CameraPositionManager = CameraPositionManager(density)
    /**
     * The camera controller is given the map context and the view context live data, not the
     * values, so it follows later changes.
     */
    private val cameraController: CameraController = CameraController(mapContextHolder.mapContextLiveData, mapViewContextHolder)
    private val textureManager: TextureManager = TextureManager()

    /**
     * The view context is rebuilt from every map context change, and becomes null when there is no
     * map. focusManager is the only frame provider registered here. The remaining observers redraw
     * the map whenever camera state, resolved locations, markers or journeys change.
     */
    init {
        mapContextHolder.mapContextLiveData.observe(this) { mapContextImpl: MapContextImpl? ->
            mapViewContextHolder.setValue(if (mapContextImpl != null) MapViewContext.create(mapContextImpl, this) else null)
        }
        frameProviders.add(focusManager)
        cameraController.stateLiveData.observe(this) { _: CameraState -> invalidateMap() }
        mapViewCombinedLiveData.resultLiveData.observe(this) { _: Map<*, *> -> invalidateMap() }
        locationMarkerManager.markersLiveData.observe(this) { _: Set<*> -> invalidateMap() }
        journeyManager.journeysLiveData.observe(this) { _: Set<*> -> invalidateMap() }
    }

    val cameraTargetLiveData = cameraPositionManager.cameraTargetLiveData

    /**
     * The parent ScrollView is held by scrollHost, which uses it when handling touch events.
     */
    var parentScrollView: ScrollView?
        get() = scrollHost.parentScrollView
        set(value) {
            scrollHost.parentScrollView = value
        }

    /**
     * Reading returns the store's current points; assigning replaces them and redraws.
     */
    var shapes: List<PathEntry>
        get() = shapeManager.points
        set(value) {
            shapeManager.points = value
            invalidateMap()
        }

    private fun getMapContextImpl(): MapContextImpl? {
        return mapContextHolder.mapContextImpl
    }

    /**
     * A new MapViewContext is created on every call instead of reading mapViewContextHolder.
     * Returns null when no map is loaded.
     */
    private fun getMapViewContext(): MapViewContext? {
        val mapContextImpl = getMapContextImpl() ?: return null
        return MapViewContext.create(mapContextImpl, this)
    }

    /**
     * Returns null when no map is loaded. Otherwise terrains are prepared from the camera context
     * and the animating terrain configurations of the same frame.
     */
    private fun buildRenderContext(time: Long): MapViewRenderContext? {
        val frameContext = createFrameContext(time) ?: return null
        return MapViewRenderContext(
            frameContext,
            mapViewRenderer.prepareTerrains(frameContext.mapViewCameraContext, frameContext.animatingTerrainConfigurations)
        )
    }

    fun drawMapLayers(canvas: Canvas) {
        rootMapLayer.drawLayers(canvas)
    }

    fun moveToLocation(
        locationId: LocationId,
        scale: Double? = null,
        padding: Double = 0.0,
        tilt: Double? = null,
        animated: Boolean = false
    ) {
        // Wraps the location into a CameraTarget; moveCamera applies it and redraws.
        moveCamera(CameraTarget.LocationId(locationId, scale, padding, tilt), animated)
    }

    fun moveCamera(cameraTarget: CameraTarget, animated: Boolean) {
        cameraPositionManager.applyCameraTarget(cameraTarget, animated)
        invalidateMap()
    }

    fun moveToCoordinate(
        coordinate: GeographicCoordinate? = null,
        scale: Double? = null,
        heading: Double? = null,
        padding: Double = 0.0,
        tilt: Double? = null,
        animated: Boolean = false
    ) {
        // A null coordinate or scale is passed on unchanged inside the Geographic target.
        moveCamera(CameraTarget.Geographic(coordinate, heading, scale, padding, tilt), animated)
    }

    fun moveToCoordinates(
        geographicCoordinateProviders: List<GeographicCoordinateProvider>,
        heading: Double? = null,
        padding: Double = 0.0,
        tilt: Double? = null,
        animated: Boolean = false
    ) {
        // This target has no scale parameter; it carries the providers to resolve, along with
        // heading, padding and tilt.
        moveCamera(CameraTarget.ResolvableDestinations(geographicCoordinateProviders, heading, padding, tilt), animated)
    }

    /**
     * When the view is detached, its textures are cleared and nothing is drawn. One nanoTime is
     * read and shared by the providers and the frame, so all of them see the same animation time.
     * The frame context that gets rendered is built separately by buildRenderContext, so it is not
     * the object a provider received.
     */
    fun renderFrame(): MapViewRenderContext? {
        if (!isAttachedToWindow) {
            textureManager.clear()
            return null
        }
        val nanoTime = System.nanoTime()
        for (frameProvider in frameProviders) {
            frameProvider.resolve { createFrameContext(nanoTime) }
        }
        val renderContext = buildRenderContext(nanoTime)
        if (renderContext == null) {
            // Without a map, any drawing the GL layer holds is cleared when its orchestrator
            // exists.
            glMapLayer.mapViewRenderOrchestrator?.clear()
            return null
        }
        val frameContext = renderContext.mapViewFrameContext
        // The texture manager is cleared and then given the tile and terrain tickets of this frame
        // to retain.
        textureManager.clear()
        textureManager.retainTileTextures(renderContext.terrainRenderingContext.mainThreadTileTickets)
        textureManager.retainTerrainTextures(renderContext.terrainRenderingContext.mainThreadTileColorTransformationTickets)
        previousDrawnMapViewFrameContext = currentDrawnMapViewFrameContext
        currentDrawnMapViewFrameContext = frameContext
        rootMapLayer.render(renderContext)
        return renderContext
    }

    fun setColorTransformationMode(mode: ColorTransformationMode?) {
        cameraController.setColorTransformationMode(mode)
    }

    /**
     * Unlike invalidateMap, this uses postInvalidate, which Android allows to be called off the UI
     * thread.
     */
    fun postInvalidateMap() {
        rootMapLayer.postInvalidate()
    }

    fun clearJourneys() {
        journeyManager.clear()
    }

    fun removeMapLayer(mapLayer: View) {
        rootMapLayer.removeView(mapLayer)
    }

    /**
     * If the GL layer has no orchestrator yet, the context is not drawn and its resources are
     * queued for deferred release.
     */
    fun submitRenderContext(mapViewRenderContext: MapViewRenderContext) {
        val mapViewRenderOrchestrator = glMapLayer.mapViewRenderOrchestrator
        if (mapViewRenderOrchestrator != null) {
            mapViewRenderOrchestrator.draw(mapViewRenderContext)
        } else {
            releaseRenderContextLater(mapViewRenderContext)
        }
    }

    /**
     * The same attached/detached routing as the ticket methods below. The companion method defers
     * the release while no view is attached.
     */
    fun releaseRenderContext(mapViewRenderContext: MapViewRenderContext) {
        if (isAttachedToWindow) {
            textureManager.releaseRenderContext(mapViewRenderContext)
        } else {
            TextureManager.releaseRenderContextLater(mapViewRenderContext)
        }
    }

    fun invalidateMap() {
        rootMapLayer.invalidate()
    }

    fun submitColorTransformationTicket(mainThreadTileColorTransformationTicket: ColorTransformationTicket) {
        if (isAttachedToWindow) {
            textureManager.submitColorTransformationTicket(mainThreadTileColorTransformationTicket)
            invalidateMap()
        } else {
            TextureManager.submitColorTransformationTicketLater(mainThreadTileColorTransformationTicket)
        }
    }

    /**
     * Same as releaseTerrains below, but it also redraws when the view is attached.
     */
    fun releaseTerrainsAndInvalidate(ticket: TextureTicket.TileTicket) {
        if (isAttachedToWindow) {
            textureManager.releaseTerrains(ticket)
            invalidateMap()
        } else {
            TextureManager.releaseTerrainsLater(ticket)
        }
    }

    fun releaseRenderContextLater(mapViewRenderContext: MapViewRenderContext) {
        TextureManager.releaseRenderContextLater(mapViewRenderContext)
    }

    fun setBuildingLevel(building: Building, level: Level) {
        levelManager.setLevel(building, level)
        invalidateMap()
    }

    fun releaseTerrains(ticket: TextureTicket.TileTicket) {
        if (isAttachedToWindow) {
            textureManager.releaseTerrains(ticket)
        } else {
            TextureManager.releaseTerrainsLater(ticket)
        }
    }

    override fun observe(observation: Observation): ObservationHandle {
        return observationHub.observe(observation)
    }

    /**
     * scrollHost decides how the event is handled, and the default FrameLayout dispatch is passed
     * to it as a lambda.
     */
    override fun dispatchTouchEvent(motionEvent: MotionEvent): Boolean {
        return scrollHost.handleTouchEvent(motionEvent) { event: MotionEvent ->
            super.dispatchTouchEvent(event)
        }
    }

    /**
     * Textures are cleared before the framework detach runs.
     */
    override fun onDetachedFromWindow() {
        textureManager.clear()
        super.onDetachedFromWindow()
    }

    override fun onRestoreInstanceState(parcelable: Parcelable?) {
        // The cast throws when the restored state is null or not a Bundle, as onSaveInstanceState
        // always returns one. Without the map entry, only the parent state is restored.
        val bundle = parcelable as Bundle
        val superState = bundle.getParcelable<Parcelable>("super")
        val state = bundle.getParcelable<MapViewState>("map_view_state")
        if (state != null) {
            cameraPositionManager.restore(state)
            levelManager.restore(state)
            focusManager.restore(state)
            cameraController.restore(state)
        }
        super.onRestoreInstanceState(superState)
    }

    /**
     * A frame is rendered here to get the camera position. That render also shifts the drawn frame
     * contexts, updates texture retention and renders rootMapLayer. When detached or without a
     * map, renderFrame returns null and the map state is not saved.
     */
    override fun onSaveInstanceState(): Parcelable {
        val bundle = Bundle()
        bundle.putParcelable("super", super.onSaveInstanceState())
        val renderContext = renderFrame()
        if (renderContext != null) {
            bundle.putParcelable(
                "map_view_state",
                MapViewState(
                    renderContext.mapViewFrameContext.mapViewCameraContext.cameraPosition,
                    levelManager.save(),
                    focusManager.save(),
                    cameraController.save()
                )
            )
        }
        return bundle
    }

    /**
     * Rebuilds the view context after a resize so that it is created again for this view after the
     * change.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val holder = mapViewContextHolder
        val mapContextImpl = mapContextHolder.mapContextLiveData.value
        holder.setValue(if (mapContextImpl != null) MapViewContext.create(mapContextImpl, this) else null)
    }

    fun addFocusedBuildingListener(focusedBuildingListener: FocusedBuildingListener) {
        focusManager.addFocusedBuildingListener(focusedBuildingListener)
    }

    fun addJourney(journey: Journey) {
        journeyManager.addJourney(journey)
    }

    fun setMap(map: MapSession?) {
        mapContextHolder.setMap(map)
    }

    fun addLocationMarker(locationMarker: LocationMarker) {
        locationMarkerManager.addLocationMarker(locationMarker)
    }

    fun addMapLayer(mapLayer: View) {
        rootMapLayer.addView(mapLayer)
    }

    fun resetLevels() {
        levelManager.reset()
        invalidateMap()
    }

    /**
     * Steps depend on each other in order. Locations are resolved at the given time, journeys are
     * resolved against the map and those locations, and the camera position uses both. Returns
     * null when no map is loaded.
     */
    fun createFrameContext(time: Long = System.nanoTime()): MapViewFrameContext? {
        val mapViewContext = getMapViewContext() ?: return null
        val resolvedLocations = mapViewCombinedLiveData.get(time)
        val resolvedJourneys = journeyManager.resolveJourneys(mapViewContext.mapContextImpl, resolvedLocations)
        val cameraContext = RenderFrameContext(
            mapViewContext,
            cameraPositionManager.getCameraPosition(time, mapViewContext, resolvedLocations, resolvedJourneys)
        )
        return MapViewFrameContext(
            time,
            cameraContext,
            levelManager.getLevels(time),
            shapeManager.points,
            locationMarkerManager.getMarkers(resolvedLocations),
            cameraController.stateLiveData.value,
            resolvedLocations,
            resolvedJourneys
        )
    }
}
