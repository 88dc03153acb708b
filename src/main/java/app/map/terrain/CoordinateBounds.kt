/*
 * Holds a generic pair of top-left and bottom-right corners.
 */
package app.map.terrain

data class CoordinateBounds<C>(val topLeft: C, val bottomRight: C)
