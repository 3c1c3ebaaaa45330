/*
 * Shows the screen that follows a sent job application, built from the Article and the
 * didAttachDoc flag that Factory.create stores in the argument Bundle. onViewCreated styles the
 * static views and builds the success message. It then starts three requests (saved alerts,
 * recommended list, rating status) and binds the job card, and each request's callback shows or
 * hides its own block. The four rating buttons send the scores 4 to 1 into submitRating, which
 * either opens ReportDialogFragment or posts the score directly. onLanguageChanged runs last, so
 * its translated texts replace texts set earlier, such as statusLabel.
 */
package app.application

import app.jobalert.NotificationSuccessFragment
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.Glide
import app.ui.binding.ApplicationSuccessWithProfileBinding
import hu.dalronor.app.Application
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.MainActivity
import hu.dalronor.app.R
import hu.dalronor.app.ui.widgets.ToolbarLayout
import hu.dalronor.app.util.AdActions
import hu.dalronor.applications.network.entities.NewApplicationStatus
import app.settings.UserSession
import analytics.Analytics
import analytics.AnalyticsTracker
import analytics.RecommendationEvents
import analytics.ResultCallback
import app.ui.photo.BaseBindingPopupFragment
import advertisement.AdvertisementApi
import app.util.FontSpan
import app.util.LinkifyHelper
import app.util.ViewStyler
import app.search.Article
import advertisement.ui.DetailFragment
import com.bumptech.glide.load.model.GlideUrl
import app.apply.JobApplicationApi
import app.ui.RoundedBackgroundDrawable
import app.savedsearch.SavedSearchApi
import java.net.HttpURLConnection

class SuccessWithProfileFragment : BaseBindingPopupFragment<ApplicationSuccessWithProfileBinding>() {

    /**
     * Inflates the generated binding with no parent container; every other method reaches its
     * views through binding.
     */
    override fun createBinding(): ApplicationSuccessWithProfileBinding {
        return ApplicationSuccessWithProfileBinding.inflate(layoutInflater);
    }

    /**
     * Fills advertisementBlock with recommended articles for a logged-in user. With no auth token
     * the block is hidden and the method returns before the toolbar progress is shown, so no
     * hideProgress is needed on that path.
     */
    private fun loadApplicantData() {
        val toolbar = requireView().findViewById<ToolbarLayout>(R.id.toolbar)
        // Reads the article stored under the same key as Factory.create; the non-null cast throws
        // if the fragment was created without it.
        var bundleAdvertisement = requireArguments().getSerializable("ApplicationSuccessWithProfileFragment://Extra/Data") as Article
        val authToken = UserSession.getInstance().getAuthToken()
        val binding = this.binding
        if (TextUtils.isEmpty(authToken)) {
            binding.advertisementBlock.visibility = View.GONE
            return
        }

        toolbar.showProgress()
        AdvertisementApi.requestAdvertisementsList(authToken)
            .setCallback(object : ResultCallback {
                override fun onResult(statusCode: Int, result: Any?) {
                    // Progress is hidden before anything else, so it disappears whatever the
                    // status code or result.
                    toolbar.hideProgress()

                    // The result is copied into a mutable list so the current article can be
                    // removed without touching the caller's list.
                    val advertisements = (result as List<Article>).toMutableList()
                    if (!advertisements.isEmpty() && binding.advertisementBlock!=null) {
                        binding.advertisementBlock.clearAdvertisements()
                        // Removes the first element equal to the article just applied for, so it
                        // is not recommended back; if none is equal, nothing is removed. The
                        // emptiness check runs before this, so a list holding only that article
                        // still makes the block visible with no entries.
                        advertisements.remove(bundleAdvertisement)
                        for (i in advertisements.indices) {
                            // Each entry's click lambda captures its own index i, so the tap
                            // handler tracks and opens the right article.
                            binding.advertisementBlock.addAdvertisement(
                                advertisements[i],
                                {
                                  // Tracking and navigation happen only when a main activity is
                                  // present; otherwise the tap does nothing.
                                  val instance = Application.instance.mainActivity
                                    if (instance != null) {
                                        Analytics.instance.trackEvent(
                                            RecommendationEvents.recommendedOnApplicationSuccessPage,
                                            advertisements[i].offset,
                                            advertisements[i].headline
                                        )
                                        AnalyticsTracker.logSelectItem(
                                            advertisements[i],
                                            "Sikeres jelentkezés - Ajánlott állások",
                                            i
                                        )
                                        // DetailFragment receives the whole filtered list and the
                                        // tapped index, not just the single article.
                                        instance.pushFragment(
                                            DetailFragment.newInstance(
                                                advertisements,
                                                i,
                                                false
                                            )
                                        )
                                    }
                                },
                                advertisements,
                                i
                            )
                        }
                        if(binding.advertisementBlock!=null) {
                            binding.advertisementBlock.visibility = View.VISIBLE
                        }
                    } else {
                        if(binding.advertisementBlock!=null) {
                            binding.advertisementBlock.visibility = View.GONE
                        }
                    }
                }
            })
            .build()
            .get()
    }

