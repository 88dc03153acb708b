/*
 * A suspend function, so the replacement data may be built with I/O.
 */
package datastore

import androidx.datastore.core.CorruptionException

/**
 * Gives the data that replaces a store whose contents could not be read.
 */
interface CorruptionHandler<T> {
    suspend fun handle(exception: CorruptionException): T
}
