/*
 * Shows a help page in a WebView inside a popup fragment, loading the address held in url once the
 * view exists. Mail and phone links go to the system as ACTION_VIEW intents, and every other link
 * loads in the same WebView. Back presses step through the WebView history before falling back to
 * the base behaviour.
 */
package app.accessibility

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import app.ui.binding.HelpWebBinding
import app.ui.photo.BaseBindingPopupFragment
import analytics.ApiEndpoints
import hu.dalronor.app.R
import hu.dalronor.app.ui.widgets.ToolbarLayout

/**
 * Fragment for displaying help/support content in a WebView
 */
class HelpWebFragment : BaseBindingPopupFragment<HelpWebBinding>() {

    /**
     * Read only in onViewCreated, so setUrl must be called before the view is created to change
     * the page that is loaded.
     */
    private var url: String = ApiEndpoints.helpUrl

    override fun createBinding(): HelpWebBinding {
        return HelpWebBinding.inflate(layoutInflater)
    }

    fun setUrl(url: String) {
        this.url = url
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar: ToolbarLayout = view.findViewById(R.id.toolbar)
        toolbar.showBackButton()
        val title: TextView = toolbar.findViewById(hu.dalronor.app.R.id.action_bar_title)
        title.text = translate("more_can_we_help_link")

        // JavaScript is turned on before loadUrl so that scripts on the first page already run.
        binding.webview.settings.javaScriptEnabled = true
        binding.webview.webViewClient = webViewClient
        binding.webview.loadUrl(url)
    }

    /**
     * Property initialisers run at construction, so this client already exists when onViewCreated
     * assigns it.
     */
    private val webViewClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return if (url.startsWith("mailto:") || url.startsWith("tel:")) {
                // Handle external intents (email, phone)
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                }
                // Returning true tells the WebView the link was handled, even when no app can open
                // it and the exception is dropped.
                true
            } else {
                // Load within WebView
                view.loadUrl(url)
                // True is returned here as well because loadUrl has already started the navigation
                // itself.
                true
            }
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        }
    }

    override fun handleBackPress(): Boolean {
        // Handle WebView back navigation
        if (binding.webview.canGoBack()) {
            binding.webview.goBack()
            return true
        }
        
        // Default back behavior
        return super.handleBackPress()
    }
}
