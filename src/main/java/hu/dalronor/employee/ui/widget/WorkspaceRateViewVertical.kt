/*
 * Shows a rating card in a vertical layout and starts or resumes the rating flow from either of
 * its two buttons. bindMissingReview puts a MissingCompanyReviews into the view's tag.
 * openRateDialog reads that tag and either opens rating fragments at once through dispatchStep, or
 * calls ReviewApi.rateContinue and lets RateContinueListener open the screens for the step it
 * returns. findCachedView memoises child lookups in viewCache, and a tap disables the pressed
 * button for 2000 ms.
 */
package hu.dalronor.employee.ui.widget

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import android.content.DialogInterface
import g8.AppActions
import g8.ViewUtils
import hu.dalronor.app.Application
import hu.dalronor.app.R
import hu.dalronor.app.ui.activity.MainActivity
import i8.ReviewApi
import n8.EvaluationsEntity
import n8.RateContinueEntity
import p8.RateStep1Fragment
import p8.RateStep2Fragment
import p8.RateStep3Fragment
import p8.RateStep4Fragment
import u7.AppFonts
import z7.ResultCallback

class WorkspaceRateViewVertical : FrameLayout {

    /**
     * Id-to-view memo filled by findCachedView; null lookups are not stored.
     */
    private var viewCache: MutableMap<Int?, View?> = mutableMapOf<Int?, View?>()

