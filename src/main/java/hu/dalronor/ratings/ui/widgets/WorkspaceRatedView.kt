/*
 * Shows one submitted review as a card with delete and continue-rating actions. bindReview stores
 * the ReviewDetails in the view's tag and fills the labels. Both click handlers read the review
 * back from that tag, so bindReview must run before either button is pressed. Deleting asks for
 * confirmation and calls the API; ReviewDeletedCallback then logs analytics and posts a
 * RatingSubmittedEvent on EventBus. The rate button fetches evaluation details, and
 * RateStepCallback pushes the chain of wizard fragments that matches the returned step.
 */
package hu.dalronor.ratings.ui.widgets

import analytics.AnalyticsTracker
import analytics.ResultCallback
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintSet
import app.ui.binding.WorkspaceRatedViewBinding
import tormeza.TormeZaApi
import org.greenrobot.eventbus.EventBus
import hu.dalronor.app.Application
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.MainActivity
import hu.dalronor.app.R
import hu.dalronor.app.util.AdActions
import ratings.wizard.FreeTextReviewFragment
import ratings.wizard.MyRatingsFragment
import ratings.wizard.RateWizardCompanyFragment
import ratings.wizard.RateWizardPreviewFragment
import ratings.wizard.RateWorkplaceFragment
import app.review.ReviewContainer.ReviewDetails
import app.review.ReviewDraft
import app.settings.RatingSubmittedEvent
import app.util.setTextColorSafe

class WorkspaceRatedView : FrameLayout {