    /**
     * Reveals the rating controls and hides the button that opened them; INVISIBLE keeps the
     * button's space, so the layout does not shift.
     */
    private fun showLoadingState() {
        binding.ratingInnerView.visibility = View.VISIBLE
        binding.openRatingInnerViewButton.visibility = View.INVISIBLE
    }

    /**
     * Scores of 3 or more (ratingButton1 and ratingButton2) go through ReportDialogFragment, and
     * lower scores are posted directly. Both paths end by showing successView, hiding
     * ratingInnerView and logging the rating with the didAttachDoc argument.
     */
    private fun submitRating(score: Int) {
        val binding = this.binding
        if (score >= 3) {
            // The cast throws if the application has no main activity or it is of another type, so
            // this path needs a live MainActivity.
            val mainActivity = Application.instance.mainActivity as MainActivity
            val factory: ReportDialogFragment =
                ReportDialogFragment.newInstance(score)

            val instance =
                factory!!
            // Runs only when the dialog reports success; until then the rating view stays as it
            // was.
            instance.onSuccess = {
                binding.successView.visibility = View.VISIBLE
                binding.ratingInnerView.visibility = View.INVISIBLE
                val curArticle = requireArguments().getSerializable("ApplicationSuccessWithProfileFragment://Extra/Data") as Article
                AnalyticsTracker.logJobRating(
                    curArticle,
                    score,
                    requireArguments().getBoolean("didAttachDoc"),
                    true
                )
            }
            instance.show(mainActivity.supportFragmentManager, instance.tag)
        } else {
            // The second argument is passed as null on this path. Only HTTP 200 with a Boolean
            // result shows the thank-you view, so any other response leaves the rating buttons in
            // place for another try.
            JobApplicationApi.buildRatingRequest(score, null)
                .setCallback(object : ResultCallback {
                    override fun onResult(statusCode: Int, result: Any?) {
                        if (statusCode == HttpURLConnection.HTTP_OK && result is Boolean) {
                            binding.successView.visibility = View.VISIBLE
                            binding.ratingInnerView.visibility = View.INVISIBLE
                            val curArticle = requireArguments().getSerializable("ApplicationSuccessWithProfileFragment://Extra/Data") as Article
                            AnalyticsTracker.logJobRating(
                                curArticle,
                                score,
                                requireArguments().getBoolean("didAttachDoc"),
                                true
                            )
                        }
                    }
                })
                .build()
                .post()
        }
    }

