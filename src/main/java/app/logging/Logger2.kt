/*
 * Gives a minimal sink for error messages.
 */
package app.logging

interface Logger2 {
    fun logError(message: String)
}
