/*
 * Turns the current terrain configurations into per-frame draw data. For each configured terrain
 * found in the map context, its root tiles are walked as a quadtree: tiles whose flat bounds meet
 * the view frustum are kept, and those that look larger than the screen tile size are subdivided.
 * Each kept tile gets its textures from TextureLocator, and its pending requests are collected as
 * normal priority, while neighbours of the kept tiles are requested at low priority for
 * preloading. The callbacks pass texture and colour-transformation completions back to the
 * MapView.
 */
package app.terrain

import app.animation.AnimatingTerrainConfigurations
import app.camera.RenderFrameContext
import app.culling.Frustum
import vector.Vector3
import app.map.terrain.Terrain
import app.texture.ColorTransformationTicket
import app.texture.TileKey
import app.tiles.BitmapTileSource
import com.pelvirel.maplayr.MapView
import com.pelvirel.maplayr.model.color.Color4
import com.pelvirel.maplayr.model.geometry.vector.Vector2
import com.pelvirel.maplayr.model.map.tile.TileIndex
import com.pelvirel.maplayr.openGLLayer.texturemanagement.TextureManager
import com.pelvirel.maplayr.openGLLayer.texturemanagement.TextureTicket

class TerrainRenderingManager(private val mapView: MapView) {

    /**
     * A root wholly outside the frustum yields null from collectVisibleTiles and adds nothing,
     * while every other root adds its refined visible tiles.
     */
    private fun collectTiles(terrain: Terrain, renderFrameContext: RenderFrameContext, frustum: Frustum, zPosition: Float): List<TileNode> {
        val roots = terrain.rootTerrainTiles
        val tiles = mutableListOf<TileNode>()

        for (root in roots) {
            tiles +=
                collectVisibleTiles(
                    root,
                    terrain.bitmapTileSource,
                    renderFrameContext,
                    frustum,
                    zPosition,
                    terrain.rootIndices.rootTileIndex
                ) ?: emptyList()
        }
        return tiles
    }

    fun prepareTerrains(renderFrameContext: RenderFrameContext, animatingTerrainConfigurations: AnimatingTerrainConfigurations): TerrainRenderingContext {

        var frustum = Frustum(renderFrameContext.viewProjectionMatrix)

        val renderingInformation = mutableListOf<TerrainRenderingInformation>()
        val highPriorityRequests = mutableListOf<TextureTicket.Pending.NormalPriority>()
        val lowPriorityRequests = mutableListOf<TextureTicket.Pending.LowPriority>()

        for (tcd in animatingTerrainConfigurations.current.terrainConfigurations) {
            // A configuration whose id has no terrain in the map context is skipped entirely.
            val terrain = renderFrameContext.mapContextImpl.terrains[tcd.id] ?: continue

            val ticket: ColorTransformationTicket? =
                    terrain.tileColorTransformation
                            ?.let { TextureManager.requestColorTransformation(it, colorTransformCallback) }

            // Culling and refinement use one z plane, found by passing the master elevation plus
            // this terrain's offset to zPositionForElevation; the same sum, unconverted, is stored
            // as the elevation below.
            val tiles = collectTiles(terrain, renderFrameContext, frustum, renderFrameContext.zPositionForElevation(tcd.elevationAboveDefaultTerrain + animatingTerrainConfigurations.current.masterElevation).toFloat())

            val tileLookups = tiles.map {
                val offsetScale = renderFrameContext.offsetAndScale(it.tileIndex)
                TextureLocator.locateTile(it, offsetScale.offset, offsetScale.scale, renderFrameContext, terrain.bitmapTileSource, lowPriorityTileCallback)
            }

            highPriorityRequests.addAll(tileLookups.mapNotNull { it.ticket })

            // Neighbours of visible tiles are requested at low priority. Textures that are already
            // loaded go to tilesToPreload and pending ones go to lowPriorityRequests, while a
            // normal-priority pending answer throws.
            val tilesToPreload : List<TextureTicket.TileTicket> = collectTileIndices(tiles).map {
                val future = TextureManager.requestLowPriorityTile(TileKey(terrain.bitmapTileSource, it), normalTileCallback)
                when (future) {
                    is TextureTicket.TileTicket -> future
                    is TextureTicket.Pending.NormalPriority -> throw Exception("TerrainsRenderingManager | PendingTileTicket found when PendingTileLowPriorityTicket was expected")
                    is TextureTicket.Pending.LowPriority -> {
                        lowPriorityRequests.add(future)
                        null
                    }
                }
            }.filterNotNull()

            renderingInformation.add(TerrainRenderingInformation(
                    tcd.id,
                    terrain.bitmapTileSource,
                    tcd.zIndex,
                    animatingTerrainConfigurations.current.masterElevation + tcd.elevationAboveDefaultTerrain,
                    tcd.alpha,
                    tcd.layerAlpha,
                    tcd.mixColor,
                    ticket,
                    Color4(terrain.mapBackgroundColor),
                    tileLookups.flatMap { it.tiles ?: emptyList() },
                    tilesToPreload
            ))
        }

        return TerrainRenderingContext(renderingInformation, highPriorityRequests, lowPriorityRequests)
    }

