/*
 * Shows one workplace rating card and starts or resumes the rating flow when one of its two
 * buttons is tapped. The view's tag carries the bound item: bindMissingReview stores a
 * MissingCompanyReviews there, and openRateDialog branches on the tag's type. It either opens
 * rating fragments directly through dispatchStep, or asks ReviewApi where an existing review
 * stopped and lets RateContinueListener open the screens. Child views are looked up once and kept
 * in viewCache by findCachedView. Each tap makes its button unclickable for 2000 ms.
 */
package hu.dalronor.employee.ui.widget

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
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

class WorkspaceRateView : FrameLayout {

    /**
     * Maps view ids to views already found. Only non-null lookups are stored, so an id with no
     * view is searched again on every call.
     */
    private var viewCache: MutableMap<Int?, View?> = mutableMapOf<Int?, View?>()

    /**
     * Receives the rateContinue answer and opens the chain of screens for the step the server
     * reports. It keeps the activity, the review and this view so that the finished-case dialog
     * can use the view's context.
     */
    internal class RateContinueListener(
        private val activity: MainActivity,
        private val review: EvaluationsEntity.Review,
        private val view: WorkspaceRateView
    ) : ResultCallback {
        // The result is cast to RateContinueEntity without a check. For "step_3" it shows step 1,
        // step 2 with true and step 3 with false: the earlier step screens get true and the last
        // one gets false. A step string outside the five handled values does nothing.
        override fun onSuccess(code: Int, result: Any?) {
            val continueEntity = result as RateContinueEntity
            if (continueEntity.step == "step_1" || continueEntity.step == "step_2") {
                // The navigation check runs once, before the whole chain, so a refused check shows
                // none of the branch's screens.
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
                // A finished review gets a confirmation dialog instead of navigation. Only its
                // positive button leads on.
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
            // The dialog is dismissed first, then step 2 is opened with true.
            dialog.dismiss()
            activity.showFragment(RateStep2Fragment.newInstance(review, true))
        }

        private fun onCancelDialog(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    /**
     * Every constructor ends in initView, so the layout is inflated and wired whichever
     * constructor is used.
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
            // openRateDialog reaches this only after its own non-null check of mainActivity.
            val mainActivity = Application.instance.mainActivity as MainActivity
            // Only "step_1" to "step_4" match; any other value falls through the when and opens
            // nothing. Example: "step_2" shows step 1 and then step 2 with false, so step 2 is the
            // last screen shown.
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
                    // As in the server-driven path, step 4 is opened with false here.
                    mainActivity.showFragment(RateStep4Fragment.newInstance(review, false))
                }
            }
    }

    private fun initView(context: Context) {
        // Inflates the card layout into this FrameLayout itself; all later lookups search its
        // children.
        inflate(context, R.layout.widget_workspace_rate_view, this)
        // In the layout editor preview the method stops here, so fonts, button styles and click
        // listeners are applied only at run time.
        if (isInEditMode) {
            return
        }
        (this.findCachedView(R.id.date) as TextView).setTypeface(AppFonts.secondary())
        (this.findCachedView(R.id.position) as TextView).setTypeface(AppFonts.primary())
        (this.findCachedView(R.id.company) as TextView).setTypeface(AppFonts.secondary())

        (this.findCachedView(R.id.rateButton) as TextView).typeface = AppFonts.primary()
        // The top button gets the primary style and the bottom one the secondary style. The click
        // listeners set below send both buttons to openRateDialog.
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
     * Makes the button unclickable, starts the rating flow and schedules clickability to come back
     * after 2000 ms, so a second tap within that time is ignored.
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
     * Same guard as onRateButtonClick for the lower button, with its own restore callback.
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
     * Does nothing when the application has no main activity. A MissingCompanyReviews tag with a
     * saved step becomes a fresh Review holding only company and companyId, which goes to
     * dispatchStep; without a step, step 1 opens for the missing review. Any other tag must be a
     * Review, and its id is sent to rateContinue.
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
                    // companyId is force-unwrapped, so a missing-review item that has a step must
                    // carry a company id.
                    temp.companyId = missingRatings.companyId!!
                    dispatchStep(temp, missingRatings.step!!)
                } else {
                    activity.showFragment(RateStep1Fragment.forMissingReview(missingRatings))
                }
            } else {
                val temp = tag as EvaluationsEntity.Review
                // The listener gets this view so that the finished-case dialog can be built on its
                // context.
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
     * Example: the first call for R.id.date runs findViewById and stores the result; later calls
     * return the stored view without searching.
     */
    fun findCachedView(i: Int): View? =
        viewCache[i] ?: findViewById<View>(i)?.apply { viewCache[i] = this }

    /**
     * The tag is set first because openRateDialog reads it to choose the missing-review branch. By
     * default the top button is used.
     */
    fun bindMissingReview(
        ratingItem: EvaluationsEntity.MissingCompanyReviews,
        withRateButton: Boolean = true
    ) {
        tag = ratingItem

        (this.findCachedView(R.id.date) as TextView).text = ratingItem.date;
        (this.findCachedView(R.id.position) as TextView).text = ratingItem.position;
        (this.findCachedView(R.id.company) as TextView).text = ratingItem.companyName;

        // With the top button, four margins are set in dp and the bottom button is hidden;
        // otherwise only the bottom button shows. In both cases the visible button's label depends
        // on whether the item already has a saved step.
        if (withRateButton) {
            // Arguments follow setMargins' order of top, left, right, bottom. Date gets a 4 dp top
            // margin, and company gets 8 dp at the top and the bottom.
            setMargins(findViewById<TextView>(R.id.date), 4, 0, 0, 0)
            setMargins(findViewById<TextView>(R.id.position), 8, 0, 0, 0)
            setMargins(findViewById<TextView>(R.id.company), 8, 0, 0, 8)
            setMargins(findViewById<TextView>(R.id.rateButton), 0, 0, 0, 0)
            (this.findCachedView(R.id.rateButton) as TextView).visibility = View.VISIBLE
            (this.findCachedView(R.id.rateButtonBottom) as TextView).visibility = View.GONE
            (this.findCachedView(R.id.rateButton) as TextView).text =
                if (ratingItem.step != null) "Értékelés folytatása" else "Értékelem"
        } else {
            (this.findCachedView(R.id.rateButton) as TextView).visibility = View.GONE
            (this.findCachedView(R.id.rateButtonBottom) as TextView).visibility = View.VISIBLE
            (this.findCachedView(R.id.rateButtonBottom) as TextView).text =
                if (ratingItem.step != null) "Értékelés folytatása" else "Értékelem"
        }
    }

    /**
     * Converts each dp value to pixels with the display density and truncates. At density 2.75, 8
     * dp gives 22 px and 4 dp gives 11 px. The view's layout params must already be
     * MarginLayoutParams, or the cast throws.
     */
    fun setMargins(v: View, top: Int, left: Int, right: Int, bottom: Int) {
        val lp = v.layoutParams as ViewGroup.MarginLayoutParams
        lp.leftMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            left.toFloat(),
            resources.displayMetrics
        ).toInt()
        lp.topMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            top.toFloat(),
            resources.displayMetrics
        ).toInt()
        lp.rightMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            right.toFloat(),
            resources.displayMetrics
        ).toInt()
        lp.bottomMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            bottom.toFloat(),
            resources.displayMetrics
        ).toInt()
        // Assigning the params back makes the view request a new layout with the new margins.
        v.layoutParams = lp;
    }
}
