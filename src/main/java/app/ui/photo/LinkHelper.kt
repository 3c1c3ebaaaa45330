package app.ui.photo

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import app.ui.binding.WebviewBinding

/**
 * Opens a link inside the app: a screen with a back button over a WebView. mailto: and tel:
 * links leave the app; every other link loads in the same WebView.
 */
class LinkHelper : BaseBindingPopupFragment<WebviewBinding>() {

    override fun createBinding(): WebviewBinding = WebviewBinding.inflate(layoutInflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.backButton.setOnClickListener { getMainActivity()?.onBackPressed() }
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (url.startsWith("mailto:") || url.startsWith("tel:")) {
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    } catch (e: ActivityNotFoundException) {
                    }
                } else {
                    view.loadUrl(url)
                }
                return true
            }
        }
        binding.webView.loadUrl(requireArguments().getString(ARG_URL, ""))
    }

    /** Back walks through the WebView's history first. */
    override fun handleBackPress(): Boolean {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
            return true
        }
        return super.handleBackPress()
    }

    companion object {
        private const val ARG_URL = "url"

        /** A screen that opens the given address. */
        @JvmStatic
        fun newInstance(url: String): LinkHelper {
            val fragment = LinkHelper()
            fragment.arguments = Bundle().apply { putString(ARG_URL, url) }
            return fragment
        }
    }
}
