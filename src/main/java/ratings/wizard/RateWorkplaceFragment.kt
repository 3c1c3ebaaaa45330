/*
 * Runs the second step of a workplace rating wizard, where the user scores a workplace on several
 * star rows and then previews or saves. onViewCreated reads the review details that newInstance
 * put in the arguments. It fills the header from one server call and builds the star rows through
 * loadReviewData. Each star change calls ratingChange, which recomputes the average, shows it only
 * once every row is rated and stores it on the review details. onSaveClicked requires every row to
 * be rated, posts the scores only when some row changed, and then pushes the preview step; the
 * argument keys set in newInstance are read again throughout, so they must stay identical.
 */
package ratings.wizard

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView
import analytics.Analytics
import analytics.AnalyticsTracker
import analytics.ResultCallback
import app.settings.RatingSubmittedEvent
import app.ui.binding.RateWizardBinding
import app.ui.photo.BaseBindingPopupFragment
import app.util.ViewStyler
import app.util.floorDecimal
import tormeza.TormeZaApi
import hu.dalronor.app.Application
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.R
import hu.dalronor.app.ui.widgets.ToolbarLayout
import hu.dalronor.app.util.AdActions
import app.review.ReviewContainer
import hu.dalronor.employee.ui.widget.RateStarsView
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject
import java.net.HttpURLConnection

class RateWorkplaceFragment : BaseBindingPopupFragment<RateWizardBinding>() {

    /**
     * Rebuilds the star rows from the evaluation status for the review's tenure. Each JSON object
     * supplies a label, popover text, a starting value and a key. Existing rows are removed first,
     * so a repeated response does not duplicate them, and a response that is not a JSONArray
     * leaves the container as it was.
     */
    private fun loadReviewData(article: ReviewContainer.ReviewDetails) {

        val binding: RateWizardBinding = binding

        TormeZaApi.fetchEvaluationStatus(article.tenure.toLong()).listener(object : ResultCallback {
            override fun onResult(code: Int, data: Any?) {

                if (data is JSONArray) {

                    binding.startsContainer.removeAllViews()

                    for (i in 0 until data.length()) {
                        val o = data.get(i) as JSONObject
                        val context: Context = binding.startsContainer.getContext()
                        val v = RateStarsView(context)
                        v.setUp(o.optString("label"), o.optString("popover"), o.optInt("value"), this@RateWorkplaceFragment::ratingChange)
                        // The server value is also set as the current rating, so a previously
                        // saved score already counts as filled when ratingChange and onSaveClicked
                        // check for zeros.
                        v.setRating(o.optInt("value"))
                        // The key is kept as a view tag because onSaveClicked uses it to name each
                        // score in the submitted form and in analytics.
                        v.setTag(R.id.tag_data, o.optString("key"))
                        binding.startsContainer.addView(v)
                    }
                }
            }
        }).build().get()
    }

    /**
     * Called by every RateStarsView on change; warning asks for the edit-mode notice, which is
     * shown here but never hidden again.
     */
    private fun ratingChange(warning: Boolean) {
        var isFull = true
        var sum = 0
        var items = 0

        val binding: RateWizardBinding = binding
        binding.startsContainer.let {
            for (i in 0 until it.childCount) {
                val v = it.getChildAt(i)
                if (v is RateStarsView) {
                    val rating: Int = v.getRating()
                    // A zero rating means the row is unrated; it still counts in sum and items.
                    if (rating == 0) {
                        isFull = false
                    }
                    sum += rating
                    items++
                }
            }
        }

        // The summary appears only when no row is zero, yet the average below is computed and
        // stored even for partial input.
        if (isFull) {
            binding.ratingSumBlock.visibility = View.VISIBLE
            binding.titleSumRate.visibility = View.VISIBLE
        } else {
            binding.ratingSumBlock.visibility = View.GONE
            binding.titleSumRate.visibility = View.GONE
        }

        // Ratings 4, 5 and 3 give 12 / 3 = 4.0; ratings 4 and 5 give 4.5. With no rows, 0 / 0.0 is
        // NaN, which skips rounding and clears the summary text.
        val stars = sum / items.toDouble()

        val rating: Double = if (!stars.isNaN()) stars.floorDecimal(1) else stars


        if (rating.isNaN()) {
            binding.ratingSum.text = ""
        } else {
            // For 4.5 the bar gets (4.5 / 5 * 100).toInt() = 90, so the bar runs from 0 to 100.
            binding.progressBar.setProgress((rating / 5 * 100).toInt())
            // The decimal point is shown as a comma, so 4.5 appears as "4,5".
            binding.ratingSum.text = rating.toString().replace(".", ",")

            // The average is stored on the review details read from the arguments;
            // onPreviewClicked later reads rating from the arguments to build its score.
            val article: ReviewContainer.ReviewDetails = requireArguments().getSerializable(
                "RateWizardRateFragment://Extra/Data"
            ) as ReviewContainer.ReviewDetails
            article.rating = rating
        }

        if (warning && requireArguments().getBoolean("RateWizardRateFragment://Extra/Data/EDIT")) {
            binding.warningNext.visibility = View.VISIBLE
        }
    }