    /**
     * Callback for rateContinue. It turns the reported step into a chain of fragment pushes, or
     * into a confirmation dialog for a finished review.
     */
    internal class RateContinueListener(
        private val activity: MainActivity,
        private val review: EvaluationsEntity.Review,
        private val view: WorkspaceRateViewVertical
    ) : ResultCallback {
        // For "step_4" the chain is step 1, then steps 2 and 3 with true, then step 4 with false.
        // A step other than the handled values leaves the screen as it is. A result that is not a
        // RateContinueEntity fails the cast.
        override fun onSuccess(code: Int, result: Any?) {
            val continueEntity = result as RateContinueEntity
            if (continueEntity.step == "step_1" || continueEntity.step == "step_2") {
                if (!AppActions.canNavigate()) {
                    return
                }
                activity.showFragment(RateStep1Fragment.forCompany(review.company, true))
                activity.showFragment(RateStep2Fragment.newInstance(review, false))
            } else if (continueEntity.step == "step_3") {
                if (!AppActions.canNavigate()) {
                    return
                }
                activity.showFragment(RateStep1Fragment.forCompany(review.company, true))
                activity.showFragment(RateStep2Fragment.newInstance(review, true))
                activity.showFragment(RateStep3Fragment.newInstance(review, false))
            } else if (continueEntity.step == "step_4") {
                if (!AppActions.canNavigate()) {
                    return
                }
                activity.showFragment(RateStep1Fragment.forCompany(review.company, true))
                activity.showFragment(RateStep2Fragment.newInstance(review, true))
                activity.showFragment(RateStep3Fragment.newInstance(review, true))
                activity.showFragment(RateStep4Fragment.newInstance(review, false))
            } else if (continueEntity.step == "finished") {
                // The dialog is built on the card's context. Its positive button dismisses the
                // dialog and opens step 2 with true; its negative button only dismisses it.
                val builder =
                    AlertDialog.Builder(view.context)
                builder.setTitle(R.string.dialog_title_rate)
                builder.setMessage(R.string.dialog_title_rate_warning)
                builder.setPositiveButton(
                    R.string.dialog_next,
                    DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
                        onContinueConfirmed(
                            activity,
                            this.review,
                            dialog as DialogInterface,
                            which
                        )
                    }
                )
                builder.setNegativeButton(
                    R.string.dialog_cancel,
                    DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
                        onCancelDialog(
                            dialog as DialogInterface,
                            which
                        )
                    }
                )
                builder.show()
            }
        }

        private fun onContinueConfirmed(
            activity: MainActivity,
            review: EvaluationsEntity.Review,
            dialog: DialogInterface,
            which: Int
        ) {
            dialog.dismiss()
            activity.showFragment(RateStep2Fragment.newInstance(review, true))
        }

        private fun onCancelDialog(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    /**
     * All three constructors lead into initView.
     */
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    // Opens the rating screens up to the step the review was left at
    private fun dispatchStep(
        review: EvaluationsEntity.Review,
        step: String
    ) {
            // openRateDialog calls this only after confirming that mainActivity is non-null.
            val mainActivity = Application.instance.mainActivity as MainActivity
            // For "step_3" this shows step 1, step 2 with true and step 3 with false. Unmatched
            // strings open nothing.
            when (step) {
                "step_1", "step_2" -> {
                    if (!AppActions.canNavigate()) return

                    mainActivity.showFragment(RateStep1Fragment.forCompany(review.company, true))
                    mainActivity.showFragment(RateStep2Fragment.newInstance(review, false))
                }
                "step_3" -> {
                    if (!AppActions.canNavigate()) return
                    mainActivity.showFragment(RateStep1Fragment.forCompany(review.company, true))
                    mainActivity.showFragment(RateStep2Fragment.newInstance(review, true))
                    mainActivity.showFragment(RateStep3Fragment.newInstance(review, false))
                }
                "step_4" -> {
                    if (!AppActions.canNavigate()) return
                    mainActivity.showFragment(RateStep1Fragment.forCompany(review.company, true))
                    mainActivity.showFragment(RateStep2Fragment.newInstance(review, true))
                    mainActivity.showFragment(RateStep3Fragment.newInstance(review, true))
                    // Here step 4 is opened with false, as the resumed step.
                    mainActivity.showFragment(RateStep4Fragment.newInstance(review, false))
                }
            }
    }

    private fun initView(context: Context) {
        // Uses the vertical card layout, which must contain every id looked up below.
        inflate(context, R.layout.widget_workspace_rate_view_vertical, this)
        // Preview rendering returns here, so fonts, styles and listeners apply only at run time.
        if (isInEditMode) {
            return
        }
        (this.findCachedView(R.id.date) as TextView).setTypeface(AppFonts.secondary())
        (this.findCachedView(R.id.position) as TextView).setTypeface(AppFonts.primary())
        (this.findCachedView(R.id.company) as TextView).setTypeface(AppFonts.secondary())

        (this.findCachedView(R.id.rateButton) as TextView).typeface = AppFonts.primary()
        // The top button gets the primary style and the bottom one the secondary style. Both
        // listeners set below end in openRateDialog.
        ViewUtils.stylePrimaryButton(this.findCachedView(R.id.rateButton) as TextView)
        (this.findCachedView(R.id.rateButtonBottom) as TextView).typeface = AppFonts.primary()
        ViewUtils.styleSecondaryButton(this.findCachedView(R.id.rateButtonBottom) as TextView)

        (this.findCachedView(R.id.rateButton) as TextView).setOnClickListener { view ->
            onRateButtonClick(
                view
            )
        }
        (this.findCachedView(R.id.rateButtonBottom) as TextView).setOnClickListener { view ->
            onRateButtonBottomClick(
                view
            )
        }
    }

    /**
     * Keeps the button unclickable for 2000 ms after a tap. Handler() posts to the calling
     * thread's looper, here the UI thread that delivered the click.
     */
    private fun onRateButtonClick(v: View) {
        v.isClickable = false
        openRateDialog()
        Handler().postDelayed({ restoreClickable(v) }, 2000L)
    }

    private fun restoreClickable(v: View) {
        v.isClickable = true
    }

    /**
     * Same 2000 ms guard for the lower button.
     */
    private fun onRateButtonBottomClick(v: View) {
        v.isClickable = false
        openRateDialog()
        Handler().postDelayed({ restoreClickableBottom(v) }, 2000L)
    }

    private fun restoreClickableBottom(v: View) {
        v.isClickable = true
    }

    /**
     * Nothing happens when no main activity is registered. For a missing-review tag the navigation
     * check runs first. A saved step then builds a Review with only company and companyId for
     * dispatchStep; otherwise step 1 opens in missing-review mode. Any other tag is cast to
     * Review, and its id goes to rateContinue.
     */
    private fun openRateDialog() {
        val activity = Application.instance.mainActivity
        if (activity != null) {
            if (tag is EvaluationsEntity.MissingCompanyReviews) {
                if (!AppActions.canNavigate()) return
                val missingRatings = tag as EvaluationsEntity.MissingCompanyReviews
                if (missingRatings.step != null) {
                    val temp = EvaluationsEntity.Review()
                    temp.company = missingRatings.company
                    // A missing-review item with a step must carry a companyId, because it is
                    // force-unwrapped here.
                    temp.companyId = missingRatings.companyId!!
                    dispatchStep(temp, missingRatings.step!!)
                } else {
                    activity.showFragment(RateStep1Fragment.forMissingReview(missingRatings))
                }
            } else {
                val temp = tag as EvaluationsEntity.Review
                ReviewApi.instance.rateContinue(temp.id).callback(
                    RateContinueListener(
                        activity,
                        temp,
                        this
                    )
                ).build()
                    .execute()
            }
        }
    }

    /**
     * Returns the stored view if present. Otherwise it searches once and stores a non-null result,
     * so a second call for R.id.company skips findViewById.
     */
    fun findCachedView(i: Int): View? =
        viewCache[i] ?: findViewById<View>(i)?.apply { viewCache[i] = this }

    /**
     * Stores the item as the tag for openRateDialog, fills the three text fields and picks which
     * button is visible. Unlike the horizontal card, it changes no margins.
     */
    fun bindMissingReview(
        ratingItem: EvaluationsEntity.MissingCompanyReviews,
        withRateButton: Boolean = true
    ) {
        tag = ratingItem

        (this.findCachedView(R.id.date) as TextView).text = ratingItem.date;
        (this.findCachedView(R.id.position) as TextView).text = ratingItem.position;
        (this.findCachedView(R.id.company) as TextView).text = ratingItem.companyName;

        // Only one button is visible at a time. The label is written to the top button in both
        // cases, and the continue text is chosen when the item has a saved step.
        if (withRateButton) {
            (this.findCachedView(R.id.rateButton) as TextView).visibility = View.VISIBLE
            (this.findCachedView(R.id.rateButtonBottom) as TextView).visibility = View.GONE

        } else {
            (this.findCachedView(R.id.rateButton) as TextView).visibility = View.GONE
            (this.findCachedView(R.id.rateButtonBottom) as TextView).visibility = View.VISIBLE
        }
        (this.findCachedView(R.id.rateButton) as TextView).text =
            if (ratingItem.step != null) "Értékelés folytatása" else "Értékelem"
    }
}
