/*
 * Reads a batch file's lines on demand; a file that does not exist reads as an empty list.
 */
package app.storage

import java.io.File

/**
 * The stored contents of an event batch, one JSON event per line.
 */
internal class Sink private constructor(private val file: File) {
    fun readLines(): List<String> = if (file.exists()) file.readLines() else emptyList()

    companion object {
        fun fromFile(file: File): Sink = Sink(file)
    }
}
