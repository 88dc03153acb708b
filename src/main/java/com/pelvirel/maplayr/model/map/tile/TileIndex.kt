/*
 * Addresses quadtree tiles and relates tiles across zoom levels by bit shifts, so a coarse tile's
 * texture can stand in for a finer one. The neighbours are not clamped, so at the map's edge they
 * include coordinates outside 0 until 2^zoom.
 */
package com.pelvirel.maplayr.model.map.tile

import app.transform.TextureTransform

/**
 * A tile of the quadtree: at [zoom] the map has 2^zoom tiles along each axis, and (x, y) counts
 * them from the top left.
 */
data class TileIndex(val zoom: Int, val x: Int, val y: Int) {

    /**
     * The same corner at another zoom: deeper levels give the first (top-left) descendant, higher
     * levels the ancestor.
     */
    fun toZoom(zoom: Int): TileIndex =
        if (zoom >= this.zoom) TileIndex(zoom, x shl (zoom - this.zoom), y shl (zoom - this.zoom))
        else ancestorAtLevel(zoom)

    /**
     * Drops (zoom - level) low bits of each coordinate: (3, 5, 2) at level 1 shifts by 2 to (1, 1,
     * 0).
     */
    fun ancestorAtLevel(level: Int): TileIndex = (zoom - level).let { depth ->
        TileIndex(level, x shr depth, y shr depth)
    }

    /**
     * Where [descendant]'s area lies in this tile's texture, for drawing part of a coarser texture
     * in place of a finer one.
     */
    fun textureTransformFor(descendant: TileIndex): TextureTransform {
        // Scale is 2^(zoom - descendant.zoom); for this (1, 1, 0) and descendant (3, 5, 2) it is
        // 0.25, with offsets 5 * 0.25 - 1 = 0.25 and 2 * 0.25 - 0 = 0.5.
        val scale = Math.scalb(1f, zoom - descendant.zoom)
        return TextureTransform(scale, descendant.x * scale - x, descendant.y * scale - y)
    }

    /** The eight tiles around this one at the same zoom. */
    val surroundingTileIndices: Set<TileIndex>
        get() = (-1..1).flatMap { dx -> (-1..1).map { dy -> TileIndex(zoom, x + dx, y + dy) } }
            .filter { it != this }
            .toSet()
}
