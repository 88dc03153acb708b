package com.pelvirel.maplayr.model.map.tile

/**
 * The four layers of one tile: the image itself and its reflections, normals and lighting maps;
 * a layer the map lacks is null.
 */
data class Tile<out T>(
    val primary: T?,
    val secondary: T? = null,
    val tertiary: T? = null,
    val quaternary: T? = null,
)
