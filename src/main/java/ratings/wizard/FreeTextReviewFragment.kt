/*
 * Runs the written-review step of the rating wizard. It collects a short summary, positive and
 * negative feedback and a legal checkbox, and enables submit only when all four pass.
 * onViewCreated loads the evaluation header and suggestion tags from TormeZaApi, wires the three
 * text fields and the checkbox to updateSubmitButton, and wires two submit paths: full text or no
 * text. Both paths post to the API and, on HTTP 200, fetch the fill status. They then post
 * RatingSubmittedEvent and hand the result to RateWizardFinishedFragment. The edit flags from the
 * arguments decide whether the no-text block is shown.
 */
package ratings.wizard

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import analytics.Analytics
import analytics.AnalyticsTracker
import analytics.ResultCallback
import app.review.ReviewContainer
import app.settings.RatingSubmittedEvent
import app.ui.binding.FragmentRateWizardFreeTextBinding
import app.ui.photo.BaseBindingPopupFragment
import app.util.AppUtils
import app.util.ViewStyler
import tormeza.TormeZaApi
import org.greenrobot.eventbus.EventBus
import hu.dalronor.app.Application
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.R
import hu.dalronor.app.ui.widgets.TagView
import hu.dalronor.app.util.AdActions
import java.net.HttpURLConnection
import org.json.JSONObject

/**
 * Popup fragment for the free-text step; all of its state lives in the inflated binding and the
 * fragment arguments, with no fields of its own.
 */
class FreeTextReviewFragment: BaseBindingPopupFragment<FragmentRateWizardFreeTextBinding>() {

    companion object {
        /**
         * Stores the review details and both edit flags in the argument Bundle so they are
         * restored with the fragment; onViewCreated reads them back under the same keys, so any
         * key change must be made in both places.
         */
        fun newInstance(params: ReviewContainer.ReviewDetails, isEdit: Boolean = false, isEdited: Boolean = false): FreeTextReviewFragment {
            return FreeTextReviewFragment().also {
                it.arguments = Bundle().also {
                    it.putSerializable("RateWizardFreeTextFragment://Extra/Data", params)
                    it.putBoolean("RateWizardFreeTextFragment://Extra/Data/EDIT", isEdit)
                    it.putBoolean("RateWizardFreeTextFragment://Extra/Data/EDITED", isEdited)
                }
            }
        }
    }