    /**
     * Set in initView, which every constructor calls, so it is ready before any other member can
     * use it.
     */
    private lateinit var binding: WorkspaceRatedViewBinding

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context) {
        // attachToRoot is true, so the layout's views become children of this FrameLayout.
        binding = WorkspaceRatedViewBinding.inflate(LayoutInflater.from(context), this, true)

        // In the layout editor the method stops after inflating, so fonts and click listeners are
        // set only at run time.
        if (isInEditMode) return

        val b = binding
        b.date.typeface = FontRegistry.mediumTypeface
        b.company.typeface = FontRegistry.boldTypeface
        b.position.typeface = FontRegistry.mediumTypeface
        b.ratingValue.typeface = FontRegistry.boldTypeface
        b.fillLabel.typeface = FontRegistry.mediumTypeface

        b.deleteButton.setOnClickListener {
            showDeleteConfirmation(context)
        }

        b.rateButton.setOnClickListener {
            onReviewActionClicked(context, it)
        }
    }

    fun bindReview(review: ReviewDetails) {
        val b = binding

        // The click handlers cast this tag back to ReviewDetails, so they depend on this call
        // having run.
        tag = review
        b.date.text = review.jobTitle
        b.position.text = review.location
        b.company.text = review.employmentType
        b.ratingValue.text = review.rating.toString()

        b.rateButton.visibility = if (review.recommended) VISIBLE else GONE

        // A rating of exactly 0.0 hides both the number and the star. INVISIBLE still keeps their
        // space in the layout.
        if (review.rating == 0.0) {
            b.ratingValue.visibility = INVISIBLE
            b.ratingStar.visibility = INVISIBLE
        } else {
            b.ratingValue.visibility = VISIBLE
            b.ratingStar.visibility = VISIBLE
        }

        // This compares with the text "null", not with a null reference; in that case the status
        // text is cleared.
        if (review.cons != "null") {
            // Context.getColor needs API 23 (M); older versions fall back to black.
            val defaultColor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                context.getColor(R.color.titleTextColor)
            else
                Color.BLACK

            // The status text is looked up in MyRatingsFragment.statusMap. A missing key gives
            // null, so Color.parseColor throws; that and any other exception fall back to
            // defaultColor.
            val colorParsed = try {
                val colorHex = MyRatingsFragment.statusMap[review.cons]
                Color.parseColor(colorHex as String?)
            } catch (e: Exception) {
                defaultColor
            }

            b.status.setTextColorSafe(colorParsed)
            // With SRC_IN the tint recolours the status background in the same colour as its text.
            b.status.background.setTintMode(PorterDuff.Mode.SRC_IN)
            b.status.background.setTint(colorParsed)
            b.status.text = review.cons
        } else {
            b.status.text = ""
        }

        // A non-empty summary shows the fill label and hides the status view. The ConstraintSet is
        // cloned from the container, so the other constraints stay as they are.
        if (review.summary.isNotEmpty()) {
            b.fillLabel.text = review.summary
            b.fillLabel.visibility = VISIBLE
            val set = ConstraintSet().apply {
                clone(b.container)
                setVisibility(R.id.status, INVISIBLE)
            }
            set.applyTo(b.container)
        } else {
            b.fillLabel.visibility = GONE
        }
    }

    /**
     * Only logs the edit event to analytics; it is called just before wizard fragments are pushed.
     */
    private fun reloadRatings() {
        AnalyticsTracker.logCompanyRatingEdit()
    }

    private fun showDeleteConfirmation(context: Context) {
        AlertDialog.Builder(context).apply {
            setTitle(LocalizationManager.sharedInstance.translate("my_ratings_nativ_modal_delete_delete_review"))
            setMessage(LocalizationManager.sharedInstance.translate("my_ratings_nativ_modal_are_you_sure_you_wan"))
            setPositiveButton(LocalizationManager.sharedInstance.translate("my_ratings_nativ_modal_delete_review")) { dialog, _ ->
                dialog.dismiss()
                // The review comes back from the tag; the cast throws if bindReview was never
                // called.
                val review = tag as ReviewDetails
                // The review's tenure, converted to Long, is the id for the delete request; the
                // result goes to ReviewDeletedCallback.
                TormeZaApi.fetchCompanyReviewsById(review.tenure.toLong()).withCallback(ReviewDeletedCallback()).build().delete()
            }
            setNegativeButton(LocalizationManager.sharedInstance.translate("my_ratings_nativ_modal_cancel")) { dialog, _ ->
                dialog.dismiss()
            }
        }.show()
    }

    private fun onReviewActionClicked(context: Context, v: View) {
        // The button stays disabled for 2000 ms, so taps in that window start no extra requests.
        v.isClickable = false
        // Details are requested only when the main activity exists and a review was bound.
        // Otherwise only the click lock below runs.
        val mainActivity = Application.getInstance().mainActivity as MainActivity?
        if (mainActivity != null && tag is ReviewDetails) {
            val review = tag as ReviewDetails
            val api = TormeZaApi.fetchEvaluationDetails(review.tenure.toLong())
            api.withCallback(RateStepCallback(this, mainActivity, review, context)).build().get()
        }
        // The re-enable is posted even when no request was made.
        Handler().postDelayed({
            v.isClickable = true
        }, 2000)
    }

    /**
     * Holds the view, activity, review and context until the evaluation details arrive, then
     * rebuilds the wizard up to the returned step.
     */
    private class RateStepCallback(
        private val ratedView: WorkspaceRatedView,
        private val activity: MainActivity,
        private val review: ReviewDetails,
        private val context: Context
    ) : ResultCallback {

        override fun onResult(code: Int, result: Any?) {
            // Throws ClassCastException if result is not a ReviewDraft; code is never checked.
            val draft = result as ReviewDraft

            // Each later step pushes one more fragment on top of the earlier wizard pages. step_1
            // and step_2 push two, step_3 three and step_4 four. The boolean is true for pages
            // already passed: for step_3 the workplace page gets true and the preview false. Any
            // other text than those handled here does nothing.
            if (draft.text == "step_1" || draft.text == "step_2") {
                // When AdActions.checkReviewAllowed is false, nothing is logged or pushed for this
                // step.
                if (AdActions.checkReviewAllowed()) {
                    ratedView.reloadRatings()
                    activity.pushFragment(
                        RateWizardCompanyFragment.newForProfId(review.score, true)
                    )
                    activity.pushFragment(
                        RateWorkplaceFragment.newInstance(review, false)
                    )
                }
            } else if (draft.text == "step_3") {
                if (AdActions.checkReviewAllowed()) {
                    ratedView.reloadRatings()
                    activity.pushFragment(
                        RateWizardCompanyFragment.newForProfId(review.score, true)
                    )
                    activity.pushFragment(
                        RateWorkplaceFragment.newInstance(review, true)
                    )
                    activity.pushFragment(
                        RateWizardPreviewFragment.newInstance(review, false)
                    )
                }
            } else if (draft.text == "step_4") {
                if (AdActions.checkReviewAllowed()) {
                    ratedView.reloadRatings()

                    activity.pushFragment(
                        RateWizardCompanyFragment.newForProfId(review.score, true)
                    )

                    activity.pushFragment(
                        RateWorkplaceFragment.newInstance(review, true)
                    )

                    activity.pushFragment(
                        RateWizardPreviewFragment.newInstance(review, true)
                    )

                    activity.pushFragment(
                        FreeTextReviewFragment.newInstance(review, true)
                    )
                }
            } else if (draft.text == "finished") {
                // A finished review asks for confirmation first. Accepting logs the edit and
                // reopens only the workplace page.
                AlertDialog.Builder(context).apply {
                    setTitle(R.string.dialog_title_rate)
                    setMessage(R.string.dialog_title_rate_warning)
                    setPositiveButton(R.string.dialog_next) { dialog, _ ->
                        dialog.dismiss()
                        ratedView.reloadRatings()
                        activity.pushFragment(RateWorkplaceFragment.newInstance(review, true))
                    }
                    setNegativeButton(R.string.dialog_cancel) { dialog, _ ->
                        dialog.dismiss()
                    }
                }.show()
            }
        }
    }

    /**
     * Ignores code and result, so it logs and posts the same event for whatever the delete call
     * reports.
     */
    private class ReviewDeletedCallback : ResultCallback {
        override fun onResult(code: Int, result: Any?) {
            AnalyticsTracker.logCompanyRatingDelete()
            EventBus.getDefault().post(RatingSubmittedEvent())
        }
    }
}
