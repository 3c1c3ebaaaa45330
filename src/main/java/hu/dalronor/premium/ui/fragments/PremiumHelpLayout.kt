/*
 * Shows a help page for premium users inside a web view, above title and message labels with
 * custom fonts. Call setupWebView after construction: it enables JavaScript, installs the nested
 * client, clears cookies and only then loads a page chosen by language. The client catches link
 * taps: subscription links open in an external viewer, profile links switch the main activity to
 * its profile tab, and all other links stay in the web view.
 */
package hu.dalronor.premium.ui.fragments

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.webkit.HttpAuthHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import app.ui.binding.PremiumHelpBinding
import hu.dalronor.app.Application
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.MainActivity
import app.settings.Language
import app.settings.UserSession
import analytics.ApiEndpoints
import app.util.clearAllCookies

class PremiumHelpLayout : FrameLayout {
    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initViews(context)
    }

    /**
     * Assigned by initViews, which each constructor calls, so it is set before any other member
     * runs.
     */
    private lateinit var binding: PremiumHelpBinding

    private fun initViews(context: Context) {
        binding = PremiumHelpBinding.inflate(LayoutInflater.from(context), this, true)
        // The layout editor skips the font lookup.
        if (isInEditMode) return
        val fontWrapper = FontRegistry.instance
        binding.titleLabel.typeface = fontWrapper.boldTypeface
        binding.messageLabel.typeface = fontWrapper.mediumTypeface
    }

    fun setupWebView() {
        // The callback captures this binding to load the page once the cookies are cleared.
        val bindingCopy = binding
        binding.helpWebView.settings.javaScriptEnabled = true
        binding.helpWebView.webViewClient = HelpWebViewClient()
        // Loading inside the callback means the page is requested only after the cookies are gone.
        clearAllCookies {
            val language: Language = UserSession.getInstance().language
            // For example, Hungarian appends "premium-user/mobile/help" to the endpoint once
            // "appView/" is removed from it.
            val webpath = if (language == Language.HUNGARIAN) "premium-user/mobile/help" else "/en/premium-user/mobile/help"
            // The help page is served from the site root, not from the in-app view path
            val finalURL = ApiEndpoints.advertisementDetail
                    .replace("appView/", "", false) + webpath
            bindingCopy.helpWebView.loadUrl(finalURL)
        }

    }

    class HelpWebViewClient: WebViewClient() {
        override fun onReceivedHttpAuthRequest(view: WebView, handler: HttpAuthHandler,
                                               host: String, realm: String) {
            handler.proceed("HTTP_AUTH_USER", "HTTP_AUTH_PASSWORD")
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // A null request passes a null URL, so the web view loads it itself.
            return handleUrl(view, request?.url)
        }

        private fun handleUrl(view: WebView?, url: Uri?): Boolean {
            url?.let {
                // Links are matched by substring, and subscription links are checked before
                // profile links.
                if (it.toString().contains("subscribe") || it.toString().contains("csomagvaltas")) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(it.toString()))
                    // Returning true stops the web view from also loading the link.
                    Application.getInstance().mainActivity!!.startActivity(intent)
                    return true
                }
                else if (it.toString().contains("/oneletrajz-profil")) {
                    val mainActivity = Application.getInstance().mainActivity as MainActivity
                    mainActivity.showProfileTabOnly()
                    return true
                }
                return false
            }
            return false
        }
    }
}
