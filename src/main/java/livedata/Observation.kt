/*
 * Ties observations to the lifetime of a holder: ObservationHub starts each one immediately, wraps
 * whatever start returns in a handle, and closing that handle stops it and forgets it. The
 * LiveData2 extension hands the live data's own observe call to the source as the Observation.
 */
package livedata

/**
 * Something that holds observations for as long as it lives, such as a map view.
 */
interface ObservationSource {
    fun observe(observation: Observation): ObservationHandle
}

/** Starts watching when [start] runs and gives the handle that stops it. */
fun interface Observation {
    fun start(): AutoCloseable
}

class ObservationHandle(private val closeable: AutoCloseable) : AutoCloseable {
    override fun close() = closeable.close()
}

/**
 * Starts each observation at once and keeps it until its handle is closed.
 */
class ObservationHub : ObservationSource {
    private val handles = mutableListOf<ObservationHandle>()

    override fun observe(observation: Observation): ObservationHandle {
        val started = observation.start()
        lateinit var handle: ObservationHandle
        // lateinit lets the close lambda name its own handle, so closing removes exactly that one
        // from the list.
        handle = ObservationHandle { started.close(); handles.remove(handle) }
        handles += handle
        return handle
    }
}

/** Tells [observer] each value of this live data for as long as [source] holds it. */
fun <T> LiveData2<T>.observe(source: ObservationSource, observer: (T) -> Unit): ObservationHandle =
    source.observe { observe(observer) }
