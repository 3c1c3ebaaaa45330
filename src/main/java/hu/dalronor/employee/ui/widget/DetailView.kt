/*
 * Shows the detail page for one job advertisement and the actions around it. bindAdvertisement
 * stores the advertisement under R.id.tag_data, which most handlers read later, so it must be
 * called before any button is used. It then loads the ad's web page into a new WebView while a
 * shimmer placeholder covers it. Next it looks up the company's jobs by register number and, from
 * the first of those, similar jobs, then adds rows for them below the page. The notification
 * button asks the user to log in if needed, enables a job alert, and then asks for the alert state
 * again. NotificationStateListener writes that state back through notificationButtonDeactivated,
 * which greys out and disables the button or restores it.
 */
package hu.dalronor.employee.ui.widget

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.webkit.HttpAuthHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import api.CitySearch
import com.facebook.shimmer.ShimmerFrameLayout
import company.CompanyScreen
import core.Analytics
import core.AppsFlyerEvent
import core.AppsFlyerTracker
import core.ProfileType
import core.ResultCallback
import entity.Advertisement
import helper.AppActions
import helper.ViewUtils
import hu.dalronor.app.Application
import hu.dalronor.app.R
import hu.dalronor.app.ui.activity.MainActivity
import hu.dalronor.app.ui.widget.IconButtonView
import res.AppFonts
import screen.AdvertisementDialog
import screen.AppSettings
import screen.LoginPromptDialog
import session.Session

class DetailView : FrameLayout {

