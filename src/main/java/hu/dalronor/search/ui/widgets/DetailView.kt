/*
 * Shows one advertisement's detail page. bind stores the advertisement as the view's R.id.tag_data
 * tag, adds a JavaScript-enabled WebView to webview_container that loads that advertisement's
 * detail page, and sends selected links to native screens instead of loading them. A shimmer load
 * screen covers the page until 200 ms after it finishes. The share, job alert and report actions
 * and the recommendations all read the advertisement back from that tag, so bind must run before
 * any of them is used. Recommendations come from a list request keyed by the saved-items CSV and
 * are added as child views.
 */
package hu.dalronor.search.ui.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.webkit.HttpAuthHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.login.AlertSource
import app.login.LoginDialogFragment
import app.premium.PremiumWebPageFragment
import app.settings.Language
import app.settings.UserSession
import app.ui.binding.WidgetDetailBinding
import app.search.Article as Advertisement
import app.util.clearAllCookies
import app.util.ViewStyler
import advertisement.AdvertisementApi
import advertisement.ui.DetailFragment
import advertisement.ui.ReportAdvertisementDialog
import advertisement.ui.ShareJobDialog
import analytics.Analytics
import analytics.ApiEndpoints
import analytics.ItemEventTracker
import analytics.RecommendationEvents
import analytics.ResultCallback
import app.company.ui.CompanyDetailFragment
import app.accessibility.HelpWebFragment
import com.facebook.shimmer.ShimmerFrameLayout
import hu.dalronor.app.AnalyticsTracker
import hu.dalronor.app.Application
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.MainActivity
import hu.dalronor.app.R
import hu.dalronor.app.ui.widgets.IconButtonView
import hu.dalronor.app.ui.widgets.TopNotifier
import hu.dalronor.app.util.AdActions

/**
 * All three constructors go through initViews, so the view is set up the same way whether it is
 * created in code or inflated from XML.
 */
