/*
 * Wraps a string identifier, by default a new random UUID, and returns it as given.
 */
package app.identity

import java.util.UUID

/**
 * A locally made identifier: a new random one, or one read back from storage.
 */
internal class Lid(private val value: String = UUID.randomUUID().toString()) {
    fun value(): String = value
}
