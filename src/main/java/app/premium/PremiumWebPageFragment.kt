/*
 * Hosts a WebView page that loads url after clearing cookies and turns certain in-page links into
 * app actions. shouldOverrideUrlLoading checks each link's path in a fixed order and either calls
 * one of the owner's callbacks, switches to the profile tab or lets the WebView load it.
 * onDestroyView tears down the WebView and drops the callbacks, while the webView field keeps the
 * last WebView until onDestroy or the next onViewCreated destroys it.
 */
package app.premium

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.HttpAuthHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.ui.binding.PremiumWebviewBinding
import app.ui.photo.BaseBindingPopupFragment
import app.ui.photo.PhotoPickerFragment
import app.util.clearAllCookies
import hu.dalronor.app.AnalyticsTracker
import hu.dalronor.app.Application
import hu.dalronor.app.MainActivity

class PremiumWebPageFragment : BaseBindingPopupFragment<PremiumWebviewBinding>() {
    /**
     * WebView of the most recent view, kept past onDestroyView so it can still be destroyed later.
     */
    private var webView: WebView? = null

    var url: String? = null
    var onJobsLinkClicked: ((link: String) -> Unit)? = null
    var onSuperlikeClicked: (() -> Unit)? = null
    var onFoundJobClicked: (() -> Unit)? = null
    /**
     * When true, found-job links are left to the WebView; onDestroyView resets it to false.
     */
    var foundJobEnabled: Boolean = false
    private var parentFragment: PhotoPickerFragment? = null
    var title : String = "Career Plus"

    private fun onBackClick(v: View) {
        parentFragment?.childFragmentManager?.popBackStack()
    }

    private fun loadInitialUrl() {
        // With no url nothing is loaded.
        if (url != null) {
            binding.webView.loadUrl(url!!)
        }
    }

    override fun createBinding(): PremiumWebviewBinding = PremiumWebviewBinding.inflate(layoutInflater)

    override fun onDestroy() {
        webView?.destroy()
        webView = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Stops and blanks the page, clears history and cache, detaches it from its parent and
        // swaps in a plain client, which drops the anonymous client that refers to this fragment.
        with(binding.webView) {
            stopLoading()
            loadUrl("about:blank")
            clearHistory()
            (parent as? android.view.ViewGroup)?.removeView(this)
            removeAllViews()
            webChromeClient = null
            webViewClient = WebViewClient()
            clearCache(true)
        }
        // Callbacks and the flag are reset so a later view starts without references to the
        // previous owner.
        onJobsLinkClicked = null
        onSuperlikeClicked = null
        onFoundJobClicked = null
        foundJobEnabled = false
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Destroys the WebView kept from an earlier view before keeping this one.
        webView?.destroy()
        webView = binding.webView

        // mainActivity!! throws if no main activity is set.
        val activity = Application.instance.mainActivity!!
        activity.showBottomNavigation()

        binding.toolbar.actionBarTitle.text = title
        binding.toolbar.toolbar.showBackButton()
        // The custom back listener is installed only when parentFragment is non-null; otherwise
        // the toolbar keeps its default back handling.
        if(parentFragment != null) {
            binding.toolbar.toolbar.setBackListener { v -> onBackClick(v) }
        }

        binding.webView.apply {
            settings.javaScriptEnabled = true
            webViewClient = object : WebViewClient() {
                override fun onReceivedHttpAuthRequest(
                    view: WebView,
                    handler: HttpAuthHandler,
                    host: String,
                    realm: String
                ) {
                    // A null url gives a null host, which equals no host, so the request falls to
                    // the default handling.
                    val pageHost = this@PremiumWebPageFragment.url?.let { Uri.parse(it).host }
                    if (host.equals(pageHost, ignoreCase = true)) {
                        handler.proceed("YOUR_USERNAME", "YOUR_PASSWORD")
                    } else {
                        super.onReceivedHttpAuthRequest(view, handler, host, realm)
                    }
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    request: WebResourceRequest?
                ): Boolean {
                    // A missing request returns false and lets the WebView load.
                    val url: Uri = request?.url ?: return false

                    // The first matching path wins; true means the app handled the link and the
                    // WebView does not navigate.
                    return when {
                        url.toString().contains("/premium-user/superlike") -> {
                            // A superlike link closes this page before calling back, while a job
                            // link passes the full URL and then closes.
                            binding.toolbar.toolbar.defaultBack()
                            onSuperlikeClicked?.invoke()
                            true
                        }

                        url.toString().contains("/premium-user/ajanlott-allasok") -> {
                            onJobsLinkClicked?.invoke(url.toString())
                            binding.toolbar.toolbar.defaultBack()
                            true
                        }

                        url.toString().contains("/oneletrajz-profil") || url.toString()
                            .contains("/munkavallalo/cv") -> {
                            AnalyticsTracker().logPpSzakmaiProfTap()
                            val activity = Application.instance.mainActivity as MainActivity
                            activity.showProfileTabOnly()
                            true
                        }

                        // Handled only while the found-job flow is not enabled yet.
                        url.toString().contains("/found-job") && (!url.toString()
                            .contains("/feature-set-next")) && !foundJobEnabled -> {
                            onFoundJobClicked?.invoke()
                            true
                        }

                        else -> false
                    }
                }
            }
        }

        // Loading waits for the cookie-clearing callback, so the page opens without earlier
        // cookies.
        clearAllCookies {
            loadInitialUrl()
        }
    }
}
