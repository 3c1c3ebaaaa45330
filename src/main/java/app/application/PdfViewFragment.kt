/*
 * Shows a PDF in a popup, taken either from a Uri or from raw bytes in the arguments. Loading
 * starts in onResume and the viewer is recycled in onPause, so the document loads again on every
 * resume. A Uri is read on a background thread. Asset Uris are read from the app's assets into
 * memory, and any other Uri is opened as a URL connection. The resulting stream is then handed to
 * the viewer on the UI thread. Bytes are rendered directly on the main thread.
 */
package app.application

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import app.ui.binding.PdfViewFragmentBinding
import app.ui.photo.BaseBindingPopupFragment
import hu.dalronor.app.R
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import java.net.URL
import java.net.URLConnection

class PdfViewFragment : BaseBindingPopupFragment<PdfViewFragmentBinding>() {

    companion object {
        private val ARG_URI = "PdfViewFragment://Extra/Uri";
        private val ARG_DATA = "PdfViewFragment://Extra/Data";

        private fun onBackClicked(fragment: PdfViewFragment, view: View) {
            val activity = fragment.mainActivity

            activity?.onBackPressed()
        }

        /**
         * Renders pages that scroll vertically, starting at the first page, with double-tap
         * enabled and annotations off. stream is null when the connection or stream could not be
         * opened.
         */
        private fun displayStream(binding: PdfViewFragmentBinding, stream: InputStream?) {
            binding.pdfView
                .fromStream(stream)
                .enableSwipe(true)
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .defaultPage(0)
                .enableAnnotationRendering(false)
                .load()
        }

        /**
         * Same viewer settings as displayStream, but for a stream that is never null.
         */
        private fun displayAssetStream(binding: PdfViewFragmentBinding, stream: InputStream) {
            binding.pdfView
                .fromStream(stream)
                .enableSwipe(true)
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .defaultPage(0)
                .enableAnnotationRendering(false)
                .load()
        }

        /**
         * Runs on the worker thread started in onResume. The asset check ignores case.
         */
        private fun loadFromUri(uri: Uri?, fragment: PdfViewFragment, binding: PdfViewFragmentBinding) {
            if (uri.toString().contains("file:///android_asset/", true)) {
                try {
                    // Drop the "file:///android_asset/" prefix to get the asset path
                    val inputStream: InputStream = ByteArrayInputStream(
                        fragment.requireContext().assets.open(uri.toString().substring(22))
                            .use { it.readBytes() })
                    val activity = fragment.mainActivity

                    // Views may only be changed on the UI thread, so the display is posted there.
                    activity?.runOnUiThread {
                        displayAssetStream(binding, inputStream)
                    }
                } catch (e: Exception) {
                    e.printStackTrace();
                }
            } else {
                // A null uri, or a connection or stream that failed to open, leaves stream null;
                // the null is still handed to the viewer.
                val conn = uri?.let { fragment.openConnection2(it) }

                val stream = conn?.let { fragment.openStream(it) }

                val activity = fragment.mainActivity

                activity?.runOnUiThread {
                    displayStream(binding, stream)
                }
            }
        }

        /**
         * Sets only the Uri key, so onResume takes the Uri branch.
         */
        fun newInstance(uri: Uri): PdfViewFragment {
            val arguments = Bundle()

            arguments.putParcelable(ARG_URI, uri)

            val fragment = PdfViewFragment()

            fragment.arguments = arguments

            return fragment
        }
    }

    private var dataBytes: ByteArray? = null

    override fun createBinding(): PdfViewFragmentBinding {
        return PdfViewFragmentBinding.inflate(layoutInflater)
    }

    /**
     * Returns null instead of throwing when the stream cannot be opened.
     */
    fun openStream(conn: URLConnection): InputStream? {
        try {
            return conn.getInputStream()
        } catch (e: IOException) {
            return null
        }
    }

    /**
     * Returns null on IOException, which includes a malformed URL.
     */
    fun openConnection2(uri: Uri): URLConnection? {
        try {
            return URL(uri.toString()).openConnection()
        } catch (e: IOException) {
            return null
        }
    }

    override fun onPause() {
        val localBinding: PdfViewFragmentBinding = binding
        // Frees the viewer before pausing; onResume loads the document again.
        localBinding.pdfView?.recycle()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Throws if the fragment has no arguments.
        var localArguments: Bundle = arguments!!
        val localBinding: PdfViewFragmentBinding = binding

        // The Uri wins when both keys are present; with neither key, nothing is loaded.
        if (localArguments.containsKey(ARG_URI)) {
            val uri: Uri? = localArguments.getParcelable(ARG_URI)

            val fragment: PdfViewFragment = this

            // Opening the stream may touch the network, so it runs off the main thread
            Thread {
                loadFromUri(uri, fragment, localBinding)
            }.start()
        } else if (localArguments.containsKey(ARG_DATA)) {
            dataBytes = requireArguments().getByteArray(ARG_DATA)
            localBinding.pdfView
                .fromBytes(dataBytes)
                .enableSwipe(true)
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .defaultPage(0)
                .enableAnnotationRendering(false)
                .load()
        }
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)
        val fragment: PdfViewFragment = this
        view.findViewById<ImageView>(R.id.back_button)
            .setOnClickListener { v: View -> onBackClicked(fragment, v) }
    }

}
