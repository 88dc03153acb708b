/*
 * Pairs an optional event id with the sink that holds the batch's stored lines.
 */
package app.storage

/**
 * A stored batch of events: its id, its contents and its removal once it has been handled.
 */
internal interface EventFile {
    val eventId: Long?
    val sink: Sink
    fun delete()
}
