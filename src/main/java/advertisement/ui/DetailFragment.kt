/*
 * Shows a swipeable pager of job advertisements passed in through the fragment arguments and keeps
 * the toolbar titles, save button and apply button in step with whichever page is selected.
 * Selecting a page (PageListener.onPageSelected) stores the article in `advertisement`, refreshes
 * the save state and asks AdvertisementApi for the article's status, whose callback redraws the
 * apply button. A tap on apply goes through applyIfAllowed, then checkAlreadyApplied and
 * proceedToApply, to an external link, a dialog, or an application or login fragment; that
 * fragment's outcome returns through onDataChanged with RESULT. Saving and unsaving run
 * asynchronous requests and, on HTTP 200, update the shared mSavedJobsModel, post
 * SavedJobsChangedEvent and redraw the save button. While the fragment is started it is registered
 * on EventBus, so screenshot events can offer a save-or-share sheet.
 */
package advertisement.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import analytics.Analytics
import analytics.AnalyticsTracker
import analytics.AppsFlyerEventNames
import analytics.EventLogger
import analytics.ResultCallback
import app.application.ApplicationFragment
import app.application.ApplyPamRegisteredFragment
import app.application.ApplicationLoginStartFragment
import app.apply.JobApplicationApi
import app.login.AlertSource
import app.login.LoginDialogFragment
import app.profile.WorkplaceFragment
import app.search.Article
import app.search.ArticleType
import app.search.SearchFilter
import app.settings.SavedJobsChangedEvent
import app.settings.ScreenshotEvent
import app.settings.UserSession
import app.ui.binding.DetailFragmentBinding
import app.ui.photo.BaseBindingPopupFragment
import app.ui.photo.LinkHelper
import app.ui.photo.PhotoPickerFragment
import advertisement.AdvertisementApi
import app.util.DeviceUtils
import app.util.ViewStyler
import com.google.android.material.bottomsheet.BottomSheetDialog
import hu.dalronor.app.Application
import hu.dalronor.app.FeatureFlags
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.MainActivity
import hu.dalronor.app.R
import hu.dalronor.app.AnalyticsTracker as TapTracker
import hu.dalronor.app.network.impl.PredictionioCall
import hu.dalronor.app.ui.widgets.IconButtonView
import hu.dalronor.app.ui.widgets.TopNotifier
import hu.dalronor.app.util.AdActions
import hu.dalronor.search.ui.widgets.DetailView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.net.HttpURLConnection
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Popup fragment built on DetailFragmentBinding; the view references below are looked up in
 * onViewCreated, so nothing may read them before that runs.
 */
class DetailFragment : BaseBindingPopupFragment<DetailFragmentBinding>() {

    /**
     * lateinit views assigned in onViewCreated; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: DetailPagerAdapter
    private lateinit var mStar: ImageView
    private lateinit var mSaveButton: LinearLayout
    private lateinit var mSaveButtonText: TextView
    private lateinit var mApplyButton: RelativeLayout
    private lateinit var mApplyButtonText: TextView
    private lateinit var mTitle: TextView
    private lateinit var mSubTitle: TextView
    /**
     * Article of the selected page; it stays null until onPageSelected first runs, and most apply
     * and save paths read it with !!, so they depend on a page having been selected.
     */
    private var advertisement: Article? = null

    /**
     * One shared instance so that onViewCreated can call onPageSelected(0) on the same listener
     * that is registered with the pager.
     */
    private val pageListener = PageListener()

