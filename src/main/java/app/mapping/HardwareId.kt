/*
 * Wraps a raw hardware identifier string in a typed data class with value equality.
 */
package app.mapping

data class HardwareId(@JvmField val value: String)
