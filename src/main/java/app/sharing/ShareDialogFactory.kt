/*
 * Runs a share as a fragment that shows nothing itself. onCreate picks the media URL and starts
 * the download, and the network callback streams the media to a cache file while reporting
 * progress. finish is always posted to the main thread; it builds the send intent and dismisses
 * both this fragment and the progress dialog. The call field links the progress dialog's cancel
 * button to the running download.
 */
package app.sharing

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import app.progress.ProgressCallbacks
import cynelia.com.occasio.api.retrofit.requests.OkHttpFactory
import cynelia.com.occasio.logging.Logger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException

/**
 * Shares an image or a video with its text, URL and origin: the media is downloaded into the
 * cache (with a progress dialog that can cancel it), then handed to the share chooser as a file.
 * It shows no dialog of its own.
 */
class ShareDialogFactory : DialogFragment() {
    private var call: Call? = null
    private val progressDialog = ProgressDialogFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showsDialog = false
        val args = requireArguments()
        // A video wins over an image when both are given; with neither there is nothing to share.
        val media = args.getString(ARG_VIDEO) ?: args.getString(ARG_IMAGE)
        if (media == null) {
            dismissAllowingStateLoss()
            return
        }
        progressDialog.setCancelListener(object : ProgressDialogFragment.CancelListener {
            override fun onCancel() {
                call?.cancel()
                dismissAllowingStateLoss()
            }
        })
        progressDialog.show(parentFragmentManager, "share_progress_dialog")
        download(media, ProgressUpdater(progressDialog))
    }

    private fun download(media: String, listener: ProgressCallbacks.ProgressListener) {
        val directory = File(requireContext().cacheDir, "share").apply { mkdirs() }
        // The file takes the URL's last path segment, or "shared" when there is none, so two
        // downloads with the same name overwrite the same file.
        val file = File(directory, Uri.parse(media).lastPathSegment ?: "shared")
        val mainHandler = Handler(Looper.getMainLooper())
        call = OkHttpFactory.getClient().newCall(Request.Builder().url(media).build()).apply {
            enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // Callbacks run on a background thread, so finish is posted to the main
                    // looper; a failure passes no file, which skips sharing and only closes.
                    mainHandler.post { finish(null, null) }
                    // A cancel from the progress dialog also arrives here and is not logged.
                    if (!call.isCanceled()) Logger.logException(e)
                }

                override fun onResponse(call: Call, response: Response) {
                    try {
                        val body = response.body ?: throw IOException("No body")
                        if (!response.isSuccessful) throw IOException("Download failed: ${response.code}")
                        // contentLength is -1 when the server gives no length, and the progress
                        // listener then sees -1 as the total.
                        val total = body.contentLength()
                        var transferred = 0L
                        body.byteStream().use { input ->
                            file.outputStream().use { output ->
                                val buffer = ByteArray(8192)
                                var read = input.read(buffer)
                                while (read >= 0) {
                                    output.write(buffer, 0, read)
                                    transferred += read
                                    listener.onProgress(transferred, total, false)
                                    read = input.read(buffer)
                                }
                            }
                        }
                        listener.onProgress(transferred, total, true)
                        // The MIME type comes from the response, such as image/png, without
                        // parameters like charset; when it is absent, finish falls back by media
                        // kind.
                        val type = body.contentType()?.let { "${it.type}/${it.subtype}" }
                        mainHandler.post { finish(file, type) }
                    } catch (e: IOException) {
                        onFailure(call, e)
                    }
                }
            })
        }
    }

    private fun finish(file: File?, type: String?) {
        if (progressDialog.isAdded) progressDialog.dismissAllowingStateLoss()
        val context = context
        // A detached fragment has no context, so the share is dropped, but the dismissal below
        // still happens.
        if (file != null && context != null) {
            val args = requireArguments()
            // FileProvider needs a provider declared with this authority whose paths cover the
            // cache's share directory; the read grant flag lets the receiving app open the content
            // URI.
            val uri = FileProvider.getUriForFile(context, context.packageName + ".share", file)
            // Text and URL go on separate lines, so text "Hi" and URL "u" give "Hi\nu"; when both
            // are absent the string is empty and no extra text is added.
            val text = listOfNotNull(args.getString(ARG_TEXT), args.getString(ARG_URL)).joinToString("\n")
            val intent = Intent(Intent.ACTION_SEND)
                .setType(type ?: if (args.getString(ARG_VIDEO) != null) "video/*" else "image/*")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            if (text.isNotEmpty()) intent.putExtra(Intent.EXTRA_TEXT, text)
            args.getString(ARG_ORIGIN)?.let { intent.putExtra(Intent.EXTRA_SUBJECT, it) }
            context.startActivity(Intent.createChooser(intent, null))
        }
        if (isAdded) dismissAllowingStateLoss()
    }

    companion object {
        private const val ARG_IMAGE = "image"
        private const val ARG_VIDEO = "video"
        private const val ARG_TEXT = "text"
        private const val ARG_URL = "url"
        private const val ARG_ORIGIN = "origin"

        @JvmStatic
        fun newInstance(image: String?, video: String?, text: String?, url: String?, origin: String?): ShareDialogFactory =
            ShareDialogFactory().apply {
                arguments = bundleOf(ARG_IMAGE to image, ARG_VIDEO to video, ARG_TEXT to text, ARG_URL to url, ARG_ORIGIN to origin)
            }
    }
}
