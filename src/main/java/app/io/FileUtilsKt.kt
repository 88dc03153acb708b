package app.io

import java.io.File

// Deletes the file and, for a directory, everything below it; returns false if anything could not be removed.
public fun File.deleteRecursively(): Boolean {
    var allDeleted = true
    for (f in walkBottomUp()) {
        // Already-missing entries count as removed; delete runs before the && so one failure does
        // not stop the rest from being tried.
        allDeleted = (f.delete() || !f.exists()) && allDeleted
    }
    return allDeleted
}

public fun File.extension(): String = name.substringAfterLast('.', "")

/**
 * With no dot the whole name is returned; "a.tar.gz" gives "a.tar".
 */
public fun File.nameWithoutExtension(): String = name.substringBeforeLast(".")
