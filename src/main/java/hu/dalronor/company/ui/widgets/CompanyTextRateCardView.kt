/*
 * Renders one company feedback as a card. Every constructor calls initViews, which inflates the
 * lateinit binding, sets fonts and localized titles, and wires the rating-breakdown toggle, so it
 * must run before anything else. bindFeedback then fills the views from a CompanyReport.Feedback
 * and wires the like, report and read-more clicks. The positive and negative texts are stored in
 * their view tags during binding, so that expand() can later restore them in full and reveal the
 * culture and advantages sections. The view is registered with the default EventBus only while it
 * is attached to a window.
 */
package hu.dalronor.company.ui.widgets

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.company.CompanyReport
import app.company.api.CompanyApi
import app.company.ui.CompanyReportFeedbackFragment
import app.login.RatingSource
import app.settings.ReportSuccessEvent
import app.settings.UserSession
import app.ui.binding.CompanyTextRateCardBinding
import app.util.FontSpan
import app.util.ViewStyler
import analytics.ResultCallback
import hu.dalronor.app.Application
import hu.dalronor.app.FeatureFlags
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.R
import hu.dalronor.app.ui.widgets.TagView
import hu.dalronor.app.util.LinkSpan
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import app.util.AppUtils

class CompanyTextRateCardView : FrameLayout {

