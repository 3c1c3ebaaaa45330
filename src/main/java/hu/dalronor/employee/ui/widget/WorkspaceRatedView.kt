/*
 * Shows one submitted review as a card and lets the user delete it or continue rating it. bind
 * copies the review's fields into the inflated layout and stores the review as the view's tag,
 * which both button handlers read back when tapped. Delete opens a confirmation dialog, and
 * confirming sends a delete request whose callback refreshes the list and posts a
 * ReviewDeletedEvent. Continue asks the server which step the rating has reached, and
 * RateStepCallback dispatches actions to the main activity for that step, or asks the user to
 * confirm first when the rating is finished.
 */
package hu.dalronor.employee.ui.widget

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import api.RatingApi
import common.AppFonts
import common.ViewTints
import core.Navigator
import core.ResultCallback
import org.greenrobot.eventbus.EventBus
import entity.EvaluationsEntity
import entity.RateContinueEntity
import events.ReviewDeletedEvent
import hu.dalronor.app.Application
import hu.dalronor.app.R
import hu.dalronor.app.ui.activity.MainActivity
import screens.ColorCatalog
import screens.RatingActions
import screens.Step3Action
import screens.Step4Action
import screens.StepActions
import utils.AppActions

class WorkspaceRatedView : FrameLayout {
    /**
     * Child views keyed by id and filled only by findCachedView; a failed lookup is not stored, so
     * it is tried again on the next call.
     */
    private var viewCache = mutableMapOf<Int, View>()

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context)
    }

    /**
     * The layout is inflated into this frame, so every id below is searched among its children. In
     * the layout editor it stops after inflating, before the fonts and listeners. The listeners
     * are set once and read the review from the tag at tap time, so they follow each later bind.
     */
    private fun initViews(context: Context) {
        inflate(context, R.layout.widget_workspace_rated_view, this)
        if (isInEditMode) {
            return
        }

        (findCachedView(R.id.ratedTitle)!! as TextView).typeface = AppFonts.bold()
        (findCachedView(R.id.ratedDate)!! as TextView).typeface = AppFonts.regular()
        (findCachedView(R.id.ratedCompany)!! as TextView).typeface = AppFonts.bold()
        (findCachedView(R.id.ratingValue)!! as TextView).typeface = AppFonts.regular()
        (findCachedView(R.id.ratedComment)!! as TextView).typeface = AppFonts.bold()

        (findCachedView(R.id.deleteRating)!! as ImageView).setOnClickListener { v -> showDeleteDialog(context, this@WorkspaceRatedView, v) }
        (findCachedView(R.id.continueRating)!! as ImageView).setOnClickListener { v -> onRateClick(this@WorkspaceRatedView, context, v) }
    }

    companion object {
        /**
         * Reloads the current screen through Navigator rather than rebinding the card; the
         * argument only selects which instance's reload runs.
         */
        fun refresh( review: WorkspaceRatedView) {
            review.reload()
        }

        /**
         * Both buttons dismiss the dialog, and only the positive one goes on to deleteReview.
         */
        private fun showDeleteDialog(context: Context, rated: WorkspaceRatedView, view: View) {
            val dialog = AlertDialog.Builder(context)
            dialog.setTitle(R.string.dialog_title_rate_delete)
            dialog.setMessage(R.string.dialog_title_rate_delete_message)
            dialog.setPositiveButton(R.string.dialog_title_rate_delete) { dialogInterface, which ->
                deleteReview(rated, dialogInterface, which)
            }
            dialog.setNegativeButton(R.string.dialog_cancel) { dialogInterface, which ->
                dismissDialog(dialogInterface, which) }
            dialog.show()
        }

        private fun deleteReview( rated: WorkspaceRatedView, dialogInterface: DialogInterface, which: Int) {
            dialogInterface.dismiss()
            // bind must have run before delete is tapped, because the tag is cast to the review
            // whose id is deleted.
            val review = rated.tag as EvaluationsEntity.Review
            // ReviewDeletedCallback receives the result and acts without looking at the status.
            RatingApi.deleteRating(review.id()).then(ReviewDeletedCallback()).build().execute()
        }

        private fun dismissDialog(dialogInterface: DialogInterface, which: Int) {
            dialogInterface.dismiss()
        }

        private fun onRateClick(rated: WorkspaceRatedView, context: Context, view: View) {
            // The button is disabled before the checks below, and re-enabling is posted in every
            // case, so repeated taps are blocked for 2000 ms even when no request is sent.
            view.isClickable = false

            val activity = Application.instance.activity()
            // The request is sent only when the app has a current activity and bind has set a
            // review as the tag.
            if (activity != null && rated.tag is EvaluationsEntity.Review) {
                val review = rated.tag as EvaluationsEntity.Review
                RatingApi.continueRating(review.id())
                        .then(RateStepCallback(rated, activity, review, context))
                        .build().start()
            }
            // Blocks repeated taps until the delay has passed
            Handler().postDelayed({ enableClick(view) }, 2000)
        }

        /**
         * Runs on the Handler 2000 ms after a tap and makes the continue button respond again.
         */
        private fun enableClick(view: View) {
            view.isClickable = true
        }
    }

    /**
     * Returns the cached view when present; otherwise it searches with findViewById and stores
     * only a non-null result, so an id with no matching child returns null on every call.
     */
    fun findCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }

        return view
    }

    fun bind(review: EvaluationsEntity.Review) {
        // The tag is set first so that the delete and continue handlers always act on the most
        // recently bound review.
        tag = review

        (findCachedView(R.id.ratedTitle)!! as TextView).text = review.title()
        (findCachedView(R.id.ratedCompany)!! as TextView).text = review.company()

        (findCachedView(R.id.ratedDate)!! as TextView).text = review.date()
        (findCachedView(R.id.ratingValue)!! as TextView).text = review.rating().toString()

        (findCachedView(R.id.continueRating)!! as ImageView).visibility = if (review.isEditable) View.VISIBLE else View.GONE

        // Only a rating of exactly 0.0 hides the value and icon. INVISIBLE keeps their space, so
        // the rest of the card does not shift.
        if (review.rating() == 0.0) {
            (findCachedView(R.id.ratingValue)!! as TextView).visibility = View.INVISIBLE
            (findCachedView(R.id.ratingIcon)!! as ImageView).visibility = View.INVISIBLE
        } else {
            (findCachedView(R.id.ratingValue)!! as TextView).visibility = View.VISIBLE
            (findCachedView(R.id.ratingIcon)!! as ImageView).visibility = View.VISIBLE
        }

        // When the name is the text "null", the label is cleared and not tinted.
        val colorName = review.colorName()
        if (colorName != "null") {
            var color: Int
            // The default color comes from the titleTextColor resource on API 23 and above, where
            // Context.getColor exists, and is black on older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                color = context.getColor(R.color.titleTextColor)
            } else {
                color = Color.BLACK
            }
            // Falls back to the default color when the name has no known color
            try {
                // Looks the name up in ColorCatalog.colors. A failure in the lookup or in parsing
                // is swallowed by the empty catch, which leaves the default color in place.
                color = Color.parseColor(ColorCatalog.colors[colorName])
            } catch (ex: Exception) {
            }

            // The color goes to the label through ViewTints and to its background with SRC_IN,
            // which fills the background's visible pixels with the color.
            ViewTints.tint(findCachedView(R.id.colorLabel)!! as TextView, color)
            (findCachedView(R.id.colorLabel)!! as TextView).background.setTintMode(PorterDuff.Mode.SRC_IN)
            (findCachedView(R.id.colorLabel)!! as TextView).background.setTint(color)

            (findCachedView(R.id.colorLabel)!! as TextView).text = colorName
        } else {
            (findCachedView(R.id.colorLabel)!! as TextView).text = ""
        }

        // A non-empty comment is shown and the status view is hidden; an empty one only removes
        // the comment with GONE.
        if (review.comment().length > 0) {
            (findCachedView(R.id.ratedComment)!! as TextView).text = review.comment()
            (findCachedView(R.id.ratedComment)!! as TextView).visibility = View.VISIBLE
            // The hide is done through a ConstraintSet cloned from the container, so applying it
            // hides status while leaving the other constraints as they were.
            val constraint = ConstraintSet()
            constraint.clone(findCachedView(R.id.ratedContainer)!! as ConstraintLayout)
            constraint.setVisibility(R.id.status, View.INVISIBLE)
            constraint.applyTo(findCachedView(R.id.ratedContainer)!! as ConstraintLayout)
        } else {
            (findCachedView(R.id.ratedComment)!! as TextView).visibility = View.GONE
        }

    }


    /**
     * Keeps the card, activity, review and context captured at tap time, and acts on the step the
     * server reports for the rating.
     */
    private class RateStepCallback:ResultCallback {
        private val view: WorkspaceRatedView
        private val activity: MainActivity
        private val review: EvaluationsEntity.Review
        private val context: Context

        constructor(view: WorkspaceRatedView, activity: MainActivity, review: EvaluationsEntity.Review, context: Context){
            this.view = view
            this.activity = activity
            this.review = review
            this.context = context
        }

        override fun onResult(status: Int, data: Any?) {
            // The result data must be a RateContinueEntity, or the cast throws.
            val continueEntity = data as RateContinueEntity
            // Each later step repeats the actions of the earlier ones. step_1 and step_2 dispatch
            // stepDone(false); step_3 dispatches stepDone(true) and Step3Action(false); step_4
            // dispatches Step3Action(true) and adds Step4Action(true). All three mark the rating
            // and refresh only when AppActions.canProceed passes, and any other step value does
            // nothing.
            if (continueEntity.step() == "step_1" || continueEntity.step() == "step_2") {
                if (AppActions.canProceed()) {
                    WorkspaceRatedView.refresh(view)
                    activity.dispatch(RatingActions.markRated(review.ratingId(), true))
                    activity.dispatch(StepActions.stepDone(review, false))
                }
            }else if (continueEntity.step() == "step_3") {
                if (AppActions.canProceed()) {
                    WorkspaceRatedView.refresh(view)
                    activity.dispatch(RatingActions.markRated(review.ratingId(), true))
                    activity.dispatch(StepActions.stepDone(review, true))
                    activity.dispatch(Step3Action.create(review, false))
                }
            }else if (continueEntity.step() == "step_4") {
                if (AppActions.canProceed()) {
                    WorkspaceRatedView.refresh(view)
                    activity.dispatch(RatingActions.markRated(review.ratingId(), true))
                    activity.dispatch(StepActions.stepDone(review, true))
                    activity.dispatch(Step3Action.create(review, true))
                    activity.dispatch(Step4Action.create(review, true))
                }
            }else if (continueEntity.step() == "finished") {
                // A finished rating is not checked with canProceed; the user must confirm in this
                // dialog before anything is dispatched.
                val dialog = AlertDialog.Builder(context)
                dialog.setTitle(R.string.dialog_title_rate)
                dialog.setMessage(R.string.dialog_title_rate_warning)
                dialog.setPositiveButton(R.string.dialog_next) { dialogInterface, which ->
                    onConfirmNext(view, activity, review, dialogInterface, which)
                }
                dialog.setNegativeButton(R.string.dialog_cancel) { dialogInterface, which ->
                    onCancelNext(dialogInterface, which)
                }
                dialog.show()
            }
        }

        companion object {
            /**
             * Dismisses the dialog, reloads the screen and dispatches stepDone(true), without the
             * markRated action that the step branches send.
             */
            private fun onConfirmNext(view: WorkspaceRatedView, activity: MainActivity, review: EvaluationsEntity.Review, dialogInterface: DialogInterface, which: Int) {
                dialogInterface.dismiss()
                refresh(view)
                activity.dispatch(StepActions.stepDone(review, true))
            }

            private fun onCancelNext(dialogInterface: DialogInterface, which: Int) {
                dialogInterface.dismiss()
            }
        }
    }

    /**
     * Ignores both status and data, so each result refreshes the list and posts a
     * ReviewDeletedEvent on the default EventBus.
     */
    class ReviewDeletedCallback:ResultCallback {
        override fun onResult(status: Int, data: Any?) {
            Navigator.refreshList()
            EventBus.getDefault().post(ReviewDeletedEvent())
        }
    }

    /**
     * Used only through refresh.
     */
    private fun reload() {
        Navigator.reloadCurrent()
    }
}
