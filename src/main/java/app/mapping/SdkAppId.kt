/*
 * Wraps an SDK app identifier string in a typed data class with value equality.
 */
package app.mapping

data class SdkAppId(@JvmField val value: String)