    override fun createBinding(): DetailFragmentBinding {
        return DetailFragmentBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Hides the single-line title and shows the block holding the title and subtitle views
        // found next.
        view.findViewById<TextView>(R.id.action_bar_title).visibility = View.GONE

        view.findViewById<ConstraintLayout>(R.id.multititle_block).visibility = View.VISIBLE

        mTitle = view.findViewById(R.id.action_bar_title_multi)
        mSubTitle = view.findViewById(R.id.action_bar_subtitle_multi)

        mTitle.typeface = FontRegistry.boldTypeface
        mSubTitle.typeface = FontRegistry.regularTypeface

        mSaveButton = view.findViewById(R.id.save_button)
        ViewStyler.styleSecondaryButton(mSaveButton)

        mStar = view.findViewById(R.id.save_star)
        mSaveButtonText = view.findViewById(R.id.save_text)
        mSaveButtonText.typeface = FontRegistry.boldTypeface

        mApplyButtonText = view.findViewById(R.id.apply_text)
        mApplyButtonText.typeface = FontRegistry.boldTypeface

        mApplyButton = view.findViewById(R.id.apply_button)
        ViewStyler.stylePrimaryButton(mApplyButton)
        // Click handling is switched off for one second around applyIfAllowed, so repeated taps
        // within that second are ignored.
        mApplyButton.setOnClickListener { v: View? ->
            mApplyButton.isClickable = false
            applyIfAllowed()
            Handler().postDelayed({ mApplyButton.isClickable = true }, 1000)
        }

        val pager = view.findViewById<ViewPager>(R.id.view_pager)
        pager.addOnPageChangeListener(pageListener)
        // Keeps one page on each side alive, so the adapter's view cache normally holds the
        // current page and its neighbours.
        pager.offscreenPageLimit = 1

        // Decides what a tap on a related item inside a page does: hand a filter back to the
        // opening fragment, or open a new results screen.
        val fromList = requireArguments().getBoolean(EXTRA_DATA_FROM_LIST)
        mAdapter = DetailPagerAdapter()
        // Builds a SearchFilter from the article stored under R.id.tag_data on the tapped view.
        // The keyword is credit unless credit is empty or the literal text "null", otherwise
        // category. For example, credit "null" and category "Driver" give the keyword "Driver";
        // permalink becomes the location ids.
        mAdapter.onItemClickListener = View.OnClickListener { view: View ->
            TapTracker().logAllasoldalHasonloTap()

            val activity = mainActivity
            if (activity != null) {
                val advertisement = view.getTag(R.id.tag_data) as Article
                val filter = SearchFilter()
                filter.setKeyword(when {
                    !TextUtils.isEmpty(advertisement.credit) && !advertisement.credit.equals("null") -> advertisement.credit!!
                    else -> advertisement.category!!
                })
                filter.setLocationIds(advertisement.permalink)

                if (fromList) {
                    // When fromList is true, the fragment must have been opened with a
                    // PhotoPickerFragment as target; the cast throws otherwise, and the filter is
                    // delivered before the back press closes this screen.
                    val backFragment = targetFragment as PhotoPickerFragment
                    backFragment.onDataChanged(targetRequestCode, filter)
                    activity.onBackPressed()
                } else {
                    activity.pushFragment(ResultsFragment.newInstance(filter))
                }
            }
        }

        // Unchecked cast of the ArrayList that newInstance stored; items must be set before the
        // adapter is attached to the pager.
        val entries = requireArguments().getSerializable(EXTRA_DATA) as ArrayList<Article>
        mAdapter.items = entries
        pager.adapter = mAdapter
        // ViewPager calls onPageSelected only when the item actually changes, so opening at
        // position 0 fires no callback; the manual call below covers that case.
        pager.currentItem = requireArguments().getInt(EXTRA_DATA_POSITION)

        if (pager.currentItem == 0) {
            pageListener.onPageSelected(0)
        }

        binding.toolbar.toolbar.showBackButton()

        binding.toolbar.rightIcon.setImageResource(R.drawable.pager_shareicon)
        binding.toolbar.rightIcon.visibility = View.VISIBLE
        // The icon is the white placeholder under its word (share_word), as wide as the word; the title ends before it.
        val shareWord = view.findViewById<View>(R.id.share_word).apply { measure(0, 0) }
        binding.toolbar.rightIcon.layoutParams.width = shareWord.measuredWidth
        (binding.toolbar.multititleBlock.layoutParams as ViewGroup.MarginLayoutParams).marginEnd = shareWord.measuredWidth
        // Converts 8 dp to pixels for the share icon's padding; at density 2.0 this gives 16 px on
        // each side.
        val padding = (8 * resources.displayMetrics.density).toInt()
        binding.toolbar.rightIcon.setPadding(padding, padding, padding, padding)
        // Opens the share dialog for the selected article and does nothing before a page is
        // selected; closing the dialog runs onCleanup, which tracks this screen again.
        binding.toolbar.rightIcon.setOnClickListener { v: View? ->
            val activity = Application.getInstance().mainActivity as MainActivity
            val advertisement = advertisement ?: return@setOnClickListener
            val fragment = ShareJobDialog.newInstance(advertisement)
            fragment.setOnDismissCallback { onCleanup() }
            fragment.show(activity.supportFragmentManager, fragment.tag)
        }

        // false is forwarded through toggleSaved to saveAdvertisement, where it picks the
        // logUnsaved branch; the screenshot sheet passes true instead.
        mSaveButton.setOnClickListener { v: View? -> toggleSaved(false) }

        val swipeLeft = view.findViewById<ImageView>(R.id.swipe_left)
        val swipeRight = view.findViewById<ImageView>(R.id.swipe_right)

        // The swipe hint appears only when there is more than one page and bannerShowCount is
        // below 3, and each showing raises the count by one. Counts 0, 1 and 2 show it, after
        // which it never appears again.
        if (mAdapter.items.size > 1 && UserSession.getInstance().bannerShowCount < 3) {
            UserSession.getInstance().bannerShowCount = UserSession.getInstance().bannerShowCount + 1
            // Timeline from here: at 1 s the pager auto-scrolls unless the user has already
            // scrolled; at 2 s the arrows fade in over 1 s; at 7 s they are hidden with a 0.5 s
            // fade-out.
            Handler().postDelayed({
                if (!userScrolled) {
                    startAutoScroll(pager!!, 10, 500)
                }

                Handler().postDelayed({
                    val fadeIn = AlphaAnimation(0.0f, 1.0f)
                    fadeIn.duration = 1000

                    swipeLeft.visibility = View.VISIBLE
                    swipeRight.visibility = View.VISIBLE
                    swipeLeft.startAnimation(fadeIn)
                    swipeRight.startAnimation(fadeIn)

                    Handler().postDelayed({
                        val fadeOut = AlphaAnimation(1.0f, 0.0f)
                        fadeOut.duration = 500

                        swipeLeft.visibility = View.GONE
                        swipeRight.visibility = View.GONE
                        swipeLeft.startAnimation(fadeOut)
                        swipeRight.startAnimation(fadeOut)
                    }, 5000)
                }, 1000)
            }, 1000)
        }

        // Opens the applications screen and passes it the selected article's offset as
        // pendingJobId; this requires a page to have been selected.
        binding.alreadyAppliedButton?.setOnClickListener {
            // Show applications fragment.
            val activity = Application.getInstance().mainActivity as MainActivity
            activity.showApplications()

            activity.mApplicationsFragment.pendingJobId = advertisement!!.offset
        }
    }

