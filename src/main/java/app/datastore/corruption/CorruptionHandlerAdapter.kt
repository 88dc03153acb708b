/*
 * Wraps a function into a CorruptionHandler: handle passes each CorruptionException to it and
 * returns the replacement data it builds.
 */
package app.datastore.corruption

import androidx.datastore.core.CorruptionException
import datastore.CorruptionHandler

class CorruptionHandlerAdapter<T : Any>(
    private val produceNewData: (CorruptionException) -> T
) : CorruptionHandler<T> {
    override suspend fun handle(exception: CorruptionException): T =
        produceNewData(exception)
}