    private lateinit var binding: CompanyTextRateCardBinding
    /**
     * Id of the last feedback passed to bindFeedback; it is written there on each bind.
     */
    private var feedbackId: Int = 0

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initViews(context)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering on attach and unregistering on detach keeps the bus from holding a view that
        // is no longer on screen.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowSuccessReportEvent(event: ReportSuccessEvent) {
    }

    // Cuts the text to the given number of lines and appends a clickable "read more" link.
    private fun truncateText(
        text: String, view: TextView, lines: Int,
        moreText: String, expandText: Boolean = false
    ) {
        view.text = text
        // Only the first text is kept in the tag; later calls leave an existing tag unchanged.
        if (view.tag == null) {
            view.tag = view.text
        }
        val viewTreeObserver: ViewTreeObserver = view.getViewTreeObserver()
        // Line counts and line ends are known only after layout, so the cutting is deferred to the
        // next global layout pass.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val obs: ViewTreeObserver = view.getViewTreeObserver()
                // The listener removes itself first so it runs once per call; otherwise setting
                // the span below would trigger another layout and a repeat of this work.
                obs.removeGlobalOnLayoutListener(this)
                // Resetting to the full text makes the measurement use the complete string rather
                // than an earlier truncated span.
                view.text = text
                var expand = true
                var actionString = ""
                // A limit of zero or less cuts at the end of the first line and never adds a link.
                if (lines <= 0) {
                    val lineEndIndex = view.getLayout().getLineEnd(0)
                    actionString =
                        "${text.subSequence(0, lineEndIndex - (moreText.length + 4) + 1)}... $moreText"
                    expand = false
                } else if (view.lineCount >= lines) {
                    // Example: with lines = 2, a moreText of 9 characters and the second line
                    // ending at index 80, the cut is 80 - 13 + 1 = 68, giving text[0,68) + "... "
                    // + moreText, which is 81 characters long.
                    val lineEndIndex = view.getLayout().getLineEnd(lines - 1)
                    actionString =
                        "${text.subSequence(0, lineEndIndex - (moreText.length + 4) + 1)}... $moreText"
                    // If the last allowed line already ends at the end of the text, everything
                    // fits and no link is shown.
                    if (lineEndIndex >= text.length) {
                        expand = false
                    }
                } else {
                    // Fewer lines than the limit means there is nothing to cut.
                    expand = false
                }
                // When expand is false this span is never applied, so the view keeps the full text
                // set above.
                val span: Spannable = SpannableString.valueOf(SpannableStringBuilder(actionString))
                if (expand) {
                    // The link covers exactly the last moreText.length characters, that is, the
                    // appended moreText.
                    span.setSpan(
                        LinkSpan("more_action", { _ ->
                            if (expandText) {
                                // With expandText, a tap opens the whole card through expand()
                                // instead of only this text view.
                                this@CompanyTextRateCardView.expand()
                            } else {
                                view.maxLines = Int.MAX_VALUE
                                view.text = text
                            }
                        }).apply {
                            setLinkColor(ContextCompat.getColor(context, R.color.buttonBlue))
                        },
                        actionString.length - moreText.length,
                        actionString.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    span.setSpan(
                        FontSpan(FontRegistry.regularTypeface),
                        actionString.length - moreText.length,
                        actionString.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // LinkMovementMethod routes taps on the text to its click spans; without it
                    // the link would not react.
                    view.movementMethod = LinkMovementMethod.getInstance()
                    view.text = span
                }
            }
        })
    }

    /**
     * Binding is meant to be repeatable: the tag, dot and tag-chip containers are cleared before
     * they are refilled. companyName and json are only forwarded to the report screen.
     */
    fun bindFeedback(feedback: CompanyReport.Feedback, companyName: String, json: JSONObject?) {
        binding.apply {
            feedbackId = feedback.feedbackId
            this@CompanyTextRateCardView.apply {
                // The score is shown with a decimal comma, for example 4.5 becomes "4,5".
                ratingValue.text = feedback.evaluationScore.toString().replace(".", ",")
                // Any nonzero highlighted value shows the badge and switches to the company
                // background; zero restores white.
                if (feedback.highlighted != 0) {
                    highLightedByCompany.visibility = View.VISIBLE
                    rootLayout.setBackgroundColor(context.getResources().getColor(R.color.company_bg))
                } else {
                    highLightedByCompany.visibility = View.GONE
                    rootLayout.setBackgroundColor(context.getResources().getColor(android.R.color.white))
                }

                if (feedback.recommended) {
                    recommendToFriends.visibility = View.VISIBLE
                    recommendedTitle.visibility = View.VISIBLE
                } else {
                    recommendToFriends.visibility = View.GONE
                    recommendedTitle.visibility = View.GONE
                }
                companyAnswerInfo.text =
                    "${feedback.answer.advertiserPosition} \u2022 ${feedback.answer.createdAt}"
                // An empty answer hides the whole answer section. Otherwise it is cut to two
                // lines, and because expandText stays false, its link expands only the answer.
                if (feedback.answer.answer.isEmpty()) {
                    bottomView.visibility = View.GONE
                } else {
                    bottomView.visibility = View.VISIBLE
                    companyAnswer.text = feedback.answer.answer
                    truncateText(
                        feedback.answer.answer,
                        companyAnswer,
                        2,
                        LocalizationManager.getInstance()
                            .translate("company_page_anchor_read_more")
                    )
                }

                rateSummary.text = feedback.summary

                val headerInfo = StringBuilder()

                // Each part is added only when it is non-empty and not the literal "null", with a
                // bullet between parts. For example, status "A", an empty createdAtHeader and
                // activity "B" give "A • B".
                if (feedback.employeeStatus.isNotEmpty() && feedback.employeeStatus != "null") {
                    headerInfo.append("${feedback.employeeStatus}")
                }
                if (feedback.createdAtHeader.isNotEmpty() && feedback.createdAtHeader != "null") {
                    if (headerInfo.isNotEmpty()) {
                        headerInfo.append(" \u2022 ")
                    }
                    headerInfo.append(feedback.createdAtHeader)
                }
                if (feedback.activity.isNotEmpty() && feedback.activity != "null") {
                    if (headerInfo.isNotEmpty()) {
                        headerInfo.append(" \u2022 ")
                    }
                    headerInfo.append(feedback.activity)
                }
                if (feedback.workOrder.isNotEmpty() && feedback.workOrder != "null") {
                    if (headerInfo.isNotEmpty()) {
                        headerInfo.append(" \u2022 ")
                    }
                    headerInfo.append(feedback.workOrder)
                }
                if (feedback.locationName.isNotEmpty() && feedback.locationName != "null") {
                    if (headerInfo.isNotEmpty()) {
                        headerInfo.append(" \u2022 ")
                    }
                    headerInfo.append(feedback.locationName)
                }

                rateCategory.text = headerInfo.toString()

                date.text = feedback.createdAtFooter
                useful.text =
                    "${LocalizationManager.getInstance().translate("company_page_useful")} (${feedback.likeCounter})"

                // Logged-in users send a vote; anyone else is handed to the main activity with
                // RatingSource.COMPANY.
                useful.setOnClickListener {
                    if (UserSession.current().isLoggedIn()) {
                        // The button stays unclickable while the request is pending, which blocks
                        // duplicate votes; both result branches enable it again.
                        useful.isClickable = false
                        CompanyApi.submitCompanyVote(feedback.feedbackId)
                            .setCallback(object : ResultCallback {
                                override fun onResult(id: Int, result: Any?) {
                                    // The same vote call is used both ways, and a true result
                                    // flips the local state. For example, a counter of 5 that is
                                    // not yet liked becomes 6 and liked.
                                    if (result as Boolean) {
                                        if (feedback.alreadyLiked) {
                                            feedback.alreadyLiked = false
                                            feedback.likeCounter = feedback.likeCounter - 1
                                        } else {
                                            feedback.alreadyLiked = true
                                            feedback.likeCounter = feedback.likeCounter + 1
                                        }
                                        useful.text =
                                            "${LocalizationManager.getInstance().translate("company_page_useful")} (${feedback.likeCounter})"
                                        useful.isClickable = true
                                    } else {
                                        useful.isClickable = true
                                    }
                                }
                            })
                            .build()
                            .put()
                    } else {
                        (Application.getInstance().mainActivity)?.setProfileSource(RatingSource.COMPANY)
                    }
                }

                // The negative read-more link expands the whole card.
                negativeReadMore.setOnClickListener {
                    this@CompanyTextRateCardView.expand()
                }

                positiveText.text = feedback.positiveFeedback
                // expand() later reads these tags back as the full texts.
                positiveText.setTag(feedback.positiveFeedback)

                negativeText.text = feedback.negativeFeedback
                negativeText.setTag(feedback.negativeFeedback)
                // Clearing first keeps a rebind from duplicating the tag chips.
                cultureBlock.removeAllViews()
                feedback.workExperience.forEach {
                    cultureBlock.addView(
                        TagView(context).apply {
                            setStyle(
                                it,
                                R.drawable.background_tag_salary,
                                context.getResources().getColor(android.R.color.white)
                            )
                        }
                    )
                }

                advantagesBlock.removeAllViews()
                feedback.companyExperience.forEach {
                    advantagesBlock.addView(
                        TagView(context).apply {
                            setStyle(
                                it,
                                R.drawable.background_tag_salary,
                                context.getResources().getColor(android.R.color.white)
                            )
                        }
                    )
                }

                points.removeAllViews()
                // This builds a fixed row of 12 dots of 2dp each. Indices 0 to 10 get a 3dp end
                // margin, so the row spans 12*2 + 11*3 = 57dp with no trailing gap.
                repeat(12) {
                    val dot = ImageView(context).apply {
                        setImageResource(R.drawable.percent_points_bg)
                        scaleType = ImageView.ScaleType.FIT_CENTER
                    }

                    points.addView(dot)

                    // The cast holds only while points hands out LinearLayout.LayoutParams to
                    // added children, as a LinearLayout does.
                    val params = dot.layoutParams as LinearLayout.LayoutParams
                    params.width = AppUtils.dpToPxInt(context, 2)
                    params.height = AppUtils.dpToPxInt(context, 2)

                    if (it < 11) {
                        params.marginEnd = AppUtils.dpToPxInt(context, 3)
                    }

                    dot.layoutParams = params

                }

                // Tapping the score toggles the breakdown in initViews, which is useful only when
                // statements exist.
                ratingValue.isClickable = feedback.scalarStatements.isNotEmpty()

                feedback.scalarStatements.forEachIndexed { index, rate ->
                    try {
                        // Values arrive with a decimal comma, so "3,5" is parsed as 3.5. A value
                        // that fails to parse is skipped together with its separator.
                        rateBlock.addRatingItem(
                            rate.first,
                            rate.second.replace(",", ".").toDouble()
                        )
                        // Separators go between items only, never after the last one.
                        if (index < feedback.scalarStatements.size - 1) {
                            rateBlock.addSeparator()
                        }
                    } catch (e: Exception) {
                    }
                }

                report.visibility = View.VISIBLE
                // The reported state is captured at bind time, so the alpha and click behaviour
                // change only on the next bind.
                val isReported = feedback.reportedByAuthUser || feedback.reportProcessInProgress
                report.alpha = if(isReported) 0.5f else 1f
                report.setOnClickListener {
                    // An already reported feedback shows its status as a tooltip, or an empty one
                    // when the status is null.
                    if (isReported)
                        ViewStyler.showTooltip(report, feedback.reportStatus ?: "")
                    else if (Application.getInstance().mainActivity != null) {
                        // The beta flag opens the report screen even for users who are not logged
                        // in.
                        if (FeatureFlags.isBetaEnabled || UserSession.current().isLoggedIn()) {
                            val fragment = CompanyReportFeedbackFragment.newInstance(
                                companyName,
                                feedback.feedbackId,
                                json.toString()
                            )
                            (Application.getInstance().mainActivity)
                                ?.pushFragment(
                                    fragment
                                )
                        } else {
                            (Application.getInstance().mainActivity)?.setProfileSource(RatingSource.COMPANY)
                        }
                    }
                }

            }
        }
    }


    private fun initViews(context: Context) {
        // The binding is inflated directly into this FrameLayout, so its root becomes this view's
        // child.
        binding = CompanyTextRateCardBinding.inflate(LayoutInflater.from(context), this, true)

        // In the layout editor the method returns early, before FontRegistry and
        // LocalizationManager are used.
        if (isInEditMode) {
            return
        }

        binding.apply {
            ratingValue.typeface = FontRegistry.boldTypeface
            rateSummary.typeface = FontRegistry.boldTypeface
            rateCategory.typeface = FontRegistry.mediumTypeface
            highLightedByCompany.typeface = FontRegistry.boldTypeface
            positiveTitle.typeface = FontRegistry.boldTypeface
            positiveTitle.text =
                LocalizationManager.getInstance().translate("company_page_positives")
            negativeTitle.text =
                LocalizationManager.getInstance().translate("company_page_negatives")
            positiveText.typeface = FontRegistry.mediumTypeface
            negativeTitle.typeface = FontRegistry.boldTypeface
            negativeText.typeface = FontRegistry.mediumTypeface
            negativeReadMore.typeface = FontRegistry.mediumTypeface
            negativeReadMore.text =
                LocalizationManager.getInstance().translate("company_page_anchor_read_more")

            cultureTitle.typeface = FontRegistry.boldTypeface
            advantagesTitle.typeface = FontRegistry.boldTypeface
            cultureTitle.text =
                LocalizationManager.getInstance().translate("company_page_opinions_work_culture")
            advantagesTitle.text =
                LocalizationManager.getInstance().translate("company_page_opinions_advantages")
            recommendedTitle.text =
                LocalizationManager.getInstance().translate("company_page_label_recommended")
            date.typeface = FontRegistry.mediumTypeface
            useful.typeface = FontRegistry.mediumTypeface
            recommendedTitle.typeface = FontRegistry.mediumTypeface
            companyAnswerTitle.typeface = FontRegistry.boldTypeface
            companyAnswerInfo.typeface = FontRegistry.mediumTypeface
            companyAnswer.typeface = FontRegistry.mediumTypeface

            ratingValue.setOnClickListener {
                // Each tap flips the breakdown and its arrow together between shown and gone.
                if (rateBlock.visibility == VISIBLE) {
                    rateBlock.visibility = View.GONE
                    rateBlockArrow.visibility = View.GONE
                } else {
                    rateBlock.visibility = View.VISIBLE
                    rateBlockArrow.visibility = View.VISIBLE

                }
            }
            // The star simply forwards to the score's click, so both toggle the same breakdown.
            star.setOnClickListener {
                ratingValue.performClick()
            }
            rateBlock.applyCardStyle()

        }
    }

    /**
     * This method removes the line limits on the positive and negative texts and shows the culture
     * and advantages sections with their separators.
     */
    private fun expand() {
        binding.negativeReadMore.visibility = View.GONE

        binding.negativeText.maxLines = Int.MAX_VALUE
        // The tags must hold strings, which bindFeedback sets, so expand() requires a prior bind.
        binding.negativeText.text = binding.negativeText.tag as String

        binding.positiveText.maxLines = Int.MAX_VALUE
        binding.positiveText.text = binding.positiveText.tag as String

        binding.cultureIcon.visibility = View.VISIBLE
        binding.cultureTitle.visibility = View.VISIBLE
        binding.cultureBlock.visibility = View.VISIBLE

        binding.advantagesBlock.visibility = View.VISIBLE
        binding.advantagesIcon.visibility = View.VISIBLE
        binding.advantagesTitle.visibility = View.VISIBLE

        binding.separator3.visibility = View.VISIBLE
        binding.separator5.visibility = View.VISIBLE
    }

}
