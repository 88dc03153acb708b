package com.pelvirel.maplayr

import A3.GlMapLayer
import B3.ColorTransformationTicket
import G2.FocusedBuildingListener
import G2.Logger2
import G2.MapContextHolder
import G2.MapViewRenderContext
import G2.ParentScrollHost
import H2.RootMapLayer
import J2.LiveDataMerger
import J2.MutableLiveData
import J2.Observation
import J2.ObservationHandle
import J2.ObservationHub
import J2.ObservationSource
import J2.Tuples
import M2.LocationId
import X2.MapContextImpl
import X2.MapSession
import Z2.FocusManager
import app.camera.CameraPositionManager
import app.camera.MapViewCameraContext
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
import com.pelvirel.maplayr.openGLLayer.texturemanagement.TextureCache
import com.pelvirel.maplayr.openGLLayer.texturemanagement.TextureManager
import com.pelvirel.maplayr.openGLLayer.texturemanagement.TextureTickets
import k3.CameraController
import k3.CameraState
import q3.CombinedLiveData
import marker.LocationMarker
import marker.MarkerCollection
import s3.JourneyManager
import s5.SetUtils
import app.mesh.stroke.PathEntry
import app.mesh.stroke.PathStore
import app.terrain.TerrainRenderingManager

class MapView(
    context: Context, attributeSet: AttributeSet?
) : FrameLayout(context, attributeSet), ObservationSource {

    companion object {
        var logger: Logger2? = null

        fun logError(message: String) {
            logger?.logError(message)
        }
    }

    fun interface FrameContextProvider {
        fun resolve(frameContext: () -> MapViewFrameContext?)
    }

    internal var currentDrawnMapViewFrameContext: MapViewFrameContext? = null
        private set
    internal var previousDrawnMapViewFrameContext: MapViewFrameContext? = null
        private set

    private val observationHub = ObservationHub()

    /**
     * The GL layer is added first, so the root map layer, added next, is drawn on top of it by
     * FrameLayout's child order.
     */
    private val glMapLayer: GlMapLayer = GlMapLayer(context, this).also {
        it.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        addView(it)
    }

    internal val rootMapLayer: RootMapLayer = RootMapLayer(context, this).also {
        it.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        addView(it)
    }

    private val mapContextHolder: MapContextHolder = MapContextHolder().also { holder ->
        holder.mapContextLiveData.observe(this) { mapContextImpl: MapContextImpl? ->
            // A newly loaded map invalidates all cached textures
            if (mapContextImpl != null) {
                TextureCache.clear()
                invalidateMap()
            }
        }
    }
    private val mapViewContextHolder: MutableLiveData<MapViewContext?> = MutableLiveData(null)
    private val frameProviders: MutableList<FrameContextProvider> = mutableListOf()
    private val pendingCallbacks: MutableList<Any> = mutableListOf()
    /**
     * Changing the insets redraws at once, since they affect where the content is placed.
     */
    var safeAreaInsets = Rect(0, 0, 0, 0)
        set(value) {
            field = value
            invalidateMap()
        }
    /**
     * Unit 1 is dp, so this is pixels per dp, e.g. 2.625 on a 420 dpi screen, and it scales camera
     * calculations.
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
     * The resolved locations are the union of marker locations and journey points, so a location
     * used by both is resolved once.
     */
    private val mapViewCombinedLiveData =
        CombinedLiveData(
            mapContextLiveData,
            LiveDataMerger.merge(
                Tuples.pair(
                    locationMarkerManager.locationsStream,
                    journeyManager.journeyPoints
                )
            ) { (locations, journeyPoints) -> SetUtils.union(locations, journeyPoints) }
        )
    private val scrollHost: ParentScrollHost = ParentScrollHost(this)
    internal val cameraPositionManager: CameraPositionManager = CameraPositionManager(density)
    private val cameraController: CameraController = CameraController(mapContextHolder.mapContextLiveData, mapViewContextHolder)
    private val textureManager: TextureManager = TextureManager()

    /**
     * Any change to camera state, resolved locations, markers or journeys schedules a redraw.
     * Frames are pulled from current state, not pushed with these values.
     */
    init {
        // The view context follows the map context: null when the map is cleared, rebuilt when a
        // new one arrives.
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

    val downloadResultLiveData
        get() = mapContextHolder.downloadResultLiveData

    var parentScrollView: ScrollView?
        get() = scrollHost.parentScrollView
        set(value) {
            scrollHost.parentScrollView = value
        }

    /**
     * Setting shapes redraws. Reading returns what the store holds now, and each frame captures
     * that list as it is.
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
     * A new MapViewContext is built on every call, so it reflects the current view size without
     * waiting for the live data.
     */
    private fun getMapViewContext(): MapViewContext? {
        val mapContextImpl = getMapContextImpl() ?: return null
        return MapViewContext.create(mapContextImpl, this)
    }

    private fun buildRenderContext(time: Long): MapViewRenderContext? {
        val frameContext = createFrameContext(time) ?: return null
        return MapViewRenderContext(
            frameContext,
            mapViewRenderer.createRenderData(frameContext.mapViewCameraContext, frameContext.animatingTerrainConfigurations)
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
        moveCamera(CameraTarget.Location(locationId, scale, padding, tilt), animated)
    }

    /**
     * The target is applied first, so the redraw it triggers already sees the new camera target.
     */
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
        moveCamera(CameraTarget.Coordinate(coordinate, scale, heading, padding, tilt), animated)
    }

    fun moveToCoordinates(
        geographicCoordinateProviders: List<GeographicCoordinateProvider>,
        scale: Double? = null,
        padding: Double = 0.0,
        tilt: Double? = null,
        animated: Boolean = false
    ) {
        moveCamera(CameraTarget.CoordinateList(geographicCoordinateProviders, scale, padding, tilt), animated)
    }

    /**
     * Returns null while detached and drops retained textures, so a detached view never holds GPU
     * textures between frames.
     */
    fun renderFrame(): MapViewRenderContext? {
        if (!isAttachedToWindow) {
            textureManager.clear()
            return null
        }
        // One timestamp is shared by every frame provider and the render context, so animated
        // camera, level and marker state all come from the same instant.
        val nanoTime = System.nanoTime()
        // Providers run before the render context is built; each gets a lazy factory and may never
        // build a frame context at all.
        for (frameProvider in frameProviders) {
            frameProvider.resolve { createFrameContext(nanoTime) }
        }
        val renderContext = buildRenderContext(nanoTime)
        // Without a map there is nothing to draw, so the orchestrator is cleared so the last frame
        // isn't shown again.
        if (renderContext == null) {
            glMapLayer.mapViewRenderOrchestrator?.clear()
            return null
        }
        val frameContext = renderContext.frameContext
        // Clearing and then retaining means only the tile and terrain textures referenced by this
        // frame stay held; anything older becomes releasable.
        textureManager.clear()
        textureManager.retainTileTextures(renderContext.renderData.tileTextures)
        textureManager.retainTerrainTextures(renderContext.renderData.terrainTextures)
        // Shift before assigning, so the previous context is the frame drawn just before this one
        // and not this frame.
        previousDrawnMapViewFrameContext = currentDrawnMapViewFrameContext
        currentDrawnMapViewFrameContext = frameContext
        // Entries of this list have no usable type left; reaching one fails
        for (callback in pendingCallbacks) {
            android.support.v4.media.session.b_2.a(callback)
            throw NullPointerException()
        }
        rootMapLayer.render(renderContext)
        return renderContext
    }

    fun setColorTransformationMode(mode: ColorTransformationMode?) {
        cameraController.setColorTransformationMode(mode)
    }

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
     * With no orchestrator to take the context, its textures are handed to the deferred release
     * path so they are still freed.
     */
    fun submitRenderContext(mapViewRenderContext: MapViewRenderContext) {
        val mapViewRenderOrchestrator = glMapLayer.mapViewRenderOrchestrator
        if (mapViewRenderOrchestrator != null) {
            mapViewRenderOrchestrator.submit(mapViewRenderContext)
        } else {
            releaseRenderContextLater(mapViewRenderContext)
        }
    }

    /**
     * While detached, the instance texture manager has already been cleared, so release goes
     * through the shared deferred path instead.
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

    /**
     * Only the attached branch redraws; a detached view is redrawn anyway when it becomes visible
     * again.
     */
    fun submitColorTransformationTicket(mainThreadTileColorTransformationTicket: ColorTransformationTicket) {
        if (isAttachedToWindow) {
            textureManager.submitColorTransformationTicket(mainThreadTileColorTransformationTicket)
            invalidateMap()
        } else {
            TextureManager.submitColorTransformationTicketLater(mainThreadTileColorTransformationTicket)
        }
    }

    fun releaseTerrainsAndInvalidate(ticket: TextureTickets.TileTicket) {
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

    fun releaseTerrains(ticket: TextureTickets.TileTicket) {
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
     * The scroll host decides whether the event goes to the children, which lets the map claim
     * gestures from an enclosing ScrollView.
     */
    override fun dispatchTouchEvent(motionEvent: MotionEvent): Boolean {
        return scrollHost.handleTouchEvent(motionEvent) { event: MotionEvent ->
            super.dispatchTouchEvent(event)
        }
    }

    /**
     * Textures are dropped before detaching; release calls that arrive later take the deferred
     * path.
     */
    override fun onDetachedFromWindow() {
        textureManager.clear()
        super.onDetachedFromWindow()
    }

    /**
     * The state must be the Bundle built by onSaveInstanceState, since the cast fails on any other
     * Parcelable. The keys "super" and "map_view_state" must match the ones written there.
     */
    override fun onRestoreInstanceState(parcelable: Parcelable?) {
        val bundle = parcelable as Bundle
        val superState = bundle.getParcelable<Parcelable>("super")
        val state = bundle.getParcelable<MapViewState>("map_view_state")
        // A missing state leaves camera, levels, focus and controller at their defaults, which
        // covers saves made while no map was loaded.
        if (state != null) {
            cameraPositionManager.restore(state)
            levelManager.restore(state)
            focusManager.restore(state)
            cameraController.restore(state)
        }
        super.onRestoreInstanceState(superState)
    }

    /**
     * A frame is rendered here only to read the current, possibly mid-animation, camera position;
     * with no map loaded nothing is stored under "map_view_state".
     */
    override fun onSaveInstanceState(): Parcelable {
        val bundle = Bundle()
        bundle.putParcelable("super", super.onSaveInstanceState())
        val renderContext = renderFrame()
        if (renderContext != null) {
            bundle.putParcelable(
                "map_view_state",
                MapViewState(
                    renderContext.frameContext.cameraPosition,
                    levelManager.save(),
                    focusManager.save(),
                    cameraController.save()
                )
            )
        }
        return bundle
    }

    /**
     * A new MapViewContext is pushed on every size change so the camera and renderer pick up the
     * new view dimensions. It is null while no map is set.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val holder = mapViewContextHolder
        val mapContextImpl = mapContextHolder.mapContextLiveData.value as MapContextImpl?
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
     * Without a map this returns null, and every caller treats null as "nothing to draw".
     */
    fun createFrameContext(time: Long = System.nanoTime()): MapViewFrameContext? {
        val mapViewContext = getMapViewContext() ?: return null
        // Locations are resolved for the given time before journeys and camera, because both
        // depend on them.
        val resolvedLocations = mapViewCombinedLiveData.get(time)
        val resolvedJourneys = journeyManager.resolveJourneys(mapViewContext.map, resolvedLocations)
        val cameraContext = MapViewCameraContext(
            mapViewContext,
            cameraPositionManager.getCameraPosition(time, mapViewContext, resolvedLocations, resolvedJourneys)
        )
        return MapViewFrameContext(
            time,
            cameraContext,
            levelManager.getLevels(time),
            shapeManager.points,
            locationMarkerManager.getMarkers(resolvedLocations),
            cameraController.stateLiveData.value as CameraState?,
            resolvedLocations,
            resolvedJourneys
        )
    }
}
