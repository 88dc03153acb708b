/*
 * Exposes a BufferedReader's lines as a Sequence that reads one line at a time. Every iterator
 * pulls from the same reader, so a line consumed by one iterator is gone for the others.
 */
package app.io

import java.io.BufferedReader
import java.util.NoSuchElementException

internal class ReaderLineSequence(
    private val reader: BufferedReader
) : Sequence<String> {
    override fun iterator(): Iterator<String> = LineIterator()

    private inner class LineIterator : Iterator<String> {
        private var nextLine: String? = null
        // Set when readLine returns null, so the reader is not read again after the end.
        private var done: Boolean = false

        override fun hasNext(): Boolean {
            if (nextLine == null && !done) {
                nextLine = reader.readLine()
                if (nextLine == null) {
                    done = true
                }
            }
            return nextLine != null
        }

        override fun next(): String {
            if (!hasNext()) {
                throw NoSuchElementException()
            }
            val answer = nextLine
            // Cleared so that the next hasNext call reads a new line.
            nextLine = null
            return answer!!
        }
    }
}
