/*
 * Reads a map bundle's manifest.json, and routes.json when present, and builds a
 * VersionedMapContextImpl tagged with the manifest's id and terrain format code. The companion's
 * load turns the manifest grid into a tile range at maxZoom and the bounds into corner
 * coordinates. It builds a default Terrain plus auxiliary Terrains that all share that range and
 * one lighting adaptation. Lighting color and phase entries become color-transformation and lights
 * modes. File, JSON, argument and route-graph failures all leave load as MapBundleException.
 */
package com.pelvirel.maplayr.model.map

import app.map.terrain.Bundle2
import app.map.terrain.BundleBitmapTileSource
import app.map.terrain.CoordinateBounds
import app.map.terrain.MapContextImpl
import app.map.terrain.Terrain
import app.map.terrain.VersionedMapContextImpl
import app.tiles.TileRange
import map.projection.LayerSettings
import streams.InputStreams
import android.util.Range
import com.pelvirel.maplayr.model.coordinate.MapPoint
import com.pelvirel.maplayr.model.map.tile.Tile
import com.pelvirel.maplayr.model.map.tile.TileIndex
import com.pelvirel.maplayr.model.opengl.colortransformation.ColorTransformationMode
import com.pelvirel.maplayr.model.opengl.colortransformation.LightsMode
import com.pelvirel.maplayr.model.opengl.level.TerrainId
import com.pelvirel.maplayr.model.routes.PathGraphException
import java.io.FileNotFoundException
import java.util.HashMap
import java.util.TimeZone
import java.util.UUID
import org.json.JSONException
import org.json.JSONObject
import app.routes.PathGraph
import app.routes.PathNetwork2

/**
 * Pairs a loaded map context with its id and format code. Equality covers all three properties, so
 * two loads compare equal only if their VersionedMapContextImpl instances also do.
 */
