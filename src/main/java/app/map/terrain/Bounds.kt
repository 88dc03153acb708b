/*
 * Holds a generic pair of minimum and maximum values.
 */
package app.map.terrain

data class Bounds<T>(val minimum: T, val maximum: T)
