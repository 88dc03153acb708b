package app.performance.config

import java.io.Closeable

/**
 * close() only flushes by default, so implementations holding resources must override it.
 */
interface TraceExporter : TraceSink, Closeable {

    /**
     * True if the exporter is active.
     */
    fun isActive(): Boolean

    /**
     * Tell the exporter to flush unsent messages.
     */
    fun flush()

    /**
     * Closing the exporter flushes it.
     */
    override fun close() = flush()
}