class IdentifiedMapContext(
    val id: UUID,
    private val formatCode: String,
    val versionedMapContextImpl: VersionedMapContextImpl,
) {

    /**
     * Checks id first, then formatCode, then the context, and returns false at the first mismatch.
     * formatCode is private but still counts, so contexts that differ only in format are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IdentifiedMapContext) return false

        if (id != other.id) return false
        if (formatCode != other.formatCode) return false
        if (versionedMapContextImpl != other.versionedMapContextImpl) return false

        return true
    }

    /**
     * Combines the same three properties as equals using the 31 multiplier, so objects that are
     * equal under equals hash alike and work as map keys or set members.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + formatCode.hashCode()
        result = 31 * result + versionedMapContextImpl.hashCode()
        return result
    }

    override fun toString(): String =
            "IdentifiedFormatCodedVersionedMapContext(id=$id, formatCode=$formatCode, versionedMapContextImpl=$versionedMapContextImpl)"

    companion object {
        // Missing or malformed bundle files are reported as MapBundleException.
        @Throws(MapBundleException::class)
        fun load(bundle: Bundle2): IdentifiedMapContext = try {
            // This single settings instance goes to both MapContextImpl and PathNetwork2, so the
            // map and its routes use one projection.
            val settings = LayerSettings.Default
            // The manifest is read fully into a string, and use closes the stream before parsing.
            // If open2 throws FileNotFoundException, nothing else in the bundle is read.
            val manifest = Manifest(JSONObject(bundle.open2("manifest.json").use { InputStreams.readString(it) }))

            // The end corner is the first tile past the grid, x + rows and y + columns, converted
            // to maxZoom like the start; the range runs up to it.
            val tileRange = TileIndex(manifest.grid.zoom, manifest.grid.x, manifest.grid.y)
                    .toZoom(manifest.grid.maxZoom)
                    .let { start ->
                        val end = TileIndex(manifest.grid.zoom, manifest.grid.x + manifest.grid.rows, manifest.grid.y + manifest.grid.columns)
                                .toZoom(manifest.grid.maxZoom)
                        // Both corners are scaled to maxZoom, so the range spans the same area at
                        // finer tiles. Example: rows=2 from x=3 at zoom 1 to maxZoom 3 gives start
                        // x 12 and end x (5 to zoom 3) 20, so rows=8.
                        TileRange(
                                origin = start,
                                rows = end.x - start.x,
                                columns = end.y - start.y,
                        )
                    }

            // Bounds are stored as an origin plus a size, and the bottom-right corner adds the
            // two. Example: left 10, top 20, width 5 and height 3 give corners (10, 20) and (15,
            // 23).
            val bounds = CoordinateBounds(
                    topLeft = MapPoint(x = manifest.bounds.left, y = manifest.bounds.top),
                    bottomRight = MapPoint(x = manifest.bounds.left + manifest.bounds.width, y = manifest.bounds.top + manifest.bounds.height)
            )

            // A manifest with no lighting, or with lighting but no kind, gives no tile color
            // transformation. The same result is passed to every terrain below.
            val lightingAdaptation = when (manifest.lighting?.kind) {
                null -> null
                Manifest.Lighting.Kind.DayToNight -> TerrainLighting.Adaptation.DayToNight
            }

            // The default terrain reads its main tiles from tileId. Its reflection, normal and
            // lighting paths are each null when textures or source is absent. Its root indices are
            // the maxZoom range, while its zoom limit comes from terrainZoom.
            val terrain = Terrain(
                    mapBackgroundColor = manifest.terrain.backgroundColor,
                    tileSize = manifest.terrain.tileSize,
                    rootIndices = tileRange,
                    maxZoomLevel = manifest.grid.terrainZoom,
                    bitmapTileSource = BundleBitmapTileSource(
                            bundle = bundle,
                            pathTile = Tile(
                                    primary = manifest.terrain.tileId,
                                    secondary = manifest.terrain.textures?.source?.reflectionsPath,
                                    tertiary = manifest.terrain.textures?.source?.normalsPath,
                                    quaternary = manifest.terrain.textures?.source?.lightingPath,
                            ),
                    ),
                    tileColorTransformation = lightingAdaptation,
            )

            // Auxiliary terrains copy the default terrain's background, tile size, range, zoom
            // limit and lighting, and differ only in their tile paths. With no auxiliary section
            // or items the map is empty. If two items yield equal TerrainIds, associate keeps the
            // later one.
            val auxiliaryTerrains: Map<TerrainId, Terrain> =
                    manifest.terrain.auxiliary?.items?.associate { auxiliary ->
                        val terrainId = TerrainId.Auxiliary(auxiliary.id)

                        terrainId to Terrain(
                                mapBackgroundColor = manifest.terrain.backgroundColor,
                                tileSize = manifest.terrain.tileSize,
                                rootIndices = tileRange,
                                maxZoomLevel = manifest.grid.terrainZoom,
                                bitmapTileSource = BundleBitmapTileSource(
                                        bundle = bundle,
                                        pathTile = Tile(
                                                primary = auxiliary.path,
                                                secondary = auxiliary.effects?.reflectionsPath,
                                                tertiary = auxiliary.effects?.normalsPath,
                                                quaternary = auxiliary.effects?.lightingPath
                                        ),
                                ),
                                tileColorTransformation = lightingAdaptation,
                        )
                    } ?: HashMap()

            // routes.json is optional, and without it the context has no path network. A
            // PathGraphException from parsing is caught below and its reason is passed on.
            val graph = when (bundle.exists("routes.json")) {
                false -> null
                true -> {
                    val graph = PathGraph.parse(
                            routesJSON = JSONObject(bundle.open2("routes.json").use { stream -> InputStreams.readString(stream) }),
                    )

                    PathNetwork2(
                            pathGraph = graph,
                            projection = settings,
                    )
                }
            }


            // Each color mode narrows the manifest's numbers to Float, and no lighting or no color
            // gives null. TimeZone.getTimeZone returns GMT for an unknown id instead of throwing.
            val lightingMode = manifest.lighting?.color?.let {
                when (it) {
                    is Manifest.Lighting.Color.SolarAltitude -> ColorTransformationMode.SolarAltitude(
                            noonLimit = it.noonLimit.toFloat(),
                            midnightLimit = it.midnightLimit.toFloat(),
                    )

                    is Manifest.Lighting.Color.Fixed -> ColorTransformationMode.Fixed(
                            lightness = it.lightness.toFloat()
                    )

                    is Manifest.Lighting.Color.TimeOfDay -> ColorTransformationMode.TimeOfDay(
                            it.dayTime.toFloat(),
                            it.nightTime.toFloat(),
                            it.transition.toFloat(),
                            TimeZone.getTimeZone(it.timeZoneId),
                    )
                }
            }

            // A phase range becomes an android.util.Range, whose constructor throws
            // IllegalArgumentException when lower exceeds upper. That exception surfaces below as
            // a MapBundleException.
            val lightsMode = manifest.lighting?.phase?.let {
                when (it) {
                    is Manifest.Lighting.Phase.PhaseRange -> LightsMode.ColorTransformationPhaseRange(
                            phaseRange = Range(it.lower.toFloat(), it.upper.toFloat())
                    )

                    is Manifest.Lighting.Phase.Fixed -> LightsMode.Fixed(
                            intensity = it.phase.toFloat(),
                    )
                }
            }

            // authorized is always true for contexts loaded from a bundle, and missing tags
            // become an empty set.
            val mapContext = VersionedMapContextImpl(
                    version = manifest.versionId,
                    mapContextImpl = MapContextImpl(
                            coordinateBounds = bounds,
                            defaultTerrain = terrain,
                            auxiliaryTerrains = auxiliaryTerrains,
                            buildings = manifest.tags?.list ?: setOf(),
                            mapProjection = settings,
                            pathNetwork = graph,
                            colorTransformationMode = lightingMode,
                            lightsMode = lightsMode,
                            authorized = true,
                    ),
            )

            // The id and formatCode come straight from the manifest, next to the context just
            // built.
            IdentifiedMapContext(
                    id = manifest.id,
                    formatCode = manifest.terrain.formatCode,
                    versionedMapContextImpl = mapContext,
            )
        } catch (e: FileNotFoundException) {
            // Each catch replaces the caught exception with a MapBundleException carrying a fixed
            // message, so callers see only that text.
            throw MapBundleException("FileNotFoundException. Is the manifest.json file in the directory?")
        } catch (e: JSONException) {
            throw MapBundleException("JSONException. Is the manifest.json file in the correct format?")
        } catch (e: IllegalArgumentException) {
            throw MapBundleException("IllegalArgumentException. Is the manifest.json file in the correct format?")
        } catch (e: PathGraphException) {
            // Route graph errors pass on only their reason text.
            throw MapBundleException(e.reason)
        }
    }
}