    override fun createBinding(): RateWizardBinding {
        return RateWizardBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = view.findViewById<ToolbarLayout>(R.id.toolbar)
        toolbar.showBackButton()
        // Back goes straight to the main activity's onBackPressed, with no check for unsaved
        // ratings.
        toolbar.setBackListener{ onBackClicked(this, it) }

        val binding: RateWizardBinding = binding

        val title = view.findViewById<TextView>(hu.dalronor.app.R.id.action_bar_title)
        title.text = translate("ratings_company_category")

        binding.titleSub.typeface = FontRegistry.instance.getBoldTypeface()
        binding.titleSubDesc.typeface = FontRegistry.instance.getRegularTypeface()
        binding.ratingSum.typeface = FontRegistry.instance.getRegularTypeface()
        binding.titleSection.setHeader(
            "2. " + translate("ratings_job_and_company_title"),
            translate("ratings_work_culture_and_benefits_category"),
            2
        )

        // The arguments must hold a ReviewContainer.ReviewDetails under this key, or the cast
        // throws; newInstance is the path that guarantees it.
        val article = requireArguments().getSerializable("RateWizardRateFragment://Extra/Data") as ReviewContainer.ReviewDetails

        // The summary stays hidden until ratingChange finds every row rated.
        binding.ratingSumBlock.visibility = View.GONE
        binding.titleSumRate.visibility = View.GONE
        binding.titleSumRate.text = translate("ratings_company_summary_review_text")

        // Loads the header text and logo for this evaluation; the result is cast to JSONObject, so
        // any other result type throws inside the callback.
        TormeZaApi.fetchEvaluationById(article.tenure).listener(object : ResultCallback {
            override fun onResult(code: Int, result: Any?) {

                val data = result as JSONObject

                val image = data.optString("image")
                val titleText = data.optString("title")
                val descText = data.optString("subtitle")
                binding.titleSub.setText(titleText)
                binding.titleSubDesc.setText(descText)

                if (image != null) {
                    AdActions.loadImage(image, binding.logo)
                }
            }
        }).build().get()

        binding.previewButton.text = translate("rate_your_workplace_1_cta_ertekelesi_flow_preview")
        binding.previewButton.setOnClickListener{onPreviewClicked(this, article, it)}

        ViewStyler.stylePrimaryButton(binding.nextButton)

        binding.nextButton.apply {
            typeface = FontRegistry.instance.getBoldTypeface()
            text = translate("rate_your_workplace_2_cta_save_and_next")
            setOnClickListener{

                // The companion functions have no fragment receiver, so the binding, fragment and
                // toolbar are passed in explicitly.
                onSaveClicked(binding, this@RateWorkplaceFragment, toolbar, article, it)
            }
        }
        binding.titleSumRate.typeface = FontRegistry.instance.getBoldTypeface()

        Analytics.getInstance().trackScreen("\u00c9rt\u00e9kel\u00e9sek / Munkahely \u00e9rt\u00e9kel\u00e9se - Jobsite.example")
        // The star rows are requested after the header request has been started.
        loadReviewData(article)
    }

    override fun onCleanup() {
        super.onCleanup()
        Analytics.getInstance().trackScreen("\u00c9rt\u00e9kel\u00e9sek / Munkahely \u00e9rt\u00e9kel\u00e9se - Jobsite.example")
    }

