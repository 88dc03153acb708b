/*
 * A generic source of identifiers; each implementation chooses the id type T.
 */
package factory

/** Makes a new identifier each time it is asked. */
interface Factory<T> {
    fun createId(): T
}
