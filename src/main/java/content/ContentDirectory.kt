/*
 * Opens and lists files under a folder of the packaged assets. It goes through the application
 * context, so it works only once the application has been created.
 */
package content

import cynelia.com.occasio.BaseOccasioApplication
import cynelia.com.occasio.data_management.ManifestUnloadableException
import java.io.IOException
import java.io.InputStream

/**
 * A folder of the app's bundled content, read from the packaged assets.
 */
abstract class ContentDirectory(val source: Source, val path: String) {

    enum class Source {
        AssetBased
    }

    @Throws(IOException::class)
    fun open(name: String): InputStream = when (source) {
        // Names join as path/name, so a path of media and a name of a.png open media/a.png.
        Source.AssetBased -> BaseOccasioApplication.getContext().assets.open("$path/$name")
    }

    fun list(): List<String> = when (source) {
        // A null listing from the asset manager becomes an empty list.
        Source.AssetBased -> BaseOccasioApplication.getContext().assets.list(path)?.toList() ?: emptyList()
    }

    /**
     * Binary data of the bundle; the folder must be readable, else the bundle can't be loaded.
     */
    class BinaryDirectory @Throws(ManifestUnloadableException::class) constructor(source: Source, path: String) : ContentDirectory(source, path) {
        /**
         * Probes the folder at construction, so an unreadable bundle fails here as
         * ManifestUnloadableException rather than on first open; the listing itself is discarded.
         */
        init {
            try {
                BaseOccasioApplication.getContext().assets.list(path)
            } catch (e: IOException) {
                throw ManifestUnloadableException(e)
            }
        }
    }

    /**
     * Static files (media, pages) served to the views by name.
     */
    class StaticDirectory(source: Source, path: String) : ContentDirectory(source, path)
}
