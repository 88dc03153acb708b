/*
 * Maps content URIs onto files inside the app's files or cache directory, and offers small stream
 * helpers for reading UTF-8 text and copying bytes. resolveFile is the one place that maps a URI
 * to a file, and deleteContentFile relies on it. It refuses any scheme other than content and any
 * location outside the two directories, leaving a breadcrumb before it throws.
 */
package cynelia.com.occasio.utils

import android.content.res.AssetManager
import android.net.Uri
import cynelia.com.occasio.BaseOccasioApplication
import cynelia.com.occasio.logging.Logger
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream

object FileUtils
{
    @JvmStatic
    @Throws
    fun resolveFile (contentUri : Uri) : File
    {
        when
        {
            contentUri.scheme != "content" -> {
                val exception = Exception("Unsupported URI Scheme")
                Logger.leaveBreadcrumb(
                    "Unsupported URI Scheme",
                    mapOf(
                        Pair("Uri", contentUri.toString()),
                        Pair("UriScheme", contentUri.scheme.toString())
                    )
                )

                throw exception
            }
            // The substring drops as many leading characters as /internal_files has, so the path
            // /internal_files/a/b.txt yields /a/b.txt, which is appended to filesDir. The cache
            // branch does the same with the 12 characters of /cache_files.
            contentUri.path?.contains("/internal_files") == true -> return resolveWithin(BaseOccasioApplication.getContext().filesDir, contentUri.path!!.substring(15))
            contentUri.path?.contains("/cache_files") == true -> return resolveWithin(BaseOccasioApplication.getContext().cacheDir, contentUri.path!!.substring(12))
            else -> {
                val exception = Exception("Unsupported file location")
                Logger.leaveBreadcrumb(
                    "Unsupported File Location",
                    mapOf(
                        Pair("Uri", contentUri.toString()),
                        Pair("UriPath", contentUri.path)
                    )
                )

                throw exception
            }
        }
    }

    private fun resolveWithin (baseDir : File, relativePath : String) : File
    {
        val file = File("${baseDir.path}$relativePath")
        val basePath = baseDir.canonicalFile.path
        val filePath = file.canonicalFile.path
        // Comparing canonical paths rejects a relative part that climbs out of baseDir, such as
        // /../x. The separator suffix also stops a sibling directory like files2 from matching
        // files.
        if (filePath != basePath && !filePath.startsWith(basePath + File.separator))
        {
            throw Exception("Unsupported file location")
        }
        return file
    }

    @JvmStatic
    fun deleteContentFile (contentUri : Uri)
    {
        try {
            // Every failure, including an unsupported URI, is swallowed, so callers cannot tell
            // whether a file was deleted.
            val file: File = resolveFile(contentUri)
            file.delete()
        } catch (ignored: Exception) {
        }
    }

    /**
     * The whole text of a packaged asset, read as UTF-8.
     */
    @JvmStatic
    fun readAsset(assets: AssetManager, name: String): String = assets.open(name).use { readText(it) }

    @JvmStatic
    fun readTextFile(path: String): String?
    {
        try
        {
            return FileInputStream(path).use {
                stream ->
                    readText(stream)
            }
        }
        catch (ex: IOException)
        {
            if (ex !is FileNotFoundException) {
                // FileNotFoundException is not logged as a breadcrumb.

                Logger.leaveBreadcrumb("FileUtil | readFromFile | " + ex.message)
            }

            // Null is returned for any read error. A missing file still gets a stack trace but no
            // breadcrumb.
            ex.printStackTrace()

            return null
        }
    }

    @JvmStatic
    @Throws(IOException::class)
    fun readText(
        inputStream: InputStream,
    ): String = InputStreamReader(inputStream, Charsets.UTF_8).buffered().use { it.readText() }

    @JvmStatic
    @Throws(IOException::class)
    fun copyStream(
        inputStream: InputStream,
        outputStream: OutputStream,
    ) {
        val data = ByteArray(4096)
        var count: Int
        // Copies in 4096-byte chunks until read returns -1. Neither stream is flushed or closed
        // here.
        while (inputStream.read(data).also { count = it } >= 0) {
            outputStream.write(data, 0, count)
        }
    }
}