@Suppress("unused")
    class DetailView : FrameLayout
    {
        // Set in initViews, which every constructor calls, so it is ready before any other member
        // runs.
        private lateinit var binding: WidgetDetailBinding

        constructor(context: Context) : super(context)
        {
            initViews(context)
        }

        constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
        {
            initViews(context)
        }

        constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
        {
            initViews(context)
        }

        // true shows the alert-is-on icon and title, dims the button to half opacity and makes it
        // unclickable. false restores the offer text, full opacity and clicks. The setter uses
        // binding, so it only works after construction.
        var notificationButtonDeactivated: Boolean = false
            set(value)
            {
                field = value
                binding.notificationButton.setIcon(if (field) R.drawable.ic_detail_notification_set else R.drawable.ic_detail_notification)
                binding.notificationButton.setTitle(if (field) LocalizationManager.getInstance().translate("job_page_cta_job_alert_is_on") else LocalizationManager.getInstance().translate("job_page_cta_i_want_a_job_alert"))
                binding.notificationButton.alpha = if (field) 0.5f else 1.0f
                binding.notificationButton.isClickable = !field
            }

        // No ads checked yet (an empty id list) loads nothing, so the recommendations block keeps whatever
        // visibility the layout gives it.
        private fun loadPendingSearch()
        {
            // The CSV string is passed unchanged as the keywords of the list request.
            MainActivity.getSavedItemsCsv().takeIf { it.isNotEmpty() }?.let()
            {
                query -> loadAdvertisements(query)
            }
        }

        // A logged-in user subscribes at once. Anyone else first gets a login dialog, and a
        // successful login subscribes with predictedValue true. The tag_data cast fails if bind
        // has not run.
        fun showJobAlertDialog()
        {
            val ctx = Application.instance.mainActivity as MainActivity
            val advertisement = getTag(R.id.tag_data) as Advertisement
            val session = UserSession.session

            if (session.isLoggedIn)
            {
                updateNotificationState()
            }
            else
            {
                LoginDialogFragment.newInstance(advertisement).apply {
                    source = AlertSource.NOTIFICATIONS
                    onLoggedIn = { updateNotificationState(true) }
                    show(ctx.supportFragmentManager, tag)
                }
            }
        }

        // Swaps the button for a loading indicator until subscribeToAlert calls back. A true
        // result locks the button as "alert on" and shows a top notice. Either way the button
        // returns and the detail is requested again, and NotificationStateListener then sets the
        // button's final state.
        fun updateNotificationState(predictedValue: Boolean = false)
        {
            val binding = this.binding
            val advertisement = getTag(R.id.tag_data) as Advertisement

            binding.notificationButtonLoadingIndicator.setVisibility(View.VISIBLE)
            binding.notificationButton.setVisibility(View.INVISIBLE)

            // "end" and predictedValue are handed to AdActions as they stand.
            AdActions.subscribeToAlert(advertisement, "end", predictedValue)
            { isSubscribed ->
                if (isSubscribed)
                {
                    notificationButtonDeactivated = true

                    TopNotifier().show(Application.instance.mainActivity!!, LocalizationManager.getInstance().translate("list_page_notification_job_alert_enabled_fo"))
                }

                binding.notificationButtonLoadingIndicator.setVisibility(View.INVISIBLE)
                binding.notificationButton.setVisibility(View.VISIBLE)

                AdvertisementApi.requestAdvertisementDetail(advertisement)
                    .onComplete(NotificationStateListener(this, advertisement)).execute().get()
            }
        }

        // Holds the view and advertisement so the detail response can update the button. It
        // ignores code and result, and copies advertisement.isPublished into
        // notificationButtonDeactivated, so a published advertisement leaves the button locked.
        class NotificationStateListener(
            private val view: DetailView,
            private val advertisement: Advertisement
        ) : ResultCallback
        {
            override fun onResult(code: Int, result: Any?)
            {
                val isPublished = advertisement.isPublished
                view.notificationButtonDeactivated = isPublished
            }
        }

        // A result that is not a list, including null, is dropped and the block stays as it is. An
        // empty list hides the block. Otherwise the unchecked cast assumes every element is an
        // Advertisement.
        private fun loadAdvertisements(keywords: String)
        {
            AdvertisementApi
                .requestAdvertisementsList(keywords)
                .onComplete(object : ResultCallback
                {
                    override fun onResult(code: Int, result: Any?)
                    {
                        val list = (result as? List<*>) ?: return

                        if (list.isNotEmpty())
                        {
                            @Suppress("UNCHECKED_CAST")
                            populateRecommendations(list as List<Advertisement>)
                        }
                        else
                        {
                            binding.recommendedView.setVisibility(View.GONE)
                        }
                    }
                }).execute().get()
        }

        // Captures the shared list and this row's index, so each row opens the detail screen at
        // its own position within the same list.
        private fun createRecommendationClickListener(recommendations: MutableList<Advertisement>, index: Int): View.OnClickListener
        {
            return View.OnClickListener()
            {
                view -> openRecommendation(recommendations, index, view)
            }
        }

        // Each remaining advertisement becomes a RecommendedAdvertisementView appended to
        // advertisementBlock, bound with its index in the filtered list. Example: five results
        // that include the shown ad give four rows with indices 0 to 3, and the block becomes
        // visible. A single result equal to the shown ad leaves no rows and hides the block.
        private fun populateRecommendations(list: List<Advertisement>)
        {
            val binding = this.binding

            // Work on a copy so the currently shown advertisement can be left out
            val recommendations = list.toMutableList()
            // remove drops only the first element equal to the shown advertisement, and leaves the
            // list unchanged when none matches.
            recommendations.remove(getTag(R.id.tag_data) as Advertisement)

            recommendations.forEachIndexed()
            { index, advertisement ->
                context.let()
                { context ->
                    RecommendedAdvertisementView(context).let { view ->
                        binding.advertisementBlock.addView(view)
                        view.bind(advertisement = advertisement, fromMain = false, list = recommendations, position = index)
                        view.setOnClickListener(createRecommendationClickListener(recommendations, index))
                    }
                }
            }

            if (recommendations.isNotEmpty())
            {
                binding.recommendedView.setVisibility(View.VISIBLE)
            }
            else
            {
                binding.recommendedView.setVisibility(View.GONE)
            }
        }

        // The URL loads only in clearAllCookies' completion callback, so the page request starts
        // after the cookies are cleared.
        private fun loadUrlInWebView(webView: WebView, url: String)
        {
            clearAllCookies()
            {
                webView.loadUrl(url)
            }
        }

        // Inflates with attachToParent true, so the layout becomes this view's child. In edit mode
        // it stops right after inflating and skips the load-screen lookup, fonts, translations and
        // listeners.
        private fun initViews(context: Context)
        {
            binding = WidgetDetailBinding.inflate(LayoutInflater.from(context), this, true)

            if (isInEditMode)
            {
                return
            }
            // The load-screen views are found by id rather than through binding. bind uses both,
            // so it must not run in edit mode.
            mLoadScreenView = findViewById(R.id.load_screen_view)
            mLoadScreen = findViewById(R.id.load_screen)

            binding.let()
            {
                view ->
                view.buttonsviewNotificationMessage.typeface = FontRegistry.instance.boldTypeface
                view.buttonsviewNotificationMessage.text = LocalizationManager.getInstance().translate("job_page_set_up_job_alert_text")
                view.buttonsviewShareTitle.typeface = FontRegistry.instance.boldTypeface
                view.buttonsviewShareTitle.text = LocalizationManager.getInstance().translate("job_page_send_job_text")
                view.buttonsviewNotificationTitle.typeface = FontRegistry.instance.mediumTypeface
                view.buttonsviewNotificationTitle.text = LocalizationManager.getInstance().translate("job_page_would_you_like_to_receive_text")
                view.buttonsviewShareMessage.typeface = FontRegistry.instance.mediumTypeface
                view.buttonsviewShareMessage.text = LocalizationManager.getInstance().translate("job_page_send_it_to_yourself_text")
                view.buttonsView.visibility = View.VISIBLE
                view.recommendedTitle.typeface = FontRegistry.instance.boldTypeface
                view.recommendedTitle.text = LocalizationManager.getInstance().translate("job_page_recommended_for_you")
                view.similarJobs.text = LocalizationManager.getInstance().translate("job_page_onnek_ajanljuk_link_view_similar_jobs")

                //Share button setup

                (findViewById<View>(R.id.share_button) as IconButtonView).let()
                {
                    shareButton ->
                    shareButton.setTitle(LocalizationManager.getInstance().translate("job_page_send_button"))
                    shareButton.findViewById<TextView>(hu.dalronor.app.R.id.title).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    shareButton.setIcon(R.drawable.ic_detail_share)
                    val icon = shareButton.findViewById<ImageView>(hu.dalronor.app.R.id.icon)
                    val layoutParams = icon.layoutParams
                    // The icon height is 18 dp converted to pixels: at density 3.0 that is 54 px,
                    // and toInt truncates any fraction.
                    layoutParams.height = (18 * resources.displayMetrics.density).toInt()
                    icon.layoutParams = layoutParams
                    // Inside let, this still means the DetailView, which onShareClicked uses to
                    // open the share dialog.
                    shareButton.setOnClickListener { view -> onShareClicked(this, view) }
                }
                //Notification button setup

                (findViewById<View>(R.id.notification_button) as IconButtonView).let()
                {
                    notificationButton ->
                    notificationButton.setTitle(LocalizationManager.getInstance().translate("job_page_i_want_job_alert_button"))
                    notificationButton.findViewById<TextView>(hu.dalronor.app.R.id.title).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    notificationButton.setIcon(R.drawable.ic_detail_notification)
                    val icon = notificationButton.findViewById<ImageView>(hu.dalronor.app.R.id.icon)
                    val layoutParams = icon.layoutParams
                    layoutParams.height = (18 * resources.displayMetrics.density).toInt()
                    icon.layoutParams = layoutParams
                    // onNotificationClicked disables the button for a second before starting the
                    // alert flow.
                    notificationButton.setOnClickListener { view -> onNotificationClicked(this, view) }
                }
                view.tooltipButton.setOnClickListener { showRecommendationTooltip(view, it) }
                view.reportLabel.typeface = FontRegistry.instance.boldTypeface
                view.reportLabel.text = LocalizationManager.getInstance().translate("job_page_report_job_posting_link")
                view.reportButton.setOnClickListener { onReportClicked(this, it) }
            }
        }

        // Called by the delayed task from onNotificationClicked to restore taps.
        private fun enableClick(view: View)
        {
            view.isClickable = true
        }

        // Only the tooltip's own internal link opens the help page in a HelpWebFragment. Any other
        // span URL is ignored. The !! fails if there is no main activity.
        private fun onTooltipLinkClicked(urlSpan: URLSpan)
        {
            urlSpan.url.takeIf()
            {
                it == "appinternal://tooltip-recommendationInfo"
            }?.let()
            {
                val fragment = HelpWebFragment().apply()
                {
                    setUrl("https://help.jobportal.example/allashirdetesek-sorrendje-a-listaoldalon/?mobil_app_load#hirdetesajanlo")
                }
                val ctx = Application.instance.mainActivity!!
                ctx.pushFragment(fragment)
            }
        }

        // Logs the tap first, then shows the report dialog for the tagged advertisement on the
        // main activity's fragment manager.
        fun showReportDialog()
        {
            AnalyticsTracker().logAllasoldalJelentesTap()
            val dialog = ReportAdvertisementDialog()
                .apply { advertisement = this@DetailView.getTag(R.id.tag_data) as Advertisement }
            val ctx = Application.instance.mainActivity!!
            dialog.show(ctx.supportFragmentManager, dialog.tag)
        }

        // Opens ShareJobDialog for the tagged advertisement. The cast to MainActivity fails if
        // there is no main activity.
        fun showShareDialog()
        {
            val ctx = Application.instance.mainActivity as MainActivity
            val advertisement = getTag(R.id.tag_data) as Advertisement

            val dialog = ShareJobDialog.newInstance(advertisement = advertisement)
            dialog.show(ctx.supportFragmentManager, dialog.tag)
        }

        // Each call creates a new WebView, appends it to webview_container, shows the load screen
        // and starts a recommendation load.
        @SuppressLint("SetJavaScriptEnabled")
        fun bind(advertisement: Advertisement, listener: View.OnClickListener)
        {
            binding.let()
            {
                view ->
                setTag(R.id.tag_data, advertisement)

                ViewStyler.styleAsLink(view.similarJobs)
                view.similarJobs.typeface = FontRegistry.instance.mediumTypeface
                view.similarJobs.setTag(R.id.tag_data, advertisement)
                // The same advertisement is tagged on similarJobs, so the caller's listener can
                // read it from the tapped view.
                view.similarJobs.setOnClickListener(listener)

                // Underlines the whole current text, from index 0 to its length, with flags 0.
                val span = SpannableString(view.similarJobs.getText())
                span.setSpan(UnderlineSpan(), 0, view.similarJobs.getText().length, 0)
                view.similarJobs.setText(span)

                WebView(context).apply()
                {
                    webViewClient = object : WebViewClient() {
                        // Hides the load screen and stops its shimmer. It reads the lateinit
                        // fields that initViews set.
                        private fun hideLoadScreen(view: DetailView) {
                            view.mLoadScreenView.visibility = View.GONE

                            view.mLoadScreen.stopShimmer()
                        }

                        // Posts to the main looper, so the load screen hides 200 ms after the page
                        // finishes, on the UI thread.
                        override fun onPageFinished(view: WebView, url: String) {
                            Handler(Looper.getMainLooper()).postDelayed(
                                { hideLoadScreen(this@DetailView) },
                                200
                            )
                        }

                        // Answers every HTTP auth challenge with the same credentials, whatever
                        // the host or realm.
                        override fun onReceivedHttpAuthRequest(view: WebView, handler: HttpAuthHandler, host: String, realm: String) {
                            handler.proceed("HTTP_AUTH_USER_PLACEHOLDER", "HTTP_AUTH_PASSWORD_PLACEHOLDER")
                        }

                        // Returning true stops the WebView from loading the URL. The branches are
                        // tried top to bottom and only the first match runs. A null URL, an
                        // unmatched URL, or a branch that does not return all reach the final
                        // false, and the page then loads in place.
                        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                            if (url != null) {
                                when {
                                    // Matching links open outside the app through ACTION_VIEW.
                                    // With no main activity the branch does not return, and the
                                    // link loads in the WebView.
                                    url.contains("https://www.jobs-portal.example/") -> {
                                        val context = Application.instance.mainActivity
                                        if (context != null) {
                                            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                                            return true
                                        }
                                    }

                                    // Needs an exact match. It opens the quick-apply dialog for
                                    // this advertisement, passing 1 and the source label as they
                                    // stand.
                                    url.contentEquals("jobapp://egyszeru_jelentkezes_info") -> {
                                        AdActions.showQuickApplyDialog(this@DetailView.context, advertisement, 1, "from job poup")
                                        return true
                                    }

                                    url.contains("/cegek/") || url.contains("/en/companies/") -> {
                                        val ctx = Application.instance.mainActivity!!
                                        // "/en/companies/123/reviews" has the segments en,
                                        // companies, 123, reviews, which gives "123". Without
                                        // /en/, the id is the segment after /cegek/. A shorter
                                        // path loads in the WebView.
                                        var companyId = (if (url.contains("/en/")) Uri.parse(url).pathSegments.getOrNull(2) else Uri.parse(url).pathSegments.getOrNull(1)) ?: return false
                                        // A path ending in a reviews segment opens the company
                                        // screen on its "feedback" section. Any other company path
                                        // opens the default section.
                                        if (url.endsWith("/velemenyek") || url.endsWith("/reviews"))
                                            ctx.pushFragment(CompanyDetailFragment.newInstance(companyId!!, "feedback"))
                                        else
                                            ctx.pushFragment(CompanyDetailFragment.newInstance(companyId!!))
                                        return true
                                    }

                                    // Scrolls the outer scroll view so its bottom lines up with
                                    // the bottom of webview_container. A 3000 px container in a
                                    // 1200 px viewport scrolls to y 1800.
                                    url.contains("/premium-user/mobile/scroll-down") -> {
                                        binding.let()
                                        {
                                            val height = it.webviewContainer.height
                                            it.contentScrollView.scrollTo(0, height - it.contentScrollView.height)
                                        }
                                        return true
                                    }

                                    // Logs the tap, then opens the full URL in a
                                    // PremiumWebPageFragment.
                                    url.contains("/premium-user/mobile/feature-set/") -> {
                                        AnalyticsTracker().logAllasoldalPpTap()
                                        val fragment = PremiumWebPageFragment().apply {
                                            this.url = url
                                        }
                                        val ctx = Application.instance.mainActivity as MainActivity
                                        ctx.pushFragment(fragment)
                                        return true
                                    }
                                }
                            }

                            return false
                        }
                    }
                    // Needed so the page's scripts run, including the links this client
                    // intercepts.
                    settings.javaScriptEnabled = true
                    val container = this@DetailView.findViewById<LinearLayout>(R.id.webview_container)
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    // Added at full width with a height that follows its content, so the outer
                    // scroll view scrolls the page, not the WebView.
                    container.addView(this)
                    // The shimmer runs from here until the delayed hideLoadScreen after
                    // onPageFinished.
                    mLoadScreenView.visibility = View.VISIBLE
                    mLoadScreen.startShimmer()
                    // The endpoint base, then the advertisement's offset, then "/android-app". For
                    // example, offset 42 gives base + "42/android-app".
                    var url = "${ApiEndpoints.instance.advertisementDetail}${advertisement.offset}/android-app"

                    // The two environment checks are independent. Each appends its own query
                    // string when the session's environment matches.
                    if(UserSession.session.environment == ApiEndpoints.instance.environmentCanary)
                    {
                        url += "?frontendadd&canaryfe5"
                    }
                    if(UserSession.session.environment == ApiEndpoints.instance.environmentCanaryFe3)
                        url += "?frontendadd&canaryfe3"


                    // replace changes every "/appView/" in the URL, not just the first.
                    if(UserSession.session.language == Language.ENGLISH)
                        url = url.replace("/appView/","/en/appView/")

                    loadUrlInWebView(this, url)
                    // Recommendations load as soon as the page load starts, not after it finishes.
                    loadPendingSearch()
                }
            }
        }

        // Does nothing when there is no main activity. Otherwise it logs the recommendation click
        // and the item selection with its index, then pushes a DetailFragment given the whole
        // recommendation list and that index.
        private fun openRecommendation(recommendations: MutableList<Advertisement>, index: Int, view: View){
            val context = Application.instance.mainActivity

            if (context == null)
            {
                return
            }

            Analytics.instance.track(RecommendationEvents.instance.recommendedOnEndPage, recommendations[index].offset, recommendations[index].headline)
            ItemEventTracker.logSelectItem(recommendations[index], "Végoldal - Ajánlott állások", index)

            context.pushFragment(DetailFragment.newInstance(recommendations, index, false))

        }

        private fun onShareClicked(view: DetailView, attachedView: View)
        {
            view.showShareDialog()
        }

        // Assigned in initViews, except in edit mode, and used by bind and its WebView client.
        private lateinit var mLoadScreenView: View
        private lateinit var mLoadScreen: ShimmerFrameLayout
        // Disables the tapped button at once, so repeat taps within the next 1000 ms are ignored.
        // Handler() uses the calling thread's looper, and on that thread enableClick restores taps
        // after the delay.
        private fun onNotificationClicked(view: DetailView, attachedView: View)
        {
            attachedView.isClickable = false

            view.showJobAlertDialog()

            Handler().postDelayed(Runnable() { enableClick(attachedView) }, 1000)
        }

        // Builds HTML from the translated tooltip text, a line break and a link to the internal
        // address that onTooltipLinkClicked recognizes. ViewStyler shows it on tooltipButton and
        // passes link taps back through the lambda.
        private fun showRecommendationTooltip(binding: WidgetDetailBinding, view: View)
        {
            ("${LocalizationManager.getInstance().translateWithArguments("recommendation_tooltip")}" +
                "<br><a href=\"appinternal://tooltip-recommendationInfo\" rel=\"nofollow\">" +
                "${LocalizationManager.getInstance().translate("main_page_recommendation_tooltip_more_information_link")}" +
                "</a>")
                .let()
                {
                    tooltipText ->
                    ViewStyler.showHtmlTooltip(binding.tooltipButton, tooltipText)
                    {
                        urlSpan ->
                        onTooltipLinkClicked(urlSpan)
                    }
                }
        }

        // Forwards to showReportDialog. The tapped view is not used.
        private fun onReportClicked(view: DetailView, attachedView: View)
        {
            view.showReportDialog()
        }
    }
