package com.pelvirel.maplayr.model.map

import com.pelvirel.maplayr.model.opengl.colortransformation.ColorTransformationMode
import com.pelvirel.maplayr.model.opengl.colortransformation.LightsMode
import java.util.UUID
import observable.LiveData2
import observable.LiveData2Impl
import projection.LayerSettings
import app.routes.PathNetwork2
import app.map.terrain.Bundle2
import terrain.BundleLocation
import app.map.terrain.CoordinateBounds
import app.map.terrain.MapContextImpl
import app.map.terrain.RenderConfig
import app.map.terrain.Terrain

/**
 * Map state taken from a map context and exposed through RenderConfig; every field is read once at
 * construction.
 */
class RuntimeMap private constructor(
    sessionUuid: UUID?,
    mapUuid: UUID?,
    mapContext: MapContextImpl,
) : Bundle2(sessionUuid, mapUuid), RenderConfig {

    /**
     * Holds the context passed in so it is kept for the object's lifetime.
     */
    private val mapData = mapContext

    private val coordinateBounds = mapContext.beaconScanner
    private val defaultTerrain = mapContext.defaultTerrain
    private val auxiliaryTerrains = mapContext.auxiliaryTerrains
    private val buildings = mapContext.buildings
    private val mapProjection = mapContext.layerSettings
    private val environment = mapContext.tileSource
    private val colorTransformationMode = mapContext.colorTransformationMode
    private val lightsMode = mapContext.lightsMode
    /**
     * Wraps the whole context so observers of getLayer receive it as their value.
     */
    private val mapInfo = LiveData2Impl(mapContext)

    /**
     * Builds the map from a stored bundle, taking its identifiers from the loaded context.
     */
    constructor(bundleLocation: BundleLocation) : this(IdentifiedMapContext.load(bundleLocation))

    /**
     * Builds a map directly from its parts with no session or map identifier; both are passed to
     * Bundle2 as null.
     */
    constructor(
        coordinateBounds: CoordinateBounds,
        defaultTerrain: Terrain,
        auxiliaryTerrains: Map<String, Terrain> = emptyMap(),
        buildings: Set<Any> = emptySet(),
        mapProjection: LayerSettings = LayerSettings.Default,
        pathNetwork: PathNetwork2? = null,
        colorTransformationMode: ColorTransformationMode? = null,
        lightsMode: LightsMode? = null,
        recordMapContextChanges: Boolean = true
    ) : this(
        null,
        null,
        MapContextImpl(
            coordinateBounds,
            defaultTerrain,
            auxiliaryTerrains,
            buildings,
            mapProjection,
            pathNetwork,
            colorTransformationMode,
            lightsMode,
            recordMapContextChanges
        )
    )

    /**
     * Passes the context id first and the session UUID second, matching the primary constructor's
     * parameter order.
     */
    private constructor(identifiedMapContext: IdentifiedMapContext) : this(
        identifiedMapContext.id,
        identifiedMapContext.versionedMapContext.sessionUuid,
        identifiedMapContext.versionedMapContext.mapContext
    )

    override fun getColorTransformationMode(): ColorTransformationMode? {
        return colorTransformationMode
    }

    override fun getLayerSettings(): LayerSettings {
        return mapProjection
    }

    override fun getBeaconScanner(): CoordinateBounds {
        return coordinateBounds
    }

    override fun getTileSource(): PathNetwork2? {
        return environment
    }

    override fun getLightsMode(): LightsMode? {
        return lightsMode
    }

    override fun getLayer(): LiveData2 {
        return mapInfo
    }

    fun getAuxiliaryTerrains(): Map<String, Terrain> = auxiliaryTerrains
    fun getBuildings(): Set<Any> = buildings
    fun getDefaultTerrain(): Terrain = defaultTerrain
}