    /**
     * Runs after each page change and whenever a dialog opened from here closes or is cancelled,
     * so the screen is tracked again each time.
     */
    override fun onCleanup() {
        super.onCleanup()
        Analytics.getInstance().trackScreen("Állás végoldal")
    }

    override fun getScreenshotLabel(): Int {
        return R.string.screenshot_label_job
    }

    /**
     * Set by PageListener on any scroll-state change; the delayed auto-scroll checks it and is
     * skipped once it is true.
     */
    private var userScrolled = false

    /**
     * Sign applied to the animated value: 1 during the first run and -1 after the repeat, so the
     * pager is dragged one way and then back.
     */
    private var scrollDirection = 0
    private val scrollAnimator = ValueAnimator()

    /**
     * Drags the pager by hand so the user notices there are neighbouring pages. Each frame passes
     * the current animated value, which runs from 0 to -scrollDistance, to fakeDragBy as an
     * offset. With the arguments 10 and 500, each of the two runs lasts 500 ms.
     */
    private fun startAutoScroll(pager: ViewPager, scrollDistance: Int, duration: Long) {
        if (scrollAnimator.isRunning || pager.isFakeDragging) {
            return
        }

        // The animator is a reused field, so old listeners are cleared first; otherwise each call
        // would stack another set of callbacks.
        scrollAnimator.removeAllUpdateListeners()
        scrollAnimator.removeAllListeners()

        // beginFakeDrag refuses while a real touch drag is in progress, and the animation is then
        // not started at all.
        if (!pager.beginFakeDrag()) {
            return
        }

        scrollAnimator.duration = duration
        // repeatCount 1 gives two runs in total, for example 2 × 500 ms = 1 s, with
        // onAnimationRepeat flipping the direction between them.
        scrollAnimator.repeatCount = 1
        scrollAnimator.repeatMode = ValueAnimator.RESTART
        scrollAnimator.setIntValues(0, -scrollDistance)
        // fakeDragBy throws when no fake drag is active, for example if the drag has already
        // ended, so its exceptions are caught here.
        scrollAnimator.addUpdateListener { animation: ValueAnimator ->
            val progress = scrollDirection * (animation.animatedValue as Int)
            try {
                pager.fakeDragBy(progress.toFloat())
            } catch (ignored: Exception) {
                // Ignore exceptions from the fake drag.
            }
        }
        // onAnimationStart fires before the first update, so the direction is already 1 on the
        // first frame.
        scrollAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                try {
                    // Ending the fake drag after both runs lets the pager settle back onto a page.
                    pager.endFakeDrag()
                } catch (ignored: Exception) {
                    // Ignore exceptions from the fake drag.
                }
            }

            override fun onAnimationRepeat(animation: Animator) {
                scrollDirection = -1
            }

