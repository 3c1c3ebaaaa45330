/*
 * Shows the signed-in user's workplace ratings, the review-status legend and up to three
 * workplaces still waiting for a review. When the view is created, loadStatuses fetches the status
 * options and adds one legend row per status. Only after a successful response does it call
 * loadRatings, which fetches the review summary and rebuilds both rating lists. Pull-to-refresh
 * and RatingSubmittedEvent, received only between onStart and onStop, also rerun loadRatings. The
 * link for rating another workplace opens the rating wizard for signed-in users and disables
 * itself for two seconds after each tap.
 */
package ratings.wizard

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import analytics.Analytics
import analytics.ResultCallback
import app.review.ReviewContainer
import app.review.ReviewContainer.Review
import app.settings.RatingSubmittedEvent
import app.settings.UserSession
import app.ui.binding.MyRatingsBinding
import app.ui.photo.BaseBindingPopupFragment
import app.util.postAction
import app.util.setTextColorSafe
import tormeza.TormeZaApi
import hu.dalronor.app.Application
import hu.dalronor.app.AnalyticsTracker
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.R
import hu.dalronor.app.util.AdActions
import hu.dalronor.company.ui.widgets.WorkspaceRateViewVertical
import hu.dalronor.ratings.ui.widgets.WorkspaceRatedView
import java.net.HttpURLConnection
import org.json.JSONObject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyRatingsFragment : BaseBindingPopupFragment<MyRatingsBinding>() {

    companion object {
        /**
         * Shared by every instance and keyed by status label, with the raw color string as the
         * value. It is cleared at the start of each successful options response. If two statuses
         * share a label, the later one overwrites the earlier.
         */
        val statusMap = mutableMapOf<String, String?>()
    }

    /**
     * The binding is captured before the request starts, so the callback adds rows to the
     * statusesRoot that existed when the call was made.
     */
    private fun loadStatuses() {
        val b = binding

        TormeZaApi
            .fetchReviewOptions()
            .setCallback(object: ResultCallback {
                override fun onResult(code: Int, result: Any?) {
                    // Responses that arrive after the fragment is detached are dropped before they
                    // touch the views.
                    if(!isAdded) return
                    if(code == HttpURLConnection.HTTP_OK) {
                        val jsonResult:JSONObject = result as JSONObject
                        val statuses: Iterator<String> = jsonResult.keys()
                        statusMap.clear()
                        while (statuses.hasNext()) {
                            val status = statuses.next()
                            val statusObj = jsonResult.optJSONObject(status)
                            // Entries whose value is not a JSON object are skipped, so they add
                            // neither a map entry nor a legend row.
                            if (statusObj != null) {
                                val statusColorStr = statusObj.optString("color")
                                val statusStr = statusObj.optString("label")
                                val statusDescStr = statusObj.optString("text")
                                statusMap.put(statusStr, statusColorStr)

                                // The row is inflated with the container as parent so its layout
                                // params resolve, but with attachToRoot false because it is
                                // attached after it has been filled in.
                                val view = LayoutInflater.from(b.statusesRoot.context).inflate(R.layout.widget_moderation_status, b.statusesRoot, false)
                                val statusView = view.findViewById<TextView>(R.id.status)
                                val statusDescView = view.findViewById<TextView>(R.id.status_desc)
                                var statusColor = b.statusesRoot.context.resources.getColor(R.color.titleTextColor)
                                try {
                                    statusColor = Color.parseColor(statusColorStr)
                                } catch (e: Exception) {
                                    // an invalid color keeps the default title color
                                }
                                statusView.setTextColorSafe(statusColor)

                                // SRC_IN keeps the shape of the background drawable and paints it
                                // entirely in the status color, the same color as the label text.
                                statusView.background.setTintMode(PorterDuff.Mode.SRC_IN)
                                statusView.background.setTint(statusColor)
                                statusView.text = statusStr
                                statusDescView.movementMethod = LinkMovementMethod.getInstance()
                                // The description is HTML, and the LinkMovementMethod set above
                                // makes its links tappable.
                                statusDescView.text = Html.fromHtml(statusDescStr)

                                b.statusesRoot.addView(view)
                            }

                        }
                        // The ratings are requested only after the status options succeed, so
                        // legend rows always exist before the first rating list is built.
                        loadRatings()
                    }
                }
            })
            .addLanguageParam()
            .get()
    }

    override fun createBinding(): MyRatingsBinding {
        return MyRatingsBinding.inflate(layoutInflater)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRatingEvent(event: RatingSubmittedEvent) {
        // postAction defers the reload instead of running it inside the event dispatch.
        postAction { loadRatings() }
    }

    override fun onStart() {
        super.onStart()
        // Registering in onStart and unregistering in onStop means rating events posted while the
        // fragment is stopped are not received.
        EventBus.getDefault().register(this)
    }


    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding

        b.toolbar.toolbar.showBackButton()
        view.findViewById<TextView>(R.id.action_bar_title).text = translate("my_ratings_title")
        // A refresh reloads only the ratings, not the status legend.
        b.swipeToRefreshRatings.setOnRefreshListener { loadRatings() }

        b.ratingTopTitle.text = translate("my_ratings_help_text")

        val fontRegistry = FontRegistry.instance
        b.ratingTopTitle.typeface = fontRegistry.regularTypeface
        b.reviewOtherWorkplace.typeface = fontRegistry.regularTypeface


        b.reviewOtherWorkplaceTitle.typeface = fontRegistry.boldTypeface
        b.statusDescription.typeface = fontRegistry.boldTypeface
        b.statusDescription.text = translate("my_ratings_legend")


        b.reviewOtherWorkplaceTitle.text = translate("my_ratings_rate_an_other_workplace_text");
        b.reviewOtherWorkplace.text = translate("my_ratings_rate_an_other_workplace_link")
        b.statusAccepted.typeface = fontRegistry.regularTypeface
        b.statusAcceptedDesc.typeface = fontRegistry.regularTypeface

        b.statusUnderConfirmation.typeface = fontRegistry.regularTypeface
        b.statusUnderConfirmationDesc.typeface = fontRegistry.regularTypeface

        b.statusSaved.typeface = fontRegistry.regularTypeface
        b.statusSavedDesc.typeface = fontRegistry.regularTypeface

        b.statusDeclined.typeface = fontRegistry.regularTypeface
        b.statusDeclinedDesc.typeface = fontRegistry.regularTypeface

        b.statusSuspended.typeface = fontRegistry.regularTypeface
        b.statusSuspendedDesc.typeface = fontRegistry.regularTypeface

        b.missingRatings.typeface = fontRegistry.boldTypeface
        b.missingRatings.text = translate("my_ratings_you_havent_reviewed_text")

        b.reviewOtherWorkplace.setOnClickListener {
            AnalyticsTracker().logErtekeleseimMasikTap()
            // The link stays disabled on both branches below, because the re-enable is scheduled
            // after the if/else.
            b.reviewOtherWorkplace.setClickable(false)

            if (UserSession.getSession().isLoggedIn) {
                val mainActivity = Application.instance.mainActivity
                // If there is no main activity, or AdActions.checkReviewAllowed returns false, the
                // tap does nothing beyond the analytics call and the two-second lock.
                if (mainActivity != null && AdActions.checkReviewAllowed()) {
                    mainActivity.pushFragment(RateWizardCompanyFragment())
                }
            } else {
                showDialogByTitleRes(
                    LocalizationManager.getInstance().translate("alert_general_error_title"),
                    R.string.rate_login
                )
            }
            // re-enable the link after a short delay to block repeated taps
            val handler = Handler()
            // Handler() binds to the looper of the current thread, which is the main thread inside
            // a click listener, so the view is touched on the UI thread.
            handler.postDelayed({ b.reviewOtherWorkplace.setClickable(true) }, 2000)
        }

        // Existing rows are removed so that the container holds only the rows built from the next
        // options response.
        b.statusesRoot.removeAllViews()

        loadStatuses()

        // onCleanup is called directly here, which records the screen view each time the view is
        // created.
        onCleanup()
    }

    override fun onCleanup() {
        super.onCleanup()
        Analytics.getInstance().trackScreen("Értékeléseim - Jobportal.example")
    }

    private fun loadRatings() {
        val b = binding
        // ratingLoggedIn is made visible in both branches, even when the user is not signed in.
        b.ratingLoggedIn.visibility = View.VISIBLE
        if (UserSession.getSession().isLoggedIn) {
            TormeZaApi
                .fetchReviewSummary()
                .setCallback(object : ResultCallback {
                    override fun onResult(code: Int, result: Any?) {
                        if (!isAdded) return
                        // The refresh spinner stops for any response, but the lists are rebuilt
                        // only when the result is a ReviewContainer. Any other result leaves the
                        // previous content on screen.
                        b.swipeToRefreshRatings.isRefreshing = false
                        if (result is ReviewContainer) {
                            b.ratingsBlock.clearContent()
                            if (result.comments.isEmpty()) {
                                b.ratingsBlock.visibility = View.GONE
                                b.missingRatings.visibility = View.VISIBLE
                            } else {
                                b.missingRatings.visibility = View.GONE
                                b.ratingsBlock.visibility = View.VISIBLE
                                // A separator is added before every item except the first, so
                                // three comments produce three rated views and two separators.
                                for ((idx: Int, review: ReviewContainer.ReviewDetails) in result.comments.withIndex()) {
                                    if (idx > 0) {
                                        b.ratingsBlock.addSeparator()
                                    }
                                    val ctx = b.ratingsBlock.context
                                    val view = WorkspaceRatedView(ctx)
                                    view.bindReview(review)
                                    b.ratingsBlock.appendView(view)
                                }
                            }
                            b.missingRatingsBlock.removeAllViews()
                            if (result.reviews.isEmpty()) {
                                b.missingRatingsBlock.visibility = View.GONE
                            } else {
                                b.missingRatingsBlock.visibility = View.VISIBLE
                                var idx = 0;
                                for (review: ReviewContainer.Review in result.reviews) {
                                    // only the first three workplaces are offered
                                    if (idx > 2) {
                                        break
                                    }
                                    val ctx = b.missingRatingsBlock.context
                                    val view = WorkspaceRateViewVertical(ctx)
                                    // The vertical rate view is bound with false and given a
                                    // bordered shadow background so each card stands apart within
                                    // missingRatingsBlock.
                                    view.bind(review, false)
                                    view.setBackgroundResource(R.drawable.background_white_gray_border_shadow)
                                    b.missingRatingsBlock.addView(view)
                                    ++idx
                                }
                            }
                        }
                    }
                })
                .addLanguageParam()
                .get()

        } else {
            // Signed-out state: both lists are emptied and hidden, only the missing-ratings
            // message is shown, and any running refresh is stopped because no request is made.
            b.missingRatings.visibility = View.VISIBLE
            b.ratingsBlock.clearContent()
            b.ratingsBlock.visibility = View.GONE
            b.missingRatingsBlock.removeAllViews()
            b.missingRatingsBlock.visibility = View.GONE
            b.swipeToRefreshRatings.isRefreshing = false
        }
    }
}