    /**
     * Inflates the view binding with the fragment's own layoutInflater and no parent, so layout
     * params come from the popup container.
     */
    override fun createBinding(): FragmentRateWizardFreeTextBinding {
        return FragmentRateWizardFreeTextBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Captures the binding in a local so every callback and listener below refers to the same
        // instance.
        val binding = binding
        val data = requireArguments().getSerializable("RateWizardFreeTextFragment://Extra/Data") as ReviewContainer.ReviewDetails

        binding.toolbar.toolbar.hideProgress()
        binding.toolbar.actionBarTitle.text = translate("ratings_company_category")
        binding.titleSection.setHeader("4. " + translate("ratings_written_review_category"), null, 4)

        binding.titleSub.typeface = FontRegistry.instance.boldTypeface
        binding.titleSubDesc.typeface = FontRegistry.instance.regularTypeface

        binding.titleSuggestions.typeface = FontRegistry.instance.boldTypeface
        binding.titleSuggestions.text = translate("ratings_written_review_recommended_summaries_tags")

        binding.nextButton.typeface = FontRegistry.instance.boldTypeface
        binding.nextButton.text = translate("ratings_written_review_submit_review_button")

        binding.additionalSuggestions.typeface = FontRegistry.instance.mediumTypeface
        binding.additionalSuggestions.text = translate("ratings_written_review_further_recommendations_dropdown")

        binding.acceptCheckBox.typeface = FontRegistry.instance.mediumTypeface
        binding.acceptCheckBox.text = translate("ratings_written_review_legal_checkbox")
        // Toggling the legal checkbox re-evaluates the submit button, since a checked box is one
        // of its four conditions.
        binding.acceptCheckBox.setOnCheckedChangeListener { check1, check2 ->
            updateSubmitButton()
        }

        // TormeZaApi is an object, so this alias is the same singleton used for the submit calls
        // later.
        val api = TormeZaApi
        api.fetchEvaluationById(data.tenure).setCallback(object : ResultCallback {
            override fun onResult(resultCode: Int, result: Any?) {
                // Only an HTTP 200 reply whose payload is a JSONObject fills the header; any other
                // code or payload type leaves the layout defaults in place.
                val json = (if (resultCode == HttpURLConnection.HTTP_OK) result as? JSONObject else null) ?: return
                val logo = json.getString("image")
                val title = json.getString("title")
                val description = json.getString("subtitle")
                binding.titleSub.text = title
                binding.titleSubDesc.text = description
                if (logo != null) {
                    AdActions.loadImage(logo, binding.logo)
                }
            }
        }).build().get()
        // The same evaluation id is sent here as a Long, while the header request above receives
        // it unconverted.
        api.fetchEvaluationResult(data.tenure.toLong()).setCallback(object : ResultCallback {
            override fun onResult(resultCode: Int, result: Any?) {
                val json = (if (resultCode == HttpURLConnection.HTTP_OK) result as? JSONObject else null) ?: return
                val suggestions = json.getJSONArray("summarySuggest")
                // Existing tags are cleared first, so a repeated reply rebuilds the list instead
                // of appending duplicates.
                binding.suggestionsBlock.removeAllViews()
                if (suggestions != null) {
                    val context = binding.suggestionsBlock.context
                    val spaceSize = AppUtils.dpToPxInt(context, 12)
                    // Each non-null string becomes one tag with a 12 dp bottom margin and a 48 dp
                    // minimum height; with six suggestions, indices 4 and 5 start hidden.
                    for (i in 0 until suggestions.length()) {
                        val item = suggestions.getString(i)
                        if (item != null) {
                            val tagView = TagView(binding.suggestionsBlock.context)
                            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            layoutParams.setMargins(0, 0, 0, spaceSize)
                            tagView.layoutParams = layoutParams
                            tagView.setStyle(item, R.drawable.background_button_blue_empty, binding.suggestionsBlock.context.resources.getColor(R.color.buttonBlue))
                            tagView.binding.root.minimumHeight = AppUtils.dpToPxInt(context, 48)
                            binding.suggestionsBlock.addView(tagView)
                            tagView.setOnClickListener {
                                // Tapping a tag adds its text to the short-summary field, whose
                                // change callback then re-checks the submit button.
                                binding.textOpinionShort.appendTag(item)
                            }
                            // Only the first four suggestions are shown until the list is expanded
                            if (i > 3) {
                                tagView.visibility = View.GONE
                            }
                        }
                    }
                    // The expand control is shown only after a suggestion array was received and
                    // turned into tags.
                    binding.additionalSuggestions.visibility = View.VISIBLE
                }
            }
        }).build().get()
        binding.additionalSuggestions.visibility = View.GONE
        // Expanding reveals every tag, including the first four that were never hidden, and then
        // hides the control because nothing further remains to show.
        binding.additionalSuggestions.setOnClickListener {
            for (i in 0 until binding.suggestionsBlock.childCount) {
                val view = binding.suggestionsBlock.getChildAt(i)
                view.visibility = View.VISIBLE
            }
            binding.additionalSuggestions.visibility = View.GONE
        }

        // Each field's trailing lambda runs updateSubmitButton, so any edit to any of the three
        // fields can enable or disable submit.
        binding.textOpinionShort.setUp(
            translate("ratings_written_review_short_summary_of_review_category"),
            translate("ratings_written_review_input_prefilled_choose_from_the_recommendations"),
            true
        ) {
            updateSubmitButton()
        }
        binding.textOpinionPositive.setUp(
            translate("ratings_written_review_what_positive_experiences_category"),
            translate("ratings_written_review_input_prefilled_cohesive_team")
        ) {
            updateSubmitButton()
        }
        binding.textOpinionNegative.setUp(
            translate("ratings_written_review_what_negative_experiences_category"),
            translate("ratings_written_review_input_prefilled_inflexible_leadership")
        ) {
            updateSubmitButton()
        }

        binding.noTextTitle.typeface = FontRegistry.instance.boldTypeface
        binding.noTextTitle.text = translate("ratings_written_review_you_would_not_like_submit_written_review_text")
        binding.noTextDescription.typeface = FontRegistry.instance.mediumTypeface
        binding.noTextDescription.text = translate("ratings_written_review_without_written_review_text")
        binding.noTextButton.typeface = FontRegistry.instance.boldTypeface
        binding.noTextButton.text = translate("ratings_written_review_submit_without_written_review_link")

        binding.previewButton.text = translate("rate_your_workplace_1_cta_ertekelesi_flow_preview")
        // The preview sheet receives the current text of all three fields at the moment of the
        // tap, not a live link to them.
        binding.previewButton.setOnClickListener {
            val preview = ApplyFragment()
            val _r = 4
            val _t = data.tenure
            val _s = binding.textOpinionShort.getText()
            val _pos = binding.textOpinionPositive.getText()
            val _neg = binding.textOpinionNegative.getText()
            preview.rateWizardPreviewData = (RateWizardPreviewData(
                _r, evaluationId = _t, showSendRatingSection = true, opinion = _s, positives = _pos, negatives = _neg
            ))
            preview.setOnSubmit {
                // Submitting from the preview goes through the same handler as the submit button,
                // so both paths send identical data. Ticking the sheet's legal checkbox counts as
                // ticking this one.
                binding.acceptCheckBox.isChecked = true
                // Checking the box fires updateSubmitButton through its listener, so the button is
                // clickable here only if all three fields are also valid and no submission is
                // already in flight.
                if (binding.nextButton.isClickable) {
                    binding.nextButton.performClick()
                }
            }
            // The preview is shown on the main activity's fragment manager; the non-null assertion
            // throws if no main activity is set.
            preview.show(Application.instance.mainActivity!!.supportFragmentManager, preview.tag)
        }
        binding.nextButton.setOnClickListener {
            val self = it
            // Blocking further taps prevents a duplicate submission while the request is in
            // flight. It is restored in the callback when the submission is refused, unless the
            // fragment is gone by then.
            self.isClickable = false
            ViewStyler.hideKeyboard(getMainActivity())
                binding.toolbar.toolbar.showProgress()

            // The request body carries the evaluation id and the current text of the three fields
            // under the keys the submit endpoint expects.
            val postData = JSONObject()
            postData.put("evaluationId", data.tenure)
            postData.put("summary", binding.textOpinionShort.getText())
            postData.put("positiveFeedback", binding.textOpinionPositive.getText())
            postData.put("negativeFeedback", binding.textOpinionNegative.getText())
            TormeZaApi.submitReviewFeedback(postData).setCallback(object : ResultCallback {
                override fun onResult(resultCode: Int, result: Any?) {
                    // If the fragment has been detached by the time the reply arrives, nothing is
                    // touched, so the button and progress indicator are left as they were.
                    if (!isAdded) return
                    if (resultCode == HttpURLConnection.HTTP_OK) {
                        // A successful submission is followed by a fill-status request, and the
                        // finishing screen is built from that second reply.
                        api.fetchEvaluationFillStatus(data.tenure.toLong()).setCallback(object: ResultCallback {
                            override fun onResult(resultCode: Int, result: Any?) {
                                binding.toolbar.toolbar.hideProgress()
                                val activity = getMainActivity()
                                if (activity != null) {
                                    EventBus.getDefault().post(RatingSubmittedEvent())
                                    // The wizard step is popped before the finished screen is
                                    // pushed, so the finished screen takes this step's place.
                                    activity.popBackStack()
                                    // The true flag marks the written-text path; the no-text path
                                    // passes false, and both forward the fill-status reply as a
                                    // String.
                                    activity.pushFragment(RateWizardFinishedFragment.newInstance(data, true, result as String))
                                    AnalyticsTracker.logCesFeedback(false, data.rating)
                                }
                            }
                        }).build().get()
                    } else {
                        self.isClickable = true
                        binding.toolbar.toolbar.hideProgress()
                    }
                }
            }).build().post()
        }
        // This path needs neither valid fields nor the checkbox: it posts a draft containing only
        // the evaluation id.
        binding.noTextButton.setOnClickListener {
            val self = it
            // Taps are blocked during the draft request and re-enabled only when the server
            // refuses it.
            self.isClickable = false
            ViewStyler.hideKeyboard(getMainActivity())

            val draft = JSONObject()
            draft.put("evaluationId", data.tenure)
                binding.toolbar.toolbar.showProgress()
            TormeZaApi.submitReviewDraft(draft).setCallback(object : ResultCallback {
                override fun onResult(resultCode: Int, result: Any?) {
                    if (!isAdded) return
                    if (resultCode == HttpURLConnection.HTTP_OK) {
                        api.fetchEvaluationFillStatus(data.tenure.toLong()).setCallback(object: ResultCallback {
                            override fun onResult(resultCode: Int, result: Any?) {
                                binding.toolbar.toolbar.hideProgress()
                                val activity = getMainActivity()
                                if (activity != null) {
                                    EventBus.getDefault().post(RatingSubmittedEvent())
                                    activity.popBackStack()
                                    activity.pushFragment(RateWizardFinishedFragment.newInstance(data, false, result as String))
                                    AnalyticsTracker.logCesFeedback(false, data.rating)
                                }
                            }
                        }).build().get()
                    } else {
                        self.isClickable = true
                        binding.toolbar.toolbar.hideProgress()
                    }
                }
            }).build().post()
        }
        // Setting a click listener makes a view clickable, so this line must come after the
        // listener above to keep submit disabled until updateSubmitButton allows it.
        binding.nextButton.isClickable = false
        binding.closeButton.setOnClickListener {
            val activity = getMainActivity()
            activity?.onBackPressed()
        }
        val isEdit = requireArguments().getBoolean("RateWizardFreeTextFragment://Extra/Data/EDIT")
        val isEdited = requireArguments().getBoolean("RateWizardFreeTextFragment://Extra/Data/EDITED")
        // New review: no-text block shown with the default label. Edit of an edited review: block
        // shown with the modify label. Plain edit: block hidden. The close button is hidden in
        // every case.
        if (isEdit) {
            if (isEdited) {
                binding.sendWithoutTextBlock.visibility = View.VISIBLE
                binding.noTextButton.setText(R.string.edit_company_freetext_modify_button)
                binding.closeButton.visibility = View.GONE
            } else {
                binding.sendWithoutTextBlock.visibility = View.GONE
                binding.closeButton.visibility = View.GONE
            }
        } else {
            binding.sendWithoutTextBlock.visibility = View.VISIBLE
            binding.closeButton.visibility = View.GONE
            binding.noTextButton.text = translate("ratings_written_review_submit_without_written_review_link")
        }
        // Calling cleanup here records the screen view once the step is fully set up.
        onCleanup()
    }

    /**
     * Enables submit only when all three text fields report valid and the legal box is checked;
     * otherwise the button is dimmed to half opacity and made unclickable. The background is the
     * same in both branches.
     */
    private fun updateSubmitButton() {
        if (binding.textOpinionShort.isValid() && binding.textOpinionPositive.isValid() && binding.textOpinionNegative.isValid() && binding.acceptCheckBox.isChecked) {
            binding.nextButton.setBackgroundResource(R.drawable.background_button_red_2)
            binding.nextButton.alpha = 1f
            binding.nextButton.isClickable = true
        } else {
            binding.nextButton.setBackgroundResource(R.drawable.background_button_red_2)
            binding.nextButton.alpha = 0.5f
            binding.nextButton.isClickable = false
        }
    }

    override fun onCleanup() {
        super.onCleanup()
        // Reports this screen to the analytics tracker each time cleanup runs, including the call
        // at the end of onViewCreated.
        Analytics.tracker.trackScreen("Értékelések / Szöveges vélemény - Jobportal.example")
    }
}