            override fun onAnimationStart(animation: Animator) {
                scrollDirection = 1
            }
        })
        scrollAnimator.start()
    }

    /**
     * Apply path for INVENTORY and KARRIER_LINK articles: it logs the intent and purchase, sends
     * the external-link and apply events without using their results, then opens LinkHelper with
     * the article's email. offset, headline and email must be non-null.
     */
    private fun applyToAdvertisement(advertisement: Article, position: Int) {
        AnalyticsTracker.logAddToCart(advertisement, position)
        AdActions.trackPurchase(advertisement, getString(R.string.ga_transaction_application_carrierlink))

        val activity = mainActivity
        if (activity != null) {
            EventLogger.getInstance().logApplicationFinished(activity, advertisement.offset!!, advertisement.headline!!, null)

            // Fire-and-forget request: the empty callback discards both the response code and the
            // result.
            JobApplicationApi.buildExternalLink(advertisement)
                .onComplete(ResultCallback { code: Int, result: Any? -> })
                .execute()
                .post()

            val userId = UserSession.getInstance().userId
            // The apply event is sent only for sessions that have a user id.
            if (!TextUtils.isEmpty(userId)) {
                PredictionioCall
                    .newSaveEventRequest(PredictionioCall.ADV_APPLY, userId!!, advertisement.offset!!)
                    .onComplete(ResultCallback { code: Int, result: Any? -> })
                    .execute()
                    .post()
            }

            activity.pushFragment(LinkHelper.newInstance(advertisement.email!!))
        }
    }

    /**
     * An isStarred article counts as already applied here, and the user confirms before
     * proceedToApply runs again; "no" does nothing. Without a live, non-finishing activity,
     * neither a dialog nor an application happens.
     */
    private fun checkAlreadyApplied() {
        val advertisement: Article = advertisement!!
        if (advertisement.isStarred) {
            val activity = mainActivity
            if (activity != null && !activity.isFinishing) {
                val builder = AlertDialog.Builder(activity)
                builder.setTitle(LocalizationManager.getInstance().translate("job_page_modal_title_notification"))
                builder.setMessage(LocalizationManager.getInstance().translate("job_page_modal_you_have_already_app"))
                builder.setPositiveButton(LocalizationManager.getInstance().translate("job_page_nativ_modal_gomb_yes")) { dialog, which -> proceedToApply() }
                builder.setNegativeButton(LocalizationManager.getInstance().translate("job_page_nativ_modal_gomb_no"), null)
                builder.show()
            }
        } else {
            proceedToApply()
        }
    }

    /**
     * Blocks cached articles whose tooltip is "expired" or "unavailable" with a dialog. Otherwise
     * it logs the intent and opens the application flow: for logged-in users the application
     * fragment, and for others the login start fragment, whose outcome returns to onDataChanged.
     */
    private fun proceedToApply() {
        val advertisement: Article = advertisement!!
        val activity = mainActivity

        // Show a special dialog if the job has expired or is unavailable.
        if (advertisement.isCached) {
            if ("expired" == advertisement.tooltip) {
                // This dialog path requires a non-null activity, while the code further down
                // checks for null instead.
                val builder = AlertDialog.Builder(activity!!)
                builder.setTitle("")
                builder.setMessage(Html.fromHtml(getString(R.string.application_ats_expired_message)))
                builder.setPositiveButton(R.string.dialog_ok) { dialog, which -> dialog.dismiss() }
                builder.show()
                return
            }

            if ("unavailable" == advertisement.tooltip) {
                showDialogByResIds(R.string.application_ats_unavailable_title, R.string.application_ats_unavailable_message)
                return
            }
        }

        // Track job application intention.
        AnalyticsTracker.logAddToCart(advertisement, binding.viewPager.currentItem + 1)

        if (activity != null) {
            if (UserSession.getInstance().isLoggedIn) {
                // Pinned ads use ApplyPamRegisteredFragment only while the gamma flag is on.
                if (FeatureFlags.isGammaEnabled && advertisement.isPinned) {
                    activity.pushFragment(ApplyPamRegisteredFragment.newInstance(advertisement))
                } else {
                    // Open application fragment.
                    val fragment = ApplicationFragment.newInstance(advertisement)
                    // The referrer is set only for isRead articles; others keep the fragment's
                    // default.
                    if (advertisement.isRead) fragment.referrer = "normal"
                    activity.pushFragment(fragment)
                }
            } else {
                val fragment = ApplicationLoginStartFragment.newInstance(advertisement)
                if (advertisement.isRead) fragment.returnTarget = "normal"
                // Sets this fragment as the target with RESULT, so the login flow's result arrives
                // in onDataChanged.
                fragment.setTargetFragment(this, RESULT)
                activity.pushFragment(fragment)
            }
        }
    }

    /**
     * Called from the status callback and switches the button between two states. The applied
     * state needs isStarred, a non-null subtitle and a type other than KARRIER_LINK or INVENTORY.
     * Any other combination re-enables the button, which requestApplicationStatus had disabled.
     */
    private fun updateApplyButton(advertisement: Article) {
        val fontRegistry = FontRegistry.instance
        binding.alreadyAppliedViewTitle.typeface = fontRegistry.mediumTypeface
        binding.alreadyAppliedButton.typeface = fontRegistry.boldTypeface

        binding.alreadyAppliedButton.text = translate("job_page_next_hirdetes_link_application_details")

        // When isStarred holds but the subtitle is null or the type is excluded, the else branch
        // runs and the button is enabled again.
        if (advertisement.isStarred && advertisement.subtitle != null && (advertisement.rating != ArticleType.KARRIER_LINK.code() && advertisement.rating != ArticleType.INVENTORY.code())) {
            @SuppressLint("SimpleDateFormat") val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            // Subtitle text in the form "yyyy-MM-dd HH:mm:ss" is reformatted with the
            // Hungarian-locale pattern "yyyy. MMMM dd" and substituted for the {date} placeholder
            // of the translated sentence.
            val fmt = SimpleDateFormat("yyyy. MMMM dd", Locale("hu", "HU"))
            advertisement.subtitle?.let {
                simpleDateFormat.parse(it)?.let { date ->
                    val appliedDate = translate("job_page_next_hirdetes_text_you_sent_the_applica")
                        .replace("{date}", fmt.format(date))
                    binding.alreadyAppliedViewTitle.text = appliedDate
                    binding.alreadyAppliedView.visibility = View.VISIBLE

                    // Visually disable button.
                    mApplyButton.alpha = 0.5f
                    mApplyButtonText.text = translate("application_already_applied_button").uppercase(Locale.getDefault())
                    mApplyButton.setBackgroundColor(Color.parseColor("#cccccc"))
                    binding.applyText.setTextColor(Color.parseColor("#323c50"))
                    mApplyButton.isEnabled = false

                    binding.alreadyAppliedTick.visibility = View.VISIBLE
                }
            }
        } else {
            binding.alreadyAppliedView.visibility = View.GONE

            // Visually enable apply button.
            mApplyButton.alpha = 1f
            mApplyButton.setBackgroundColor(Color.parseColor("#FF3366"))
            binding.applyText.setTextColor(Color.WHITE)

            mApplyButton.isEnabled = true
            // Same label rule as in onPageSelected: INVENTORY gets the company-page label, isRead
            // or isPinned articles get the profile label, and all others get the plain apply
            // label.
            mApplyButtonText.text = when (advertisement.rating) {
                ArticleType.INVENTORY.code() -> translate("job_page_crawlolt_hirdetes_je_apply_on_company_pag")
                else -> if (advertisement.isRead || advertisement.isPinned) translate("application_apply_with_profile_button") else translate("application_apply_button")
            }

            // The arrow is always shown for INVENTORY; for other types it is shown only when
            // hasValidEmail holds.
            if (advertisement.rating == ArticleType.INVENTORY.code()) {
                binding.applyArrow.visibility = View.VISIBLE
            } else {
                binding.applyArrow.visibility = if (advertisement.hasValidEmail()) View.VISIBLE else View.GONE
            }

            if (binding.viewPager != null) {
                // The cached page view may be null when its page is not instantiated; the is-check
                // then skips the update.
                val view = mAdapter.getViewAt(binding.viewPager.currentItem)
                if (view is DetailView) view.notificationButtonDeactivated = advertisement.isPublished
                AnalyticsTracker.logViewItem(advertisement, binding.viewPager.currentItem + 1)
            }
            binding.alreadyAppliedTick.visibility = View.GONE
        }
    }

    /**
     * Taps do nothing unless isCommentsOpen holds; onDataChanged clears that flag after an
     * application completes. INVENTORY and KARRIER_LINK articles skip the already-applied check
     * and go straight to the external link.
     */
    private fun applyIfAllowed() {
        // Do NOT apply if advertisement is not loaded yet.
        if (advertisement == null)
            return

        val advertisement: Article = advertisement!!

        // Taps are ignored while isCommentsOpen is false, which onDataChanged sets after an
        // application completes.
        if (advertisement.isCommentsOpen) {
            if (advertisement.rating == ArticleType.INVENTORY.code() || advertisement.rating == ArticleType.KARRIER_LINK.code()) {
                applyToAdvertisement(advertisement, binding.viewPager.currentItem + 1)
            } else {
                checkAlreadyApplied()
            }
        }
    }

    /**
     * Membership in mSavedJobsModel picks the star image and the text, and the text is then copied
     * into save_word. The favorite-click event is logged every time this runs for a saved article,
     * including on each page selection.
     */
    private fun updateSaveButton() {
        val advertisement = advertisement ?: return

        // The save text is hidden in both states; the button's word (save_word) shows the saved state.
        mSaveButtonText.visibility = View.GONE

        // contains is checked on every call, so the button follows changes that any other screen
        // makes to the shared model.
        if (Application.getInstance().mSavedJobsModel.contains(advertisement)) {
            mStar.setImageResource(R.drawable.star_selected)
            mSaveButtonText.setText(R.string.saved_button)

            val activity = mainActivity
            if (activity != null) {
                EventLogger.getInstance().logClickFavorite(activity)
            }
        } else {
            mStar.setImageResource(R.drawable.star_unselected)
            mSaveButtonText.setText(R.string.save_button)
        }
        mSaveButton.findViewById<TextView>(R.id.save_word).text = mSaveButtonText.text

        ViewStyler.styleSecondaryButton(mSaveButton)
    }

    /**
     * Requests status only when offset parses to a non-zero Int. For example, "123" is sent, while
     * "0", null or "abc" (NumberFormatException, caught) skip the request and leave the button
     * untouched.
     */
    private fun requestApplicationStatus(article: Article) {
        val valid = try {
            article.offset!!.toInt() != 0
        } catch (e: Exception) {
            false
        }

        if (valid) {
            // Disable apply button before loading.
            mApplyButton.isEnabled = false

            // Visually disable button before loading.
            mApplyButton.alpha = 0.5f

            AdvertisementApi.requestAdvertisementDetail(article)
                .onComplete(ResultCallback { code: Int, result: Any? ->
                    if (isAdded && code == HttpURLConnection.HTTP_OK) {
                        if (article == advertisement) {
                            updateApplyButton(article)
                        }

                        // Programmatically click apply button when auto apply was requested.
                        if (requireArguments().getBoolean(EXTRA_AUTO_APPLY)) {
                            mApplyButton.performClick()
                        }
                    }
                })
                .execute()
                .get()
        }
    }

    /**
     * Logged-out users get a login dialog that calls toggleSaved again with the same flag after
     * login. Logged-in users remove a saved article or save an unsaved one, and the star shakes in
     * both cases.
     */
    private fun toggleSaved(save: Boolean) {
        if (!UserSession.getInstance().isLoggedIn) {
            val dialog = LoginDialogFragment.newInstance(advertisement!!, true)
            dialog.source = AlertSource.JOB_PAGE
            dialog.onLoggedIn = { toggleSaved(save) }
            dialog.onCancel = { onCleanup() }

            val activity = mainActivity
            dialog.show(activity!!.supportFragmentManager, dialog.tag)
        } else {
            if (advertisement != null) {
                if (Application.getInstance().mSavedJobsModel.contains(advertisement!!)) {
                    // remove
                    val removed = advertisement!!
                    mSaveButton.isEnabled = false
                    // The offset must be numeric; toInt throws here otherwise, before any request
                    // is sent.
                    AdvertisementApi
                        .requestAdvertisementStatus(advertisement!!.offset!!.toInt())
                        .onComplete(ResultCallback { code: Int, result: Any? ->
                            mSaveButton.isEnabled = true
                            // The button is re-enabled for any code, but the model changes only on
                            // 200. Undo calls saveAdvertisement, which reads the selected article,
                            // so undo applies to the page shown when it is tapped.
                            if (code == HttpURLConnection.HTTP_OK) {
                                EventBus.getDefault().post(SavedJobsChangedEvent())
                                Application.getInstance().mSavedJobsModel.remove(removed)
                                // The model update and event above still happen after detach; this
                                // return skips both the toast and updateSaveButton.
                                if (!isAdded) return@ResultCallback

                                TopNotifier().show(
                                    requireContext(),
                                    translate("job_page_toast_message_we_removed_the_ad_fr"),
                                    translate("job_page_link_undo"),
                                    { saveAdvertisement(save) })
                            }
                            updateSaveButton()
                        })
                        .execute()
                        .delete()

                    val activity = mainActivity
                    if (activity != null) {
                        EventLogger.getInstance().logFavoriteOff(activity)
                    }
                } else {
                    // add
                    saveAdvertisement(save)
                }

                if (mainActivity != null) {
                    DeviceUtils.shakeView(mStar)
                }
            }
        }
    }

    /**
     * Saves the selected article: the button stays disabled until the reply arrives. On 200 the
     * article is added to the model, the change event is posted and analytics are logged, with
     * save choosing logSaved (true) or logUnsaved (false).
     */
    fun saveAdvertisement(save: Boolean) {
        val saved = advertisement!!
        mSaveButton.isEnabled = false

        AnalyticsTracker.logAddToWishlist(advertisement!!, binding.viewPager.currentItem + 1)

        // offset must parse as an Int, or toInt throws before the request is built.
        AdvertisementApi.requestNewsletterSubscription(advertisement!!.offset!!.toInt())
            .onComplete(ResultCallback { code: Int, result: Any? ->
                // Leave early if fragment is not valid anymore by the time the request finished.
                if (!isAdded) return@ResultCallback
                mSaveButton.isEnabled = true
                if (code == HttpURLConnection.HTTP_OK) {
                    // The model receives the article captured at call time, while the analytics
                    // lines below read the current advertisement field.
                    Application.getInstance().mSavedJobsModel.add(saved)
                    EventBus.getDefault().post(SavedJobsChangedEvent())

                    AdActions.trackAdvertisementSave(advertisement!!, true)

                    // A true save comes from the screenshot sheet; the toolbar save button passes
                    // false.
                    if (save) {
                        Analytics.getInstance().logSaved(AppsFlyerEventNames.saveEvents(), advertisement!!.offset!!)
                    } else {
                        Analytics.getInstance().logUnsaved(AppsFlyerEventNames.unsaveEvents(), advertisement!!.offset!!, advertisement!!.headline)
                    }

                    EventLogger.getInstance().logAddFavorite(mainActivity!!, R.string.appsflyer_add_favorite_end, advertisement!!.offset!!)
                    TopNotifier().show(requireContext(), translate("job_page_toast_message_job_saved"))
                }
                updateSaveButton()
            })
            .execute()
            .post()
    }

    /**
     * Handles results sent with RESULT whose payload is an Int; other request codes and payloads
     * are ignored.
     */
    override fun onDataChanged(requestCode: Int, data: Any?) {
        super.onDataChanged(requestCode, data)

        if (requestCode == RESULT) {
            if (data != null && data is Int) {
                when (data) {
                    // Value 2 sets isCommentsOpen to false on the selected article, so
                    // applyIfAllowed ignores further taps, and re-requests its status so the
                    // button can switch to the applied state. ACTION_EDIT (4) opens
                    // WorkplaceFragment.
                    2 -> {
                        advertisement!!.isCommentsOpen = false
                        requestApplicationStatus(advertisement!!)
                    }
                    ACTION_EDIT -> {
                        val activity = mainActivity
                        if (activity != null) {
                            activity.pushFragment(WorkplaceFragment())
                        }
                    }
                }
            }
        }
    }

    /**
     * Registration is paired with onStop, so screenshot events reach this fragment only while it
     * is started, and it is registered once per start.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    /**
     * Unregistering before super.onStop keeps events from arriving during the rest of the stop.
     */
    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * Offers saving or sharing after a screenshot, but only when this fragment is the top modal.
     * Both buttons dismiss the sheet and track the screen again. The save option is hidden for an
     * article that is already saved.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScreenshotEvent(event: ScreenshotEvent) {
        // Check if we are on the top of the overlay fragment stack.
        val topFragment = mainActivity!!.getModalFragment()
        // Multiple DetailFragment instances can be registered at once; this check leaves the sheet
        // to the top one only.
        if (topFragment == null || topFragment != this) return

        val view = layoutInflater.inflate(R.layout.widget_screenshot_detail, null)

        val dialog = BottomSheetDialog(requireContext())
        dialog.setCancelable(true)
        dialog.setContentView(view)

        val title = view.findViewById<TextView>(R.id.title)
        val message = view.findViewById<TextView>(R.id.message)
        val cancel = view.findViewById<TextView>(R.id.cancel)

        // Set fonts
        title.typeface = FontRegistry.boldTypeface
        message.typeface = FontRegistry.mediumTypeface
        cancel.typeface = FontRegistry.mediumTypeface

        // Set buttons.
        cancel.setOnClickListener { v: View? -> dialog.dismiss() }

        val share = view.findViewById<IconButtonView>(R.id.share_button)
        share.setIcon(R.drawable.pager_shareicon)
        share.setOnClickListener {
            dialog.dismiss()
            AdActions.shareAdvertisement(advertisement!!, true, "screenshot")
            onCleanup()
        }

        val save = view.findViewById<IconButtonView>(R.id.save_button)
        save.setIcon(R.drawable.star_unselected)
        save.setOnClickListener {
            dialog.dismiss()
            // Save advertisement.
            toggleSaved(true)
            onCleanup()
        }

        // Hide save button if already saved.
        if (Application.getInstance().mSavedJobsModel.contains(advertisement!!)) {
            save.visibility = View.GONE
        }

        (view.parent as View).setBackgroundResource(R.drawable.bottom_sheet_bg)

        // Texts are set after setContentView, once every view has been found; the keys are
        // localization ids passed to translate.
        title.text = LocalizationManager.getInstance().translate("job_page_screenshot_utan_would_you_like_to_sa")
        message.text = LocalizationManager.getInstance().translate("job_page_screenshot_utan_you_can_do_both")
        cancel.text = LocalizationManager.getInstance().translate("job_page_screenshot_utan_not_now")
        save.setTitle(LocalizationManager.getInstance().translate("job_page_screenshot_utan_save"))
        share.setTitle(LocalizationManager.getInstance().translate("job_page_screenshot_utan_share"))

        dialog.show()
    }

    /**
     * resumed lives in the companion object, so the flag and isResumed are shared by every
     * DetailFragment instance.
     */
    override fun onResume() {
        super.onResume()
        resumed = true
    }

    override fun onPause() {
        resumed = false
        super.onPause()
    }

    /**
     * Drives per-page state: the selected page becomes the current article, and every scroll-state
     * change marks the user as having scrolled.
     */
    inner class PageListener : ViewPager.OnPageChangeListener {
        /**
         * Any state change counts, including the dragging state started by the auto-scroll's
         * beginFakeDrag.
         */
        override fun onPageScrollStateChanged(state: Int) {
            userScrolled = true
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        /**
         * The order matters: onCleanup runs first, then the article is stored, and only then run
         * updateSaveButton and requestApplicationStatus, which read that field. An empty item list
         * leaves everything unchanged.
         */
        override fun onPageSelected(position: Int) {
            // Cleanup on page change.
            if (!mAdapter.items.isEmpty()) {
                onCleanup()

                // Set title for the position;
                val item = mAdapter.items[position]
                // Must be assigned before requestApplicationStatus, whose callback compares the
                // returned article against this field.
                advertisement = item
                mTitle.text = item.category
                mSubTitle.text = item.url

                // Sets the label at once, before the status request returns, so the button text
                // matches the page during loading.
                mApplyButtonText.text = when (item.rating) {
                    ArticleType.INVENTORY.code() -> translate("job_page_crawlolt_hirdetes_je_apply_on_company_pag")
                    else -> if (item.isRead || item.isPinned) translate("application_apply_with_profile_button") else translate("application_apply_button")
                }

                // Marks the article as checked in the shared model; offset must be non-null.
                Application.getInstance().mCheckedIdModel.addChecked(item.offset!!)

                updateSaveButton()

                // Disable apply button before loading.
                requestApplicationStatus(advertisement!!)
                EventLogger.getInstance().logContentView(mainActivity)

                // Track contentview event.
                val userId = UserSession.getInstance().userId
                // The view and report events are sent only for sessions that have a user id; their
                // results are discarded.
                if (!TextUtils.isEmpty(userId)) {
                    PredictionioCall
                        .newSaveEventRequest(PredictionioCall.ADV_VIEW, userId!!, item.offset!!)
                        .onComplete(ResultCallback { code: Int, result: Any? -> })
                        .execute()
                        .post()

                    JobApplicationApi
                        .buildAdvertisementReport(item.offset!!)
                        .onComplete(ResultCallback { code: Int, result: Any? -> })
                        .execute()
                        .post()
                }
            }
        }
    }

    /**
     * Creates a new DetailView for each position and caches it by position so getViewAt can reach
     * live pages. items must be set before the adapter is attached, and onItemClickListener must
     * be non-null before any page is instantiated.
     */
    class DetailPagerAdapter : PagerAdapter() {
        /**
         * Entries are added in instantiateItem and removed in destroyItem, so only instantiated
         * pages are present.
         */
        private val views = SparseArray<View>()

        var items: MutableList<Article> = mutableListOf()
        var onItemClickListener: View.OnClickListener? = null

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
            views.remove(position)
        }

        override fun getCount(): Int {
            return items.size
        }

        /**
         * The view itself is returned as the page key, which isViewFromObject matches by identity.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val context = container.context
            val view = DetailView(context)
            val data = items[position]
            view.bind(data, onItemClickListener!!)
            container.addView(view)
            views.put(position, view)
            return view
        }

        /**
         * Matches only when the page key is this same view instance.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return obj is View && view == obj
        }

        /**
         * Returns null for positions that are not currently instantiated.
         */
        fun getViewAt(position: Int): View? {
            return views[position]
        }
    }

    /**
     * ACTION_EDIT and RESULT are the request code and result value that onDataChanged checks; the
     * string constants are argument keys read in onViewCreated and requestApplicationStatus.
     */
    companion object {
        const val EXTRA_DATA = "DetailFragment://Extra/Data"
        const val EXTRA_DATA_POSITION = "DetailFragment://Extra/Data/Position"
        private const val EXTRA_DATA_FROM_LIST = "DetailFragment://Extra/Data/FromList"
        private const val EXTRA_AUTO_APPLY = "DetailFragment://Extra/Data/AutoApply"
        const val ACTION_EDIT = 4
        const val RESULT = 1

        /**
         * position must index into the list. fromList true requires the caller to set a
         * PhotoPickerFragment target. autoApply makes each successful status response click apply.
         */
        fun newInstance(list: List<Article?>, position: Int, fromList: Boolean, autoApply: Boolean = false): DetailFragment {
            val bundle = Bundle()
            // The list is copied into an ArrayList because putSerializable needs a Serializable
            // container; onViewCreated casts it back.
            bundle.putSerializable(EXTRA_DATA, ArrayList(list))
            bundle.putInt(EXTRA_DATA_POSITION, position)
            bundle.putBoolean(EXTRA_DATA_FROM_LIST, fromList)
            bundle.putBoolean(EXTRA_AUTO_APPLY, autoApply)
            val fragment = DetailFragment()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Backs isResumed; onResume and onPause of any instance overwrite it.
         */
        private var resumed = false

        val isResumed: Boolean
            get() = resumed
    }
}
