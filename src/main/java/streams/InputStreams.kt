/*
 * Collects stream helpers; readString holds all bytes in memory before decoding them.
 */
package streams

import java.io.InputStream

object InputStreams {
    /** Reads the whole stream as UTF-8 text. */
    fun readString(inputStream: InputStream): String = inputStream.readBytes().toString(Charsets.UTF_8)
}
