/*
 * A card view that shows one review entry's period, text and employer, and whose two rate buttons
 * open the rating wizard. bind stores the Review in the view's tag and picks which button is
 * visible. A click reads the tag back in openReview. For a Review, a non-null position is treated
 * as a saved step name, and handleStep pushes the wizard screens directly. For a ReviewDetails
 * tag, the step is requested through TormeZaApi, and RateContinueListener pushes the screens when
 * the result arrives.
 */
package hu.dalronor.company.ui.widgets

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import tormeza.TormeZaApi
import app.ui.binding.WorkspaceRateViewBinding
import analytics.ResultCallback
import app.review.ReviewContainer
import app.review.ReviewDraft
import hu.dalronor.app.Application
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.MainActivity
import hu.dalronor.app.R
import hu.dalronor.app.util.AdActions
import app.util.ViewStyler
import ratings.wizard.FreeTextReviewFragment
import ratings.wizard.RateWizardCompanyFragment
import ratings.wizard.RateWizardPreviewFragment
import ratings.wizard.RateWorkplaceFragment

class WorkspaceRateViewVertical : FrameLayout {
    /**
     * Assigned in initViews, which each of the three constructors calls, so it is set before bind
     * or any click handler reads it.
     */
    private lateinit var binding: WorkspaceRateViewBinding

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

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    // Reopens the rating wizard at the step the server reports for a started review.
    private class RateContinueListener(private val activity: MainActivity, private val details: ReviewContainer.ReviewDetails, private val view: WorkspaceRateViewVertical)
        : ResultCallback {
            /**
             * The payload text is matched against the step names. For the step branches, the
             * company screen always gets true. Every later screen gets true except the last one
             * pushed, which gets false. Example: "step_3" pushes company(true), workplace(true),
             * preview(false). Text that matches no branch pushes nothing.
             */
            override fun onResult(statusCode: Int, payload: Any?) {
                // The payload is cast directly to ReviewDraft, and statusCode is not read, so the
                // branch depends only on the draft's text.
                val command = payload as ReviewDraft
                if (command.text == "step_1" || command.text == "step_2") {
                    // Each step branch asks checkReviewAllowed again before pushing. A false
                    // answer leaves the screen stack as it was.
                    if (AdActions.checkReviewAllowed()) {
                        activity.pushFragment(RateWizardCompanyFragment.newForProfId(details.score, true))
                        activity.pushFragment(
                            RateWorkplaceFragment.newInstance(
                                details,
                                false
                            )
                        )
                    }
                } else if (command.text == "step_3") {
                    if (AdActions.checkReviewAllowed()) {
                        activity.pushFragment(RateWizardCompanyFragment.newForProfId(details.score, true))
                        activity.pushFragment(
                            RateWorkplaceFragment.newInstance(
                                details,
                                true
                            )
                        )
                        activity.pushFragment(
                            RateWizardPreviewFragment.newInstance(
                                details,
                                false
                            )
                        )
                    }
                } else if (command.text == "step_4") {
                    if (AdActions.checkReviewAllowed()) {
                        activity.pushFragment(RateWizardCompanyFragment.newForProfId(details.score, true))
                        activity.pushFragment(
                            RateWorkplaceFragment.newInstance(
                                details,
                                true
                            )
                        )
                        activity.pushFragment(
                            RateWizardPreviewFragment.newInstance(
                                details,
                                true
                            )
                        )
                        activity.pushFragment(
                            FreeTextReviewFragment.newInstance(
                                details,
                                false
                            )
                        )
                    }
                } else if (command.text == "finished") {
                    // A finished review is not rebuilt step by step. Confirming the dialog pushes
                    // only the workplace screen with true, and cancel just dismisses it.
                    val alertDialog = AlertDialog.Builder(view.context)
                    alertDialog.setTitle(R.string.dialog_title_rate)
                    alertDialog.setMessage(R.string.dialog_title_rate_warning)
                    alertDialog.setPositiveButton(
                        R.string.dialog_next
                    ) { dialog, which ->
                        dialog.dismiss()
                        activity.pushFragment(
                            RateWorkplaceFragment.newInstance(
                                details,
                                true
                            ))
                    }
                    alertDialog.setNegativeButton(
                        R.string.dialog_cancel
                    ) { dialog, which -> dialog.dismiss() }
                    alertDialog.show()
                }
            }
        }