    /**
     * Swaps the plain success header for a job card: it hides the image, title and description,
     * sets the fonts, and builds the status pill and card backgrounds.
     */
    private fun bindStatusViews() = with(binding) {
        headerView.visibility = View.VISIBLE
        successImage.visibility = View.GONE
        successTitle.visibility = View.GONE
        successDesc.visibility = View.GONE

        titleLabel.typeface = FontRegistry.Bold
        subtitleLabel.typeface = FontRegistry.Medium
        positionLabel.typeface = FontRegistry.Bold
        companyLabel.typeface = FontRegistry.Medium
        statusLabel.typeface = FontRegistry.Medium
        followLabel.typeface = FontRegistry.Bold
        noPremiumViewTitle.typeface = FontRegistry.Bold
        noPremiumViewMessage.typeface = FontRegistry.Medium
        followLabel1.typeface = FontRegistry.Bold
        followLabel2.typeface = FontRegistry.Medium
        // Turns the given phrase in followLabel2 into a link, with the first colour and font for
        // the link and the second pair for the rest. The tap pops this screen, selects the
        // applications tab and refreshes its list, and each step throws if the main activity is
        // gone.
        LinkifyHelper.linkify(followLabel2, "Jelentkezések", {
            Application.instance.mainActivity!!.popBackStack()
            Application.instance.mainActivity!!.mBottomNavigationView.setSelectedItemId(R.id.action_application)
            Application.instance.mainActivity!!.mApplicationsFragment.refreshList()
            }, Color.parseColor("#4B5AA0"),
            FontRegistry.Bold,
            Color.parseColor("#323C50"),
            FontRegistry.Medium)

        // The status is fixed to "sent", because the application has just gone out.
        val status = NewApplicationStatus("sent", "")
        statusLabel.text = status.getDisplayString()
        val instance = statusBackgroundView.viewTreeObserver
        // The view has no size until layout, so the pill background is built in the first global
        // layout callback. The listener removes itself first, so it runs only once.
        val drawable: ViewTreeObserver.OnGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                statusBackgroundView.viewTreeObserver
                    .removeOnGlobalLayoutListener(this)
                val width = statusBackgroundView.width
                val height = statusBackgroundView.height
                // A corner radius of half the height gives round ends. For example, a height of 40
                // px gives a radius of 20 with a 2 px border.
                val it = RoundedBackgroundDrawable(
                    width,
                    height,
                    status.getColor(),
                    height / 2.0f,
                    status.getBorderColor(),
                    2.0f
                )

                statusBackgroundView.background = it
            }
        }
        instance.addOnGlobalLayoutListener(drawable)

        val curArticle = requireArguments().getSerializable("ApplicationSuccessWithProfileFragment://Extra/Data") as Article
        // The logo loads only for a non-empty URL. The placeholder shows while loading, on error
        // and for a null model; with no URL the image view is left as inflated.
        if (curArticle.imageUrl != null && curArticle.imageUrl!!.length > 0) {
            Glide.with(requireContext())
                .load(
                    GlideUrl(
                        curArticle.imageUrl,
                        ViewStyler.requestHeaders()
                    )
                )
                .apply(
                    RequestOptions()
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .fallback(R.drawable.placeholder)
                )
                .into(logoImageView)
        }

        positionLabel.setText(curArticle.category)
        // A null url becomes "" so the span offsets below stay in range.
        val url = if (curArticle.url != null) curArticle.url!! else ""
        val text = url + " | " + curArticle.path
        val companyName = SpannableString(text)
        companyName.setSpan(
            ForegroundColorSpan(Color.parseColor("#323C50")),
            0,
            url.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The grey span starts one character after url. For url "ABC" and path "Sales", text is
        // "ABC | Sales": the dark span covers 0 to 3, the grey span runs from 4 (the "|") to 11,
        // and the space at index 3 keeps the default colour.
        companyName.setSpan(
            ForegroundColorSpan(Color.parseColor("#888888")),
            url.length + 1,
            text.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        companyLabel.setText(companyName)

        val jobViewObserver = jobView.viewTreeObserver
        // Uses the same once-only layout listener as the status pill, giving a white card with an
        // 8 px radius and a 1 px border.
        jobViewObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                jobView.viewTreeObserver
                    .removeOnGlobalLayoutListener(this)
                val it = RoundedBackgroundDrawable(
                    jobView.width, jobView.height, Color.WHITE,
                    8.0f, Color.parseColor("#323C501A"), 1f
                )

                jobView.background = it
            }
        })
    }

    /**
     * Wires the manual alert button, then decides from the email request's result whether to
     * subscribe automatically or show the prompt.
     */
    private fun setupNotificationPrompt() {
        val binding = this.binding
        var bundleAdvertisement = requireArguments().getSerializable("ApplicationSuccessWithProfileFragment://Extra/Data") as Article;
        ViewStyler.stylePrimaryButton(binding.notificationButton)
        // A manual subscription is tagged "application". On success the prompt is hidden and the
        // current fragment is replaced with NotificationSuccessFragment; on failure nothing
        // changes.
        binding.notificationButton.setOnClickListener {
            AdActions.subscribeToAlert(
                bundleAdvertisement,
                "application"
            ) { success ->
                if (success) {
                    binding.notificationBlock.visibility = View.GONE;
                    Application.instance.mainActivity?.replaceFragment(NotificationSuccessFragment())
                }
            }
        }
        // The email must be non-null; the !! throws for a session without one.
        var email = UserSession.current().email
        SavedSearchApi.unsubscribeByEmail(email!!)
            .setCallback(object : ResultCallback {
                override fun onResult(statusCode: Int, notifications: Any?) {
                    // The callback reads the result as a list without checking statusCode; a
                    // non-list result makes the cast throw.
                    val emailNotifications = notifications as MutableList<*>
                    // Without any notifications yet, the alert is requested automatically
                    if (emailNotifications.isEmpty()) {
                        // The automatic path is tagged "application_automatic", so it can be told
                        // apart from a button tap.
                        AdActions.subscribeToAlert(bundleAdvertisement, "application_automatic") { success ->
                            if (success) {
                                binding.notificationBlock.visibility = View.GONE;
                                Application.instance.mainActivity?.replaceFragment(NotificationSuccessFragment())
                            }
                        }
                    } else {
                        // The block was set to GONE in onViewCreated and becomes visible only
                        // here, when the list is not empty.
                        binding!!.notificationBlock!!.visibility = View.VISIBLE
                    }
                }
            })
            .build()
            .get()
    }

    private fun setupRatingBar() {
        val binding = this.binding
        binding.ratingViewTitle.typeface = FontRegistry.Bold
        binding.ratingViewMessage.typeface = FontRegistry.Medium
        binding.ratingViewDescription.typeface = FontRegistry.Medium
        binding.ratingViewHardLabel.typeface = FontRegistry.Medium
        binding.ratingViewEasyLabel.typeface = FontRegistry.Medium
        binding.ratingSuccessLabel.typeface = FontRegistry.Bold

        // Underlines the button's whole current text; flags of 0 are passed instead of a SPAN_
        // constant.
        val text = SpannableString(binding.openRatingInnerViewButton.text)
        text.setSpan(
            UnderlineSpan(),
            0,
            binding.openRatingInnerViewButton.text.length,
            0
        )
        binding.openRatingInnerViewButton.text = text
        binding.openRatingInnerViewButton.typeface =
            FontRegistry.Medium
        binding.openRatingInnerViewButton.setOnClickListener { showLoadingState() }
        // The buttons run in reverse: ratingButton1 sends 4 and ratingButton4 sends 1.
        binding.ratingButton1.setOnClickListener { submitRating(4); }
        binding.ratingButton2.setOnClickListener { submitRating(3); }
        binding.ratingButton3.setOnClickListener { submitRating(2); }
        binding.ratingButton4.setOnClickListener { submitRating(1); }

        // Both views start hidden until the rating status request answers; successView is
        // INVISIBLE so it keeps its space.
        binding.successView.visibility = View.INVISIBLE;
        binding.ratingView.visibility = View.GONE;

        JobApplicationApi.buildCesReport()
            .setCallback(object : ResultCallback {
                override fun onResult(statusCode: Int, result: Any?) {
                    // The isAdded check stops a late callback from changing views after the
                    // fragment has left its activity. A failed or non-Boolean answer keeps the
                    // rating view GONE.
                    if (this@SuccessWithProfileFragment.isAdded && statusCode == HttpURLConnection.HTTP_OK && result is Boolean) {
                        binding.ratingView.visibility = View.VISIBLE
                        // A true result hides the controls behind openRatingInnerViewButton; false
                        // shows them at once.
                        binding.ratingInnerView.visibility = if (result == true) View.INVISIBLE else View.VISIBLE
                        binding.openRatingInnerViewButton.visibility = if (result == true) View.VISIBLE else View.INVISIBLE
                    }
                }
            })
            .build()
            .get()
    }

    /**
     * Sets every text from translation keys. It runs at the end of onViewCreated, after
     * bindStatusViews, so the translated status here replaces status.getDisplayString().
     */
    override fun onLanguageChanged() {
        super.onLanguageChanged()

        val strings = LocalizationManager.getInstance()
        binding.titleLabel.text = strings.translate("successful_application_normal_title_succesful_applicatio")
        binding.subtitleLabel.text = strings.translate("successful_application_normal_we_have_sent_your_ap")
        binding.statusLabel.text = strings.translate("applications_job_card_status_sent")
        binding.followLabel1.text = strings.translate("successful_application_normal_follow-up")
        binding.followLabel2.text = strings.translate("successful_application_normal_you_can_track_your_a")
        binding.pamInfoLabel.text = strings.translate("application_next_think_about_the_whol")
        binding.ratingSuccessLabel.text = strings.translate("successful_application_normal_thank_you_for_your_f")
        binding.notificationTitle.text = strings.translate("successful_application_normal_request_notification")
        binding.notificationDesc.text = strings.translate("successful_application_normal_dont_miss_out_on_th")
        binding.notificationButton.text = strings.translate("successful_application_normal_cta_request_notification")
        binding.advertisementBlock.setTitle(strings.translate("successful_application_normal_recommended_for_you"))
        binding.ratingViewTitle.text = strings.translate("successful_application_normal_how_did_you_feel_abo")
        binding.ratingViewMessage.text = strings.translate("successful_application_normal_think_about_the_whol")
        binding.ratingViewDescription.text = strings.translate("successful_application_normal_your_feedback_is_han")
        binding.ratingViewHardLabel.text = strings.translate("successful_application_normal_difficult")
        binding.ratingViewEasyLabel.text = strings.translate("successful_application_normal_easy")
        binding.openRatingInnerViewButton.text = strings.translate("successful_application_normal_i_will_rate_the_proc")
    }

    /**
     * Order matters: notificationBlock is hidden before setupNotificationPrompt so only that
     * method's callback can reveal it, and onLanguageChanged runs last so its texts win.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<ToolbarLayout>(R.id.toolbar)
        toolbar.showBackButton()

        val bundleAdvertisement = requireArguments().getSerializable("ApplicationSuccessWithProfileFragment://Extra/Data") as Article
        val toolbarTitle = view.findViewById<TextView>(hu.dalronor.app.R.id.action_bar_title)
        toolbarTitle.text = LocalizationManager.getInstance().translate("successful_application_normal_title_succesful_applicatio")

        val title = view.findViewById<TextView>(R.id.success_title)
        title.setTypeface(FontRegistry.Bold)

        val description = view.findViewById<TextView>(R.id.success_desc)
        description.setTypeface(FontRegistry.regularTypeface)

        val message1 = getString(R.string.application_success_msg1)

        val message2 = getString(R.string.application_success_msg2)
        val message3 = getString(R.string.application_success_msg3)
        val category: FontSpan = FontSpan(FontRegistry.Bold)
        val position = bundleAdvertisement.category
        val url: FontSpan = FontSpan(FontRegistry.Bold)
        var since = ""
        // Builds the message as message1 + category + message2 + url + message3, then bolds
        // category and url by length. For example, "You applied for " (16) + "Driver" (6) + " at "
        // (4) + "ABC" (3) bolds 16 to 22 and 26 to 29.
        since += (message1 + position + message2 + bundleAdvertisement.url + message3)
        val spannable = SpannableString(since)
        // The !! on category and url throws for a null value, even though the concatenation above
        // would accept it.
        spannable.setSpan(category, message1.length, message1.length + bundleAdvertisement.category!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(
            url, message1.length + bundleAdvertisement.category!!.length + message2.length,
            message1.length + bundleAdvertisement.category!!.length + message2.length + bundleAdvertisement.url!!.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        description.text = spannable

        val notificationBlock = view.findViewById<LinearLayout>(R.id.notification_block)
        notificationBlock.visibility = View.GONE;

        val notificationTitle = view.findViewById<TextView>(R.id.notification_title)
        notificationTitle.typeface = FontRegistry.Bold

        val notificationDescription = view.findViewById<TextView>(R.id.notification_desc)
        notificationDescription.typeface = FontRegistry.regularTypeface

        val notificationBtn = view.findViewById<TextView>(R.id.notification_button)
        notificationBtn.typeface = FontRegistry.Bold

        setupNotificationPrompt();

        loadApplicantData();

        setupRatingBar();

        bindStatusViews();
        val islPinnedInTop = bundleAdvertisement.isPinned

        // The info view appears only for articles whose isPinned flag is set.
        binding.pamInfoView.visibility = if (islPinnedInTop) View.VISIBLE else View.GONE;
        binding.pamInfoLabel.typeface = FontRegistry.Medium
        binding.promoteButton.typeface = FontRegistry.Bold
        binding.statisticsButton.typeface = FontRegistry.Bold
        binding.tryPremiumButton.typeface = FontRegistry.Bold
        onLanguageChanged()
    }

    companion object Factory {
        /**
         * Stores the article and flag under the exact keys read by loadApplicantData,
         * submitRating, bindStatusViews, setupNotificationPrompt and onViewCreated, so the keys
         * must change together.
         */
        fun create(advertisement: Article, didAttachDoc: Boolean): SuccessWithProfileFragment {
            val arguments = Bundle()
            arguments.putSerializable(
                "ApplicationSuccessWithProfileFragment://Extra/Data",
                advertisement
            )
            arguments.putBoolean(
                "didAttachDoc",
                didAttachDoc
            )
        var  dialogFragment= SuccessWithProfileFragment()
            dialogFragment!!.setArguments(arguments)
            return dialogFragment
        }
    }
}