    /**
     * Passed to locateTile for visible tiles, it invalidates the MapView as well as releasing
     * terrains; normalTileCallback, used for preloads, only releases.
     */
    private val lowPriorityTileCallback = { it: TextureTicket.TileTicket ->
        mapView.releaseTerrainsAndInvalidate(it)
    }

    private val normalTileCallback = { it: TextureTicket.TileTicket ->
        mapView.releaseTerrains(it)
    }

    private val colorTransformCallback = { it: ColorTransformationTicket ->
        mapView.submitColorTransformationTicket(it)
    }
    /**
     * Returns the ring around the visible set: all surrounding indices of the visible tiles, minus
     * the visible indices. Sets merge duplicates, so a neighbour shared by adjacent tiles appears
     * once and a visible tile is never preloaded. Example: visible tiles A and B side by side give
     * the union of their surroundings, with A and B removed.
     */
    private fun collectTileIndices(tiles: List<TileNode>): Set<TileIndex> {
        val tileIndices = mutableSetOf<TileIndex>()
        tiles.forEach {
            tileIndices.add(it.tileIndex)
        }
        val alltileIndices = mutableSetOf<TileIndex>()
        tiles.forEach {
            alltileIndices += it.tileIndex.surroundingTileIndices
        }
        return alltileIndices - tileIndices
    }

    /**
     * Builds a flat, axis-aligned box at defaultZPosition whose side is 1/scale and whose min
     * corner is offset times that side. Example: scale 4 and offset (2, 1) give side 0.25, min
     * (0.5, 0.25, z) and max (0.75, 0.5, z).
     */
    private fun computeTileBounds(offset : Vector2, scale: Float, defaultZPosition: Float): Pair<Vector3, Vector3> {
        val realScale = 1 / scale

        val s = realScale
        val min = Vector3(offset.times(s), defaultZPosition)
        val max = min.plus(Vector3(s, s, 0f))
        return Pair(min, max)
    }

    /**
     * Works depth-first: a tile outside the frustum gives null, a visible tile that is small
     * enough on screen gives itself, and a visible tile that is too large is replaced by the
     * visible tiles of its subdivision. Only leaves of the refinement are returned.
     */
    private fun collectVisibleTiles(
            root: TileNode,
            bitmapTileSource: BitmapTileSource,
            renderFrameContext: RenderFrameContext,
            frustum: Frustum,
            zPosition: Float,
            rootIndex: TileIndex
    ): List<TileNode>? {

        val offsetScale = renderFrameContext.offsetAndScale(root.tileIndex)
        val offset = offsetScale.offset
        val scale = offsetScale.scale
        val (min, max) = computeTileBounds(offset, scale, zPosition)

        val tiles = if (frustum.intersects(min, max)) {
            if (shouldRefineTile(root, min, max, zPosition, renderFrameContext)) {
                // Root tile is too big on screen. We need to subdivide it

                root.subdivide().flatMap {
                    collectVisibleTiles(
                        it,
                        bitmapTileSource,
                        renderFrameContext,
                        frustum,
                        zPosition,
                        rootIndex
                    ) ?: listOf()
                }
            } else {

                // Root tile is the right level of detail, so we're finished here. It is all that we need

                listOf(root)
            }
        } else {
            null
        }

        return tiles
    }

    private fun shouldRefineTile(tile: TileNode,
                                 minBound: Vector3,
                                 maxBound: Vector3,
                                 zPosition: Float,
                                 renderFrameContext: RenderFrameContext): Boolean {

        // The limit is the default terrain's max zoom level, whichever terrain is being drawn.
        val maxZoom = renderFrameContext.mapContextImpl.defaultTerrain.maxZoomLevel
        val cameraCenter = renderFrameContext.cameraCenter
        val screenTileSize = renderFrameContext.screenTileSize

        // If we've exceeded the max zoom level, we can't refine any more
        if (tile.tileIndex.zoom >= maxZoom) {
            return false
        }

        // Corners are listed in loop order, so the consecutive differences below are the box's
        // four edges, not its diagonals.
        val screenSpaceBounds = listOf(
            minBound,
            Vector3(maxBound.x, minBound.y, zPosition),
            maxBound,
            Vector3(minBound.x, maxBound.y, zPosition))
                .map {
                    // Each corner is projected with the view-projection matrix and its z is
                    // dropped; it is then scaled by cameraCenter and halved.
                    it.transformedBy(renderFrameContext.viewProjectionMatrix).toVector2()
                }.map {
                    it.scaledBy(cameraCenter).div(2f)
                }

        val diag1 = screenSpaceBounds[1].minus(screenSpaceBounds[0])
        val diag2 = screenSpaceBounds[2].minus(screenSpaceBounds[1])
        val diag3 = screenSpaceBounds[3].minus(screenSpaceBounds[2])
        val diag4 = screenSpaceBounds[0].minus(screenSpaceBounds[3])

        val maxEdgeLength = maxOf(
                diag1.length,
                diag2.length,
                diag3.length,
                diag4.length)
        // Example: edges of 180, 300, 180 and 300 against a screen tile size of 256 give a longest
        // edge of 300, so the tile is subdivided; if no edge exceeds 256, the tile is kept.
        return maxEdgeLength > screenTileSize
    }

}