    // Pushes the wizard screens up to the given saved step.
    private fun handleStep(details: ReviewContainer.ReviewDetails, step: String) {
        // This is the same screen chain as RateContinueListener. An unknown step pushes nothing.
        val activity = Application.instance.mainActivity as MainActivity
        // Example: "step_4" pushes company, workplace(true), preview(true) and free text(false),
        // in that order. checkReviewAllowed is asked here even though openReview already asked it
        // on the Review path.
        if (step == "step_1" || step == "step_2") {
            if (AdActions.checkReviewAllowed()) {
                activity.pushFragment(RateWizardCompanyFragment.newForProfId(details.score, true))
                activity.pushFragment(
                    RateWorkplaceFragment.newInstance(
                        details,
                        false
                    )
                )
            }
        } else if (step == "step_3") {
            if (AdActions.checkReviewAllowed()) {
                activity.pushFragment(RateWizardCompanyFragment.newForProfId(details.score, true))
                activity.pushFragment(
                    RateWorkplaceFragment.newInstance(
                        details,
                        true
                    )
                )
                activity.pushFragment(
                    RateWizardPreviewFragment.newInstance(
                        details,
                        false
                    )
                )
            }
        } else if (step == "step_4") {
            if (AdActions.checkReviewAllowed()) {
                activity.pushFragment(RateWizardCompanyFragment.newForProfId(details.score, true))
                activity.pushFragment(
                    RateWorkplaceFragment.newInstance(
                        details,
                        true
                    )
                )
                activity.pushFragment(
                    RateWizardPreviewFragment.newInstance(
                        details,
                        true
                    )
                )
                activity.pushFragment(
                    FreeTextReviewFragment.newInstance(
                        details,
                        false
                    )
                )
            }
        }
    }

    private fun initViews(context: Context) {
        val inflater = LayoutInflater.from(context)
        // attachToRoot is true, so the inflated layout becomes this view's child with no separate
        // addView.
        binding = WorkspaceRateViewBinding.inflate(inflater, this, true)

        // In the layout editor, fonts, button styling and click handlers are skipped, and only the
        // inflated layout is drawn.
        if (isInEditMode) return

        binding.date!!.setTypeface(FontRegistry.mediumTypeface)
        binding.position!!.setTypeface(FontRegistry.boldTypeface)
        binding.company!!.setTypeface(FontRegistry.mediumTypeface)

        binding.rateButton!!.setTypeface(FontRegistry.boldTypeface)
        ViewStyler.stylePrimaryButton(binding.rateButton)
        binding.rateButtonBottom!!.setTypeface(FontRegistry.boldTypeface)
        ViewStyler.styleSecondaryButton(binding.rateButtonBottom)

        // After a tap the button is unclickable for 2000 ms, so repeated taps in that window do
        // not call openReview again. Handler() posts to the looper of the thread running the
        // click, which is the UI thread.
        binding.rateButton.setOnClickListener { rateButton ->
            rateButton.isClickable = false
            openReview()
            Handler().postDelayed({ rateButton.isClickable = true }, 2000)
        }

        // The bottom button gets the same 2000 ms lock and also leads to openReview. bind only
        // decides which of the two buttons is visible.
        binding.rateButtonBottom.setOnClickListener { rateButtonBottom ->
            rateButtonBottom.isClickable = false
            openReview()
            Handler().postDelayed({ rateButtonBottom.isClickable = true }, 2000)
        }
    }

    /**
     * Dispatches on the tag. A Review is handled here, and any other tag is cast to ReviewDetails
     * and resolved through the API.
     */
    private fun openReview() {
        // With no main activity, the click does nothing.
        val manager = Application.instance.mainActivity ?: return

        if (tag is ReviewContainer.Review) {
            if (AdActions.checkReviewAllowed()) {
                val details = tag as ReviewContainer.Review
                // A non-null position marks a started review. A fresh ReviewDetails takes score
                // from rating and tenure from salary, and position is passed on as the step name.
                if (details.position != null) {
                    val review = ReviewContainer.ReviewDetails()
                    review.score = details.rating
                    review.tenure = details.salary!!
                    val step = details.position
                    handleStep(review, step!!)
                } else {
                    // With no saved step, the wizard starts at the company screen built for
                    // missing reviews.
                    manager.pushFragment(
                        RateWizardCompanyFragment.newForMissingReviews(
                            details
                        )
                    )
                }
            }
        } else {
            // The ReviewDetails tenure, converted to Long, is the id sent to
            // fetchEvaluationDetails. RateContinueListener receives this view, the activity and
            // the same details, and turns the reply into screens.
            val review = tag as ReviewContainer.ReviewDetails
            TormeZaApi.fetchEvaluationDetails(review.tenure.toLong())
                .withCallback(RateContinueListener(manager, review, this))
                .execute()
                .get()
        }
    }

    /**
     * Must run before a click, because openReview reads the tag set here. With isContinue true
     * only the top primary button shows, and with false only the bottom one. Only the top button's
     * text is set: the continue text when position is non-null, otherwise the company-page review
     * text.
     */
    fun bind(missingTormeZa: ReviewContainer.Review, isContinue: Boolean = true) {
        val binding = binding
        tag = missingTormeZa
        binding.date.text = missingTormeZa.getPeriod()
        binding.position.text = missingTormeZa.text
        binding.company.text = missingTormeZa.employer

        if (isContinue) {
            binding.rateButton.visibility = VISIBLE
            binding.rateButtonBottom.visibility = GONE
        } else {
            binding.rateButton.visibility = GONE
            binding.rateButtonBottom.visibility = VISIBLE
        }

        binding.rateButton.text = if (missingTormeZa.position != null)
            LocalizationManager.sharedInstance.translate("continue_review_button")
        else
            LocalizationManager.sharedInstance.translate("company_page_review_button")
    }

}