    companion object{
        /**
         * Both keys written here are read back by ratingChange, onViewCreated, onPreviewClicked
         * and onSaveClicked.
         */
        fun newInstance(params: ReviewContainer.ReviewDetails, edit: Boolean): RateWorkplaceFragment {
            val fragment = RateWorkplaceFragment()
            val extras = Bundle()
            extras.putSerializable("RateWizardRateFragment://Extra/Data", params)
            extras.putBoolean("RateWizardRateFragment://Extra/Data/EDIT", edit)
            fragment.arguments = extras
            return fragment
        }

        private fun onBackClicked(fragment: RateWorkplaceFragment, v: View) {
            fragment.getMainActivity()?.onBackPressed()
        }

        /**
         * Opens the preview as a dialog for step 2, using the evaluation id from article.tenure
         * and the average that ratingChange stored. If the application's mainActivity is null, the
         * !! throws.
         */
        private fun onPreviewClicked(fragment: RateWorkplaceFragment, article: ReviewContainer.ReviewDetails, v: View) {
            val f = ApplyFragment()
            val review = fragment.requireArguments()
                .getSerializable("RateWizardRateFragment://Extra/Data") as ReviewContainer.ReviewDetails
            f.rateWizardPreviewData = (
                RateWizardPreviewData(
                    2,
                    evaluationId = article.tenure,
                    score = review.rating
                )
            )
            f.show(Application.getInstance().mainActivity!!.supportFragmentManager, f.tag)
        }

        /**
         * Validates the rows, then either submits changed scores and pushes the preview, or pushes
         * it directly when nothing changed.
         */
        private fun onSaveClicked(
            binding: RateWizardBinding,
            fragment: RateWorkplaceFragment,
            toolbar: ToolbarLayout,
            article: ReviewContainer.ReviewDetails,
            v: View
        ) {
            val starsContainer = binding.startsContainer

            var isFull: Boolean = true
            var isChanged = false

            for (i in 0 until starsContainer.getChildCount()) {
                val v = starsContainer.getChildAt(i)
                if (v is RateStarsView) {
                    val rating: Int = v.getRating()
                    if (rating == 0) {
                        isFull = false
                    }

                    if (v.isRatingChanged()) {
                        isChanged = true
                    }
                }
            }

            // With any row unrated, only an error dialog is shown and the button stays clickable.
            if (!isFull) {
                fragment.showDialog(
                    LocalizationManager.getInstance().translate("alert_general_error_title"),
                    fragment.translate("rate_your_workplace_2_error_please_evaluate_all_")
                )
                return
            }

            // The button is disabled so repeated taps cannot submit or push twice; each later path
            // re-enables it.
            v.isClickable = false

            if (isChanged) {
                toolbar.showProgress()

                var key: String = ""

                // The body is {"evaluationId": tenure, "form": {key: score, ...}}.
                val data = JSONObject()
                data.put("evaluationId", article.tenure)

                // names keeps every key and score pair in row order for analytics; if two rows
                // share a key, form keeps only the later score, while names keeps both.
                val names: MutableList<Pair<String, Int>> = ArrayList()

                val form = JSONObject()
                binding.startsContainer.let {
                    for (i in 0 until it.childCount) {
                        val v = it.getChildAt(i)
                        if (v is RateStarsView) {
                            key = v.getTag(R.id.tag_data) as String
                            val value: Int = v.getRating()
                            form.put(key, value)

                            names.add(Pair(key, value))
                        }
                    }
                }
                data.put("form", form)

                TormeZaApi.submitReviewEvaluation(data).listener(object : ResultCallback {
                    override fun onResult(code: Int, result: Any?) {
                        // A refused or failed save stays on this step: the loader is hidden and the
                        // button tappable again for a retry. After a save, with no activity, neither
                        // the progress indicator nor the button state is reset.
                        if (code != HttpURLConnection.HTTP_OK) {
                            toolbar.hideProgress()
                            binding.nextButton.isClickable = true
                            return
                        }
                        // The success steps run only if the main activity is still available.
                        fragment.getMainActivity()?.let {

                            toolbar.hideProgress()

                            AnalyticsTracker.logCompanyRating(names)


                            EventBus.getDefault().post(RatingSubmittedEvent())


                            // Unlike the unchanged path, this call passes true as a third argument
                            // after a successful save.
                            it.pushFragment(
                                RateWizardPreviewFragment.newInstance(
                                    article,
                                    fragment.requireArguments().getBoolean("RateWizardRateFragment://Extra/Data/EDIT"),
                                    true
                                )
                            )

                            // The button becomes clickable again 2000 ms after the next step is
                            // pushed.
                            Handler()
                                .postDelayed({ binding.nextButton.isClickable = true }, 2000L)
                        }
                    }
                }).build().post()
            } else {
                // Unchanged scores are not sent; the wizard moves straight to the preview step,
                // and the button is re-enabled after the same 2000 ms.
                fragment.getMainActivity()?.let {
                    it.pushFragment(
                        RateWizardPreviewFragment.newInstance(
                            article,
                            fragment.requireArguments()
                                .getBoolean("RateWizardRateFragment://Extra/Data/EDIT")
                        )
                    )
                    Handler().postDelayed(
                        { binding.nextButton?.isClickable = true },
                        2000L
                    )
                }
            }
        }


    }

}
