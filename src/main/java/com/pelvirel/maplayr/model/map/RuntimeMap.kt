/*
 * Represents a loaded map session that hands its coordinate bounds, terrains, buildings,
 * projection, path network and colour modes to rendering through MapSession and RenderConfig.
 * Every constructor ends in the primary one, which reads each property from a single
 * MapContextImpl at construction time. Loading from a bundle gives the session a fresh random id
 * along with the bundle's map id. Building from parts passes null for both.
 */
package com.pelvirel.maplayr.model.map

import com.pelvirel.maplayr.model.opengl.colortransformation.ColorTransformationMode
import com.pelvirel.maplayr.model.opengl.colortransformation.LightsMode
import java.util.UUID
import livedata.ConstantLiveData
import livedata.LiveData2
import map.projection.LayerSettings
import app.routes.PathNetwork2
import app.map.terrain.Bundle2
import app.map.terrain.CoordinateBounds
import app.map.terrain.MapContextImpl
import app.map.terrain.MapSession
import app.map.terrain.RenderConfig
import app.map.terrain.Terrain
import com.pelvirel.maplayr.model.coordinate.MapPoint
import com.pelvirel.maplayr.model.opengl.level.TerrainId

class RuntimeMap private constructor(
    sessionUuid: UUID?,
    mapUuid: UUID?,
    mapContext: MapContextImpl,
) : MapSession(sessionUuid, mapUuid), RenderConfig {

    private val mapData = mapContext

    /**
     * The values below are stored once at construction, so later reads return what the context
     * held then rather than re-reading it.
     */
    override val coordinateBounds = mapContext.coordinateBounds
    val defaultTerrain = mapContext.defaultTerrain
    val auxiliaryTerrains = mapContext.auxiliaryTerrains
    val buildings = mapContext.buildings
    override val mapProjection = mapContext.mapProjection
    override val pathNetwork = mapContext.pathNetwork
    override val colorTransformationMode = mapContext.colorTransformationMode
    override val lightsMode = mapContext.lightsMode
    /**
     * Wraps the whole context so observers of layer receive it as their value.
     */
    override val layer: LiveData2<MapContextImpl> = ConstantLiveData(mapContext)

    /**
     * Declared to throw MapBundleException. The bundle is loaded through
     * IdentifiedMapContext.load, then passes through the private constructor that assigns the
     * session id.
     */
    @Throws(MapBundleException::class)
    constructor(bundleLocation: Bundle2) : this(IdentifiedMapContext.load(bundleLocation))

    /**
     * Builds a map directly from its parts with no session or map identifier; both are passed to
     * MapSession as null.
     */
    constructor(
        coordinateBounds: CoordinateBounds<MapPoint>,
        defaultTerrain: Terrain,
        auxiliaryTerrains: Map<TerrainId, Terrain> = emptyMap(),
        buildings: Set<Building> = emptySet(),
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
     * Each map built from a bundle is a new session of the bundle's map id.
     */
    private constructor(identifiedMapContext: IdentifiedMapContext) : this(
        UUID.randomUUID(),
        identifiedMapContext.id,
        identifiedMapContext.versionedMapContextImpl.mapContextImpl
    )
}
