package app.io

import java.io.BufferedReader
import java.io.Reader
import java.io.StringWriter
import java.io.Writer

public fun Reader.copyTo(out: Writer, bufferSize: Int = DEFAULT_BUFFER_SIZE): Long {
    var charsCopied: Long = 0
    val buffer = CharArray(bufferSize)
    var chars = read(buffer)
    // read returns -1 at end of input; a zero-length read is written and the loop goes on.
    while (chars >= 0) {
        out.write(buffer, 0, chars)
        charsCopied += chars
        chars = read(buffer)
    }
    return charsCopied
}

/**
 * Returns the lines of this reader as a lazily read sequence that can be iterated only once.
 */
public fun BufferedReader.lineSequence(): Sequence<String> = ReaderLineSequence(this).constrainOnce()

public fun Reader.readText(): String {
    val buffer = StringWriter()
    // Copies everything into memory, so very large inputs end up fully held in one string.
    copyTo(buffer)
    return buffer.toString()
}
