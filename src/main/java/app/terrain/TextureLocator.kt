/*
 * Finds the textures to draw for a terrain tile. It requests the tile's own texture and, while
 * that is pending, searches level by level for already loaded textures that can stand in. Each
 * round of searchAncestorTextures looks one level higher for a loaded ancestor and one level lower
 * among the existing children of nodes not yet covered, with SearchStatus tracking each node.
 * Results come back as TileRenderingInformation, carrying the ticket, the placement and a texture
 * transform that maps a coarser texture onto a finer tile.
 */
package app.terrain

import app.camera.RenderFrameContext
import app.texture.TileKey
import app.tiles.BitmapTileSource
import app.transform.TextureTransform
import com.pelvirel.maplayr.model.geometry.vector.Vector2
import com.pelvirel.maplayr.openGLLayer.texturemanagement.TextureManager
import com.pelvirel.maplayr.openGLLayer.texturemanagement.TextureTicket

object TextureLocator {

    /**
     * Success holds a loaded child's texture, Stop marks a node with no children to descend into,
     * and ContinueSearch marks a node that still has no texture.
     */
    private sealed class SearchStatus {
        data class Success(val tileRenderingInformation: TileRenderingInformation) : SearchStatus()
        data object Stop : SearchStatus()
        data object ContinueSearch : SearchStatus()
    }

    /**
     * Looks for already loaded textures that can stand in for [tile]: the texture of its ancestor
     * [depth] levels up, or those of descendants of the tiles in [subTiles].
     */
    private fun searchAncestorTextures(tile: TileNode,
                                       offset: Vector2,
                                       scale: Float,
                                       minimumTileLevel: Int,
                                       maxTileLevel : Int,
                                       subTiles: Map<TileNode, SearchStatus>,
                                       depth: Int,
                                       bitmapTileSource: BitmapTileSource,
                                       renderFrameContext: RenderFrameContext): Map<TileNode, TileRenderingInformation?> {
        // The ancestor is checked only while its level, zoom minus depth, stays at or above
        // minimumTileLevel. Descent is allowed only while some ContinueSearch node sits below
        // maxTileLevel. When both fail, the search ends and uncovered nodes map to null, which
        // locateTile drops.
        val searchTargetIsEnough = tile.tileIndex.zoom - depth >= minimumTileLevel
        val deepestContinueSearchLevel = subTiles.filter { it.value is SearchStatus.ContinueSearch }
                .keys.maxOfOrNull { it.tileIndex.zoom }
        val allowedCandidate = deepestContinueSearchLevel != null && deepestContinueSearchLevel < maxTileLevel

        if (!searchTargetIsEnough && !allowedCandidate) {
            return subTiles.mapValues {
                when (val status = it.value) {
                    is SearchStatus.Success -> status.tileRenderingInformation
                    is SearchStatus.Stop -> null
                    is SearchStatus.ContinueSearch -> null

                }
            }
        }

        if (searchTargetIsEnough) {
            //Try searching for target level
            val targetLevelTileIndex = tile.tileIndex.ancestorAtLevel(tile.tileIndex.zoom - depth)
            val ticket = TextureManager.loadedTile(TileKey(bitmapTileSource, targetLevelTileIndex))
            if (ticket != null) {
                val map = mutableMapOf<TileNode, TileRenderingInformation?>()
                // When some descendants already have their own textures, they keep them. Each
                // remaining node gets the ancestor texture through its own loadedTile lookup, with
                // a transform that maps the ancestor onto that node.
                if (subTiles.values.any { it is SearchStatus.Success }) {
                    subTiles.forEach {
                        val subtile = it.key
                        val status = it.value
                        if (status is SearchStatus.Success) {
                            map[subtile] = status.tileRenderingInformation
                        } else {
                            val subtileTicket = TextureManager.loadedTile(TileKey(bitmapTileSource, targetLevelTileIndex))

                                    ?: throw Exception("TextureLocator | Unexpectedly found a null texture")
                            val offsetScale = renderFrameContext.offsetAndScale(subtile.tileIndex)
                                map[subtile] = TileRenderingInformation(
                                        subtileTicket,
                                    offsetScale.offset,
                                    offsetScale.scale,
                                        targetLevelTileIndex.textureTransformFor(subtile.tileIndex)
                            )
                        }
                    }
                    TextureManager.release(listOf(ticket))
                } else {
                    // When no descendant has been found, the whole tile draws the ancestor texture
                    // at its own offset and scale, and any Stop or ContinueSearch entries are
                    // dropped.
                    map[tile] = TileRenderingInformation(
                        ticket,
                        offset,
                        scale,
                        targetLevelTileIndex.textureTransformFor(tile.tileIndex))
                }
                return map
            }
        }

        if (allowedCandidate) {
            val newSubtiles = mutableMapOf<TileNode, SearchStatus>()
            subTiles.entries.forEach {
                val node = it.key
                val status = it.value
                when (status) {
                    is SearchStatus.Success -> newSubtiles[node] = status
                    is SearchStatus.Stop -> newSubtiles[node] = status
                    is SearchStatus.ContinueSearch -> {
                        // Only children already present on the node are examined; a node without
                        // children becomes Stop, so the descent never goes past the existing
                        // quadtree.
                        val children = node.children
                        if (children != null) {
                            children.forEach { child ->

                                val ticket1 = TextureManager.loadedTile(TileKey(bitmapTileSource, child.tileIndex))

                                if (ticket1 != null) {
                                    val offsetScale = renderFrameContext.offsetAndScale(child.tileIndex)
                                    // A loaded child draws its own texture unchanged, hence the
                                    // identity transform and the child's own offset and scale.
                                    newSubtiles[child] = SearchStatus.Success(TileRenderingInformation(
                                        ticket1,
                                        offsetScale.offset, offsetScale.scale,
                                            TextureTransform.identity()))
                                } else {
                                    newSubtiles[child] = SearchStatus.ContinueSearch
                                }
                            }
                        } else {
                            newSubtiles[node] = SearchStatus.Stop
                        }
                    }
                }
            }

            // Another round is needed while any entry is not Success; in that round the ancestor
            // check moves one level higher and the descent one level deeper.
            if (newSubtiles.isNotEmpty() && newSubtiles.values.any { it !is SearchStatus.Success }) {
                return searchAncestorTextures(tile,
                        offset,
                        scale,
                        minimumTileLevel,
                        maxTileLevel,
                        newSubtiles,
                        depth + 1,
                        bitmapTileSource,
                        renderFrameContext)
            } else {
                // This branch is reached only when every entry is Success, so the cast holds. A
                // covered parent does not appear in the result, because its children replace it.
                return newSubtiles.mapValues { ((it.value as SearchStatus.Success).tileRenderingInformation) }
            }
        }

        // Reached when the ancestor at this level is not loaded and no descent is allowed, so only
        // depth advances. This repeats until the level falls below minimumTileLevel and the first
        // check returns.
        return searchAncestorTextures(tile, offset, scale, minimumTileLevel, maxTileLevel,
                subTiles,
                depth + 1,
                bitmapTileSource, renderFrameContext)
    }

