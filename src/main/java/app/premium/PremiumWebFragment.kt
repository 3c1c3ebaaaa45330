/*
 * Shows a premium web page in a WebView: once all cookies are cleared it loads url if set, or else
 * a landing page built from the advertisement-detail endpoint. PremiumWebViewClient sends
 * subscribe links to another app and answers HTTP auth only for that endpoint's host.
 */
package app.premium

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import analytics.ApiEndpoints
import app.ui.binding.PremiumWebviewBinding
import app.ui.photo.BaseBindingPopupFragment
import app.util.clearAllCookies
import hu.dalronor.app.Application

class PremiumWebFragment : BaseBindingPopupFragment<PremiumWebviewBinding>() {
    /**
     * Used only when url is null, to load the pricing anchor of the landing page instead of its
     * top.
     */
    var showPackages = false
    var url: String? = null

    private fun loadPageUrl() {
        if(url != null){
            binding.webView.loadUrl(url!!)
        }else{
            // Every "appView/" is removed from the endpoint, so a base ending in /appView/ gives
            // <base>premium-user/mobile/landing, with "#csomagok" added when showPackages is true.
            val profilePage = ApiEndpoints.getAdvertisementDetail().replace("appView/","")
            val premiumMyProfilePageUrl = "${profilePage}premium-user/mobile/landing"
            val premiumPricingPageUrl = "${premiumMyProfilePageUrl}#csomagok"
            binding.webView.loadUrl(if (showPackages) premiumPricingPageUrl else premiumMyProfilePageUrl)
        }

    }

    override fun createBinding(): PremiumWebviewBinding {
        return PremiumWebviewBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.actionBarTitle.text = "Career Plus"

        binding.toolbar.toolbar.showBackButton()

        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = PremiumWebViewClient()

        // Loading waits for the cookie-clearing callback, so the page is requested without cookies
        // from earlier sessions.
        clearAllCookies {
            loadPageUrl()
        }

    }


    class PremiumWebViewClient:  WebViewClient() {

        private fun handleSubscribeUrl(view: WebView, urlString: String): Boolean {
            if (urlString.contains("premium-user/subscribe")) {
                // Joined with "&", e.g. "…/premium-user/subscribe?plan=x" becomes
                // "…?plan=x&platform=android". Returning true keeps the WebView from loading it,
                // and mainActivity!! throws if there is no main activity.
                val url = "$urlString&platform=android"
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                val activity = Application.instance.mainActivity!!
                activity.startActivity(intent)
                return true
            }

            return false
        }
        private fun isPremiumHost(host: String): Boolean =
            host.equals(Uri.parse(ApiEndpoints.getAdvertisementDetail()).host, ignoreCase = true)

        override fun onReceivedHttpAuthRequest(view: WebView, handler: android.webkit.HttpAuthHandler, host: String, realm: String) {
            // The host is compared, ignoring case, with the endpoint's host; any other host gets
            // the default handling.
            if (isPremiumHost(host)) {
                handler.proceed("YOUR_USERNAME", "YOUR_PASSWORD");
            } else {
                super.onReceivedHttpAuthRequest(view, handler, host, realm)
            }
        }

        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest?
        ): Boolean {
            // A null request becomes the text "null", which matches nothing, so the WebView loads
            // as normal.
            return handleSubscribeUrl(view, request?.url.toString())
        }

    }
}
