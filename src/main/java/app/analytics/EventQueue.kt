/*
 * Stores analytics events as newline-delimited JSON in a file under the cache directory.
 * CurrentEventQueue creates a FileEvent from its first event and forwards later events to it. The
 * FileEvent takes its id and file name from that first event's timestamp. It overwrites the file
 * on its first write and appends after that. It exposes the file as a Sink for reading and removes
 * it through delete.
 */
package app.analytics

import app.core.AppContext
import app.storage.EventFile
import app.storage.Sink
import android.util.Log
import java.io.File
import org.json.JSONException

internal interface EventQueue {
    val eventId: Long?

    fun enqueue(event: Event): Boolean

    class CurrentEventQueue : EventQueue {
        private var current: FileEvent? = null

        /**
         * The first event only creates the FileEvent and returns true; each later event goes to
         * FileEvent.enqueue, and that call's result is returned.
         */
        override fun enqueue(event: Event): Boolean {
            val current = this.current
            return if (current != null) {
                current.enqueue(event)
            } else {
                this.current = FileEvent(event)
                true
            }
        }

        /**
         * Null until the first enqueue.
         */
        override val eventId: Long? get() {
            val current = this.current
            return current?.eventId
        }
    }

    class FileEvent(override val eventId: Long, private val file: File) : EventFile, EventQueue {
        /**
         * Makes the first write replace any existing contents of the file instead of appending to
         * them.
         */
        private var firstWrite: Boolean = true

        constructor(event: Event) : this(
            event.timestampMillis,
            File(AppContext.context.cacheDir, "com.pelvirel.eventlayr/events/${event.timestampMillis}")
        ) {
            // The parent directories may not exist yet, so they are created before the empty file.
            file.parentFile?.mkdirs()
            file.createNewFile()
            enqueue(event)
        }

        override fun enqueue(event: Event): Boolean {
            try {
                if (firstWrite) {
                    file.writeText("${event.toJson()}\n")
                    firstWrite = false
                } else {
                    file.appendText("${event.toJson()}\n")
                }
            } catch (e: JSONException) {
                Log.w("EventQueue", "Failed to enqueue event: ${event.name}", e)
            }
            return false
        }

        override val sink: Sink get() = Sink.fromFile(file)

        override fun delete() { file.delete() }
    }
}