    class TileLookupResult(
        val tiles : List<TileRenderingInformation>?,
        val ticket: TextureTicket.Pending.NormalPriority?
    )

    /**
     * Requests the texture for the given tile. While that texture is still pending, already loaded
     * textures of ancestor or descendant tiles are used in its place.
     *
     * @param tile the tile for which we want to retrieve the texture
     * @param offset The offset to apply to the texture
     * @param scale The scale to apply to the texture
     * @param tileLoadedCallback the callback passed along with the texture request
     *
     * @return the textures to draw for the tile, and the pending request if the texture is not loaded yet
     */
    fun locateTile(tile: TileNode,
                   offset: Vector2,
                   scale: Float,
                   renderFrameContext: RenderFrameContext,
                   bitmapTileSource: BitmapTileSource,
                   tileLoadedCallback: (TextureTicket.TileTicket) -> Unit): TileLookupResult {


        val ticket: TextureTicket = TextureManager.requestTile(TileKey(bitmapTileSource, tile.tileIndex), tileLoadedCallback)
        /**
         * A loaded texture is drawn as it is, with the identity transform and no pending ticket.
         */
        return when (ticket) {
            is TextureTicket.TileTicket -> {
                TileLookupResult(listOf(TileRenderingInformation(
                    ticket,
                    offset,
                    scale,
                    TextureTransform.identity())), null)
            }
            is TextureTicket.Pending.NormalPriority -> {

                // The search is bounded by the default terrain's root zoom and max zoom level, and
                // it starts one level up with the tile as the only node to cover. Example: a zoom
                // 5 tile with root zoom 2 first checks its zoom 4 ancestor. If that is missing and
                // two of its children are loaded, the next round checks zoom 3. If zoom 3 is
                // loaded, those two children keep their textures and the other two draw the
                // transformed zoom 3 texture.
                val map = searchAncestorTextures(tile,
                        offset,
                        scale,
                        renderFrameContext.mapContextImpl.defaultTerrain.rootIndices.rootTileIndex.zoom,
                        renderFrameContext.mapContextImpl.defaultTerrain.maxZoomLevel,
                        mapOf(tile to SearchStatus.ContinueSearch), 1, bitmapTileSource, renderFrameContext)
                TileLookupResult(map.mapNotNull { it.value }, ticket)
            }
            is TextureTicket.Pending.LowPriority -> throw Exception("TextureLocator | PendingLowPriorityTicket found when PendingNormalPriorityTicket was expected.")
        }

    }


}
