/*
 * Opens named files from one folder, either from the app's packaged assets or from the file
 * system, behind a shared interface. Callers can check `exists` before `open2`, which throws
 * `FileNotFoundException` when the file is absent. Two bundles are equal when they are the same
 * kind and point at the same folder path, so either can serve as a map key or be compared in data
 * classes.
 */
package app.map.terrain

import android.content.Context
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream

interface Bundle2 {
    @Throws(FileNotFoundException::class)
    fun open2(filename: String): InputStream
    fun exists(filename: String): Boolean
    class AssetBundle(context: Context, private val folderPath: String) : Bundle2 {
        /**
         * Keeps the application context rather than the given one, so the bundle does not hold on
         * to an activity.
         */
        private val context = context.applicationContext
        override fun open2(filename: String) = context.assets.open("$folderPath/$filename")
        override fun exists(filename: String): Boolean {
            // Lists only the direct entries of the folder, so a name containing a subfolder path
            // is never found.
            val names = context.resources.assets.list(folderPath)
            return names != null && filename in names
        }

        override fun equals(other: Any?) = other is AssetBundle && folderPath == other.folderPath
        override fun hashCode() = folderPath.hashCode()
    }

    class FileBundle(private val folderPath: String) : Bundle2 {
        override fun exists(filename: String): Boolean {
            // `File.list()` returns null when the folder is missing or is not a directory; that
            // case counts as not existing.
            val names = File(folderPath).list()
            return names != null && filename in names
        }

        @Throws(FileNotFoundException::class)
        override fun open2(filename: String) = FileInputStream(File("$folderPath/$filename"))
        override fun equals(other: Any?) = other is FileBundle && folderPath == other.folderPath
        override fun hashCode() = folderPath.hashCode()
    }
}