    private lateinit var mLoadScreenView: View
    private lateinit var mLoadScreen: ShimmerFrameLayout
    /**
     * Setting this to true switches the button to the "set" icon and title, drops it to half
     * opacity and makes it unclickable. Setting it to false restores the default look and
     * clickability.
     */
    var notificationButtonDeactivated = false
        set(value) {
            field = value
            val view = findViewById<IconButtonView>(R.id.notification_button)
            view.setIcon(if (value) R.drawable.ic_detail_notification_set else R.drawable.ic_detail_notification)
            view.setTitle(if (value) "ÁLLÁSÉRTESÍTŐ BEÁLLÍTVA" else "KÉREK ÁLLÁSÉRTÉSÍTÉST")
            view.alpha = if (value) 0.5f else 1.0f
            view.isClickable = !value
        }

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews(context)
    }

    /**
     * Returns silently if there is no current activity. Otherwise it records the click with both
     * trackers, including the row's position, and opens AppSettings with the whole list and the
     * tapped index.
     */
    private fun onSimilarItemClick(
        advertisements: List<Advertisement>,
        position: Int,
        view: View
    ) {
        val activity = Application.instance().currentActivity() ?: return
        AppsFlyerTracker.instance()
            .trackContentView(AppsFlyerEvent.contentView(), advertisements[position].id, advertisements[position].title)
        Analytics.trackAdvertisementClick(
            advertisements[position],
            "Végoldal - Ajánlott állások",
            position
        )
        activity.showFragment(AppSettings.newInstance(
            advertisements,
            position,
            false
        ))
    }

    /**
     * The first list is the similar-jobs result and the second is the company's jobs. Up to three
     * similar jobs are taken, all company jobs are added after them, and the advertisement being
     * shown is removed, but only its first equal entry. Example: 5 similar and 2 company jobs give
     * 3 + 2 = 5 rows, or 4 if the current ad is among them. Each call adds rows to the container
     * without clearing earlier ones.
     */
    private fun addAdvertisementViews(
        fileAds: List<Advertisement>,
        cimAds: List<Advertisement>
    ) {
        val fiveAds = fileAds.take(3).toMutableList()
        fiveAds.addAll(cimAds)
        val tag = getTag(R.id.tag_data) as Advertisement
        fiveAds.remove(tag)
        for ((i, advertisement) in fiveAds.withIndex()) {
            val view = AdvertisementView(context)
            findViewById<LinearLayout>(R.id.similar_jobs_container).addView(view)
            // Each row gets the full list and its own index, the same pair that its click listener
            // captures.
            view.bind(advertisement, false, fiveAds, i)
            view.setOnClickListener(createItemClickListener(fiveAds, i))
        }
        findViewById<LinearLayout>(R.id.similar_jobs_container).visibility = View.VISIBLE
    }

    /**
     * In the layout editor it returns right after inflating, so the lateinit shimmer fields stay
     * unset and no listeners are attached.
     */
    private fun initViews(context: Context) {
        inflate(context, R.layout.widget_detail_view, this)
        if (isInEditMode) return
        mLoadScreenView = findViewById(R.id.load_screen_view)
        mLoadScreen = findViewById(R.id.load_screen)
        findViewById<TextView>(R.id.header_title).typeface = AppFonts.primaryFont()
        findViewById<TextView>(R.id.header_label).typeface = AppFonts.primaryFont()
        findViewById<TextView>(R.id.header_subtitle).typeface = AppFonts.secondaryFont()
        findViewById<TextView>(R.id.header_info).typeface = AppFonts.secondaryFont()
        findViewById<ConstraintLayout>(R.id.header_layout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.section_title).typeface = AppFonts.primaryFont()
        val shareButton = findViewById<IconButtonView>(R.id.share_button)
        shareButton.setTitle(context.getString(R.string.detail_share_button))
        shareButton.findViewById<TextView>(R.id.title).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        shareButton.setIcon(R.drawable.ic_detail_share)
        val icon = shareButton.findViewById<ImageView>(R.id.icon)
        val params = icon.layoutParams
        // Converts 18 dp to pixels. For example, a density of 2.0 gives 36 px.
        params.height = (18 * resources.displayMetrics.density).toInt()
        icon.layoutParams = params
        shareButton.setOnClickListener { onShareClick(it) }
        val notificationButton = findViewById<IconButtonView>(R.id.notification_button)
        notificationButton.setTitle(context.getString(R.string.detail_notification_button))
        notificationButton.findViewById<TextView>(R.id.title).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        notificationButton.setIcon(R.drawable.ic_detail_notification)
        val icon2 = notificationButton.findViewById<ImageView>(R.id.icon)
        icon.layoutParams.height = (18 * resources.displayMetrics.density).toInt()
        icon2.layoutParams = params
        notificationButton.setOnClickListener { onNotificationClick(it) }
    }

    /**
     * Builds a click listener tied to one list and one index, so each row opens its own position.
     */
    private fun createItemClickListener(
        fiveAds: List<Advertisement>,
        i: Int
    ): OnClickListener {
        return OnClickListener { onSimilarItemClick(fiveAds, i, it) }
    }

    private fun onShareClick(view: View?) {
        showAdvertisementDialog()
    }

    /**
     * Blocks further taps for 1000 ms so a quick double tap does not start two alert requests.
     * Handler() posts to the calling thread's looper, which here is the UI thread.
     */
    private fun onNotificationClick(view: View) {
        view.isClickable = false
        onNotificationButtonClick()
        Handler().postDelayed({ enableClickAfterDelay(view) }, 1000)
    }

    private fun enableClickAfterDelay(view: View) {
        view.isClickable = true
    }

    /**
     * An empty register number skips all further loading, so neither company nor similar jobs are
     * shown.
     */
    private fun showCompanyNotice() {
        val cegbejegyzesFileNumber = MainActivity.companyRegisterNumber()
        if (cegbejegyzesFileNumber.isNotEmpty()) {
            loadCompanyJobs(cegbejegyzesFileNumber)
        }
    }

    /**
     * Uses the first company ad's similarJobsKey and stops if that key is null. The caller only
     * passes a non-empty list, which first() needs to avoid throwing.
     */
    private fun loadSimilarAds(fileAds: List<Advertisement>) {
        val similarLocation = fileAds.first().similarJobsKey ?: return
        loadSimilarJobs(similarLocation, fileAds)
    }

    private fun loadSimilarJobs(
        similarLocation: String,
        fileAds: List<Advertisement>
    ) {
        // A response that is not a MutableList is ignored, and the list's items are cast to
        // Advertisement without checking.
        CitySearch.similarJobs(similarLocation)
            .callback(object : ResultCallback {
                override fun onResult(requestCode: Int, responseData: Any?) {
                    val similarAds = if (responseData is MutableList<*>) responseData as List<Advertisement> else null
                    if (similarAds == null) return
                    addAdvertisementViews(similarAds, fileAds)
                }
            }).build().execute()
    }

    private fun loadCompanyJobs(registerNumber: String) {
        CitySearch.companyJobs(registerNumber)
            .callback(object : ResultCallback {
                override fun onResult(requestCode: Int, responseData: Any?) {
                    // Any List is accepted here. An empty company list stops the chain, so no
                    // similar jobs are fetched.
                    val companyAds = if (responseData is List<*>) responseData as List<Advertisement> else null
                    if (companyAds == null) return
                    if (companyAds.isNotEmpty()) loadSimilarAds(companyAds)
                }
            }).build().execute()
    }

    /**
     * The tag is set first because the WebView callbacks and the button handlers read it. The link
     * text gets an underline span across its full length. Each call creates and adds a new
     * WebView, with JavaScript enabled.
     */
    fun bindAdvertisement(
        advertisement: Advertisement,
        listener: OnClickListener
    ) {
        setTag(R.id.tag_data, advertisement)
        val textView: TextView = findViewById(R.id.similar_jobs)
        ViewUtils.applyLinkStyle(textView)
        textView.typeface = AppFonts.secondaryFont()
        textView.setTag(R.id.tag_data, advertisement)
        textView.setOnClickListener(listener)
        val content = SpannableString(textView.text)
        content.setSpan(UnderlineSpan(), 0, textView.text.length, 0)
        textView.text = content
        val webView = WebView(context).apply {
            webViewClient = object : WebViewClient() {
                // Hides the shimmer overlay once the page has loaded.
                override fun onPageFinished(view: WebView, url: String) {
                    mLoadScreenView.visibility = View.GONE
                    mLoadScreen.stopShimmer()
                }

                // Answers a server's HTTP authentication challenge only when the profile calls for
                // it, and otherwise cancels the request.
                override fun onReceivedHttpAuthRequest(
                    view: WebView,
                    handler: HttpAuthHandler,
                    host: String,
                    realm: String
                ) {
                    if (ProfileType.useHttpAuth()) {
                        handler.proceed("HTTP_AUTH_USER", "HTTP_AUTH_PASSWORD")
                    } else {
                        handler.cancel()
                    }
                }

                // Returning true tells the WebView the link was handled here, and false lets the
                // WebView load it itself. Links to the site's own job pages open in an external
                // handler through ACTION_VIEW. The app-scheme link shows easy-apply info. Company
                // paths open CompanyScreen. The scroll-down path scrolls the page to the bottom.
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    if (url != null) {
                        if (url.startsWith("https://www.jobs.example/")) {
                            val activity = Application.instance().currentActivity()
                            if (activity != null) {
                                val i = Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(url)
                                )
                                activity.startActivity(i)
                                return true
                            } else {
                                // With no activity to start the intent from, the WebView loads the
                                // link itself.
                                return false
                            }

                        } else {
                            if (url.contentEquals("jobportal://egyszeru_jelentkezes_info")) {
                                AppActions.showEasyApplyInfo(
                                    this@DetailView.context,
                                    advertisement,
                                    1,
                                    "from job poup"
                                )
                                return true
                            } else if (url.startsWith("/cegek/")) {
                                val activity = Application.instance().currentActivity()!!
                                // For a path like /cegek/123/velemenyek the path segments are
                                // cegek, 123 and velemenyek, so companyId is 123. A path ending in
                                // that suffix opens the company screen on its feedback view.
                                val companyId = Uri.parse(url).pathSegments[1]
                                if (url.endsWith("/velemenyek")) {
                                    activity.showFragment(
                                        CompanyScreen.newInstance(companyId, "feedback")
                                    )
                                } else {
                                    activity.showFragment(
                                        CompanyScreen.newInstance(companyId)
                                    )
                                }
                                return true
                            } else if (url.startsWith("/premium-user/mobile/scroll-down")) {
                                // The content height minus the visible scroll view height is the
                                // largest scroll offset. For example, 3000 − 1200 scrolls to 1800
                                // and lines the bottom of the content up with the bottom of the
                                // view.
                                val scrollHeight = this@DetailView.findViewById<LinearLayout>(R.id.content_layout).height
                                this@DetailView.findViewById<ScrollView>(R.id.scroll_view).scrollTo(0, scrollHeight - this@DetailView.findViewById<ScrollView>(R.id.scroll_view).height)
                                return true
                            }
                        }
                    }
                    return false
                }
            }
            settings.javaScriptEnabled = true
        }
        val container: LinearLayout = findViewById(R.id.webview_container)
        webView.layoutParams =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        container.addView(webView)
        mLoadScreenView.visibility = View.VISIBLE
        mLoadScreen.startShimmer()

        // The page URL is the profile's base URL plus the advertisement id and a fixed suffix. The
        // canary backend adds extra query flags.
        var url =
            ProfileType.jobPageBaseUrl() + advertisement.id + "/android-app"
        if (Session.instance().backend() == ProfileType.canaryBackend()) url += "?frontendadd&canaryfe5"
        webView.loadUrl(url)
        // The company and similar jobs lookup starts right away and does not wait for the page to
        // finish loading.
        showCompanyNotice()
    }

    /**
     * A logged-in user enables the alert directly, with no toast passed on. Otherwise a login
     * prompt is shown, and a successful login enables the alert with showToast set to true. The
     * cast expects the current activity to be a MainActivity.
     */
    fun onNotificationButtonClick() {
        val activity = Application.instance().currentActivity() as MainActivity
        val advertisement = getTag(R.id.tag_data) as Advertisement
        if (Session.instance().isLoggedIn()) {
            enableNotifications()
        } else {
            val dialog = LoginPromptDialog.newInstance(
                advertisement,
                "Lépjen be az állásértesítő beállításához!"
            )
            dialog.setOnLoginListener { enableNotifications(true) }
            dialog.show(activity.supportFragmentManager, dialog.tag)
        }
    }

    /**
     * While the request runs, the button is swapped for a spinner. INVISIBLE keeps the button's
     * layout space so nothing shifts.
     */
    fun enableNotifications(showToast: Boolean = false) {
        val j = getTag(R.id.tag_data) as Advertisement
        findViewById<ProgressBar>(R.id.notification_progress).visibility = View.VISIBLE
        findViewById<IconButtonView>(R.id.notification_button).visibility = View.INVISIBLE
        AppActions.enableJobAlert(
            j,
            "end",
            showToast
        ) { requestCode: Boolean ->
            if (requestCode) {
                notificationButtonDeactivated = true
                val toast = NotificationToast()
                val activity = Application.instance().currentActivity()!!
                toast.show(activity, "Állásértesítő bekapcsolva hasonló állásokhoz.")
            }
            findViewById<ProgressBar>(R.id.notification_progress).visibility = View.INVISIBLE
            findViewById<IconButtonView>(R.id.notification_button).visibility = View.VISIBLE
            CitySearch.jobAlertState(
                j
            )
                .callback(NotificationStateListener(
                    this,
                    j
                ))
                .build().execute()
        }
    }

    /**
     * The share button opens this dialog for the advertisement currently shown. The cast expects a
     * MainActivity.
     */
    fun showAdvertisementDialog() {
        val activity = Application.instance().currentActivity() as MainActivity
        val dialog = AdvertisementDialog.newInstance(getTag(R.id.tag_data) as Advertisement)
        dialog.show(activity.supportFragmentManager, dialog.tag)
    }
}
