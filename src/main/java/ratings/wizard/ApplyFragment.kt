/*
 * Shows a bottom sheet that previews a rating before it is sent. rateWizardPreviewData must be set
 * before the view is created, because onViewCreated sets the labels, requests a preview from
 * TormeZaApi and then wires the buttons according to showSendRatingSection. When the request
 * returns, each apply* method fills one section of the card. Values already in
 * rateWizardPreviewData take priority over those in the returned TormeZaPreview, and a placeholder
 * is shown where neither has content. Submitting calls the listener given to setOnSubmit and needs
 * the legal checkbox ticked first; the other buttons only dismiss the sheet.
 */
package ratings.wizard

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import analytics.ResultCallback
import androidx.core.view.isVisible
import app.review.TormeZaPreview
import app.settings.Language
import app.settings.UserSession
import app.ui.binding.RateWizardPreviewSheetBinding
import app.ui.photo.BaseBindingBottomSheetFragment
import tormeza.TormeZaApi
import com.google.android.material.bottomsheet.BottomSheetBehavior
import hu.dalronor.app.R
import hu.dalronor.app.ui.widgets.TagView

class ApplyFragment : BaseBindingBottomSheetFragment<RateWizardPreviewSheetBinding>() {

    /**
     * Called by onSubmitClicked; while it is null, tapping the send button does nothing.
     */
    private var onSubmit: (() -> Unit)? = null
    /**
     * Must be assigned before onViewCreated runs, since loadPreview and setupActions read it;
     * otherwise Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var rateWizardPreviewData: RateWizardPreviewData

    override fun createBinding(): RateWizardPreviewSheetBinding {
        return RateWizardPreviewSheetBinding.inflate(layoutInflater)
    }

    /**
     * The sheet opens fully expanded. With skipCollapsed and a peek height of 0, dragging it down
     * hides it instead of leaving a collapsed strip.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val bottomSheet = dialog?.findViewById<FrameLayout>(hu.dalronor.app.R.id.design_bottom_sheet)
        bottomSheet?.let {
            val behavior = BottomSheetBehavior.from(it)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.isHideable = true
            behavior.skipCollapsed = true
            behavior.peekHeight = 0
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The order matters: loadPreview hides sendRatingLayout while loading, and setupActions
        // then sets its final visibility. Swapping the two would leave the send section hidden
        // even when showSendRatingSection is true.
        localizeLabels()
        loadPreview()
        setupActions()

        // This listener is always attached, but setupActions makes the continue button visible
        // only when the send section is off.
        binding.ratingContinueButton.setOnClickListener { onDoneClicked(this, it) }
    }

    /**
     * Stores the callback run when the user taps the send button; passing null turns submission
     * into a no-op.
     */
    fun setOnSubmit(listener: (() -> Unit)?) {
        onSubmit = listener
    }

    private fun localizeLabels() {

        // Only the title and the edit button pick their text directly by session language; every
        // other label is looked up by key through translate.
        val isEnglish = UserSession.getInstance().language==Language.ENGLISH

        binding.title.text = if(isEnglish)"Rating preview" else "Értékelés előnézet"
        binding.ratingPositivesTitle.text = translate("company_page_positives")
        binding.ratingNegativesTitle.text = translate("company_page_negatives")

        binding.ratingPositivesRecommendation.text =
            translate("company_page_would_recommend_to_friends_usp")

        binding.ratingWorkCultureTitle.text = translate("company_page_opinions_work_culture")
        binding.ratingBenefitsTitle.text = translate("company_page_opinions_advantages")
        binding.ratingContinueButton.text = translate("continue_review_button")

        binding.acceptCheckBox.text =translate("ratings_written_review_legal_checkbox")

        binding.sendRatingButton.text =
            translate("ratings_written_review_submit_review_button")

        binding.editOpinionButton.text =  if(isEnglish)"Edit rating" else  "Vélemény szerkesztése"
    }

    private fun setupActions() {
        // Either the send section (checkbox, send and edit buttons) or the single continue button
        // is shown, never both.
        if (rateWizardPreviewData.showSendRatingSection) {
            binding.sendRatingLayout.visibility = View.VISIBLE
            binding.ratingContinueButton.visibility = View.GONE
            // Each checkbox change copies its checked state onto the send button, so sending is
            // possible only while the legal box is ticked.
            binding.acceptCheckBox.setOnCheckedChangeListener { _, isChecked ->
                updateSubmitEnabled(binding, isChecked)
            }
            binding.sendRatingButton.setOnClickListener { onSubmitClicked(this, it) }
            binding.editOpinionButton.setOnClickListener { onCloseClicked(this, it) }
        } else {
            binding.sendRatingLayout.visibility = View.GONE
            binding.ratingContinueButton.visibility = View.VISIBLE
        }
    }

    private fun loadPreview() {

        // The card stays hidden behind the loading indicator until the callback below swaps them.
        binding.loadingIndicator.isVisible = true
        binding.sendRatingLayout.isVisible = false
        binding.ratingPreviewCard.isVisible = false

        // If fetchReviewsByType returns null, no callback is attached and nothing runs, so the
        // loading indicator stays visible.
        var asyncTask = TormeZaApi.fetchReviewsByType(
            rateWizardPreviewData.activity,
            rateWizardPreviewData.startDate,
            rateWizardPreviewData.hidePosition,
            rateWizardPreviewData.companySite,
            rateWizardPreviewData.bisnodeId?.toString(),
            rateWizardPreviewData.workOrder,
            rateWizardPreviewData.evaluationId,
            rateWizardPreviewData.step
        )?.onComplete(object : ResultCallback {
            override fun onResult(requestCode: Int, result: Any?) {

                binding.loadingIndicator.isVisible = false
                binding.ratingPreviewCard.isVisible = true

                // The result must be a TormeZaPreview; a null or any other result makes this
                // cast throw.
                val data = result as TormeZaPreview
                applySalary(data)
                applyDescription()
                applyMetaLine(data)
                applyRecommendation(data)
                applyTitle()
                applyBenefits(data)
                applyTags(data)
                applySubtitle(data)
            }
        })
        val task = asyncTask?.execute()

        task?.get()
    }

    private fun applySalary(preview: TormeZaPreview) {
        // The wizard's own score wins over the fetched one; for example, a local score of 4 shows
        // "4" even if the preview has a different score. If both are null, the placeholder is
        // shown.
        val salary = rateWizardPreviewData.score ?: preview.score
        if (salary != null) {
            binding.ratingText.isVisible = true
            binding.ratingTextPlaceholder.isVisible = false
            binding.ratingText.text = salary.toString()
        } else {
            binding.ratingText.isVisible = false
            binding.ratingTextPlaceholder.isVisible = true
        }
    }

    private fun applyBenefits(preview: TormeZaPreview) {
        // Fills the work-culture tag row from the wizard's list, or from the preview's list when
        // the wizard's is null. An empty list shows the placeholder, just as null does.
        val benefits = rateWizardPreviewData.statementWorkExperience ?: preview.statementWorkExperience
        if (!benefits.isNullOrEmpty()) {
            binding.ratingWorkCultureTagsLayout.isVisible = true
            binding.ratingWorkCulturePlaceholderLayout.isVisible = false

            // Clearing first keeps a repeated call from doubling the tags.
            binding.workCultureTags.removeAllViews()
            val context = requireContext()

            for (benefit in benefits) {
                val tagView = TagView(context).apply {
                    setStyle(
                        benefit as String,
                        R.drawable.background_tag_salary,
                        context.resources.getColor(android.R.color.white)
                    )
                }
                binding.workCultureTags.addView(tagView)
            }
        } else {
            binding.ratingWorkCultureTagsLayout.isVisible = false
            binding.ratingWorkCulturePlaceholderLayout.isVisible = true
        }
    }

    private fun applyTags(preview: TormeZaPreview) {
        // Same as applyBenefits, but fills the benefits tag row (workBenefitsTags) from
        // statementCompanyExperience.
        val statementCompanyExperience =
            rateWizardPreviewData.statementCompanyExperience ?: preview.statementCompanyExperience
        if (!statementCompanyExperience.isNullOrEmpty()) {
            binding.ratingBenefitsTagsLayout.isVisible = true
            binding.ratingBenefitsPlaceholderLayout.isVisible = false

            binding.workBenefitsTags.removeAllViews()
            val context = requireContext()

            for (benefit in statementCompanyExperience) {
                val tagView = TagView(context).apply {
                    setStyle(
                        benefit as String,
                        R.drawable.background_tag_salary,
                        context.resources.getColor(android.R.color.white)
                    )
                }
                binding.workBenefitsTags.addView(tagView)
            }
        } else {
            binding.ratingBenefitsTagsLayout.isVisible = false
            binding.ratingBenefitsPlaceholderLayout.isVisible = true
        }
    }


    /**
     * The date line comes only from the fetched preview's createdAt and is hidden when that is
     * null.
     */
    private fun applySubtitle(preview: TormeZaPreview) {
        val salary = preview.createdAt
        if (salary != null) {
            binding.ratingDateText.isVisible = true
            binding.ratingDateText.text = preview.createdAt
        } else {
            binding.ratingDateText.isVisible = false
        }
    }

    private fun applyMetaLine(preview: TormeZaPreview) {
        // The wizard's companySite, when set, takes the place of the preview's employerStatus as
        // the first part of the line.
        val status = rateWizardPreviewData.companySite ?: preview.employerStatus

        // Null and empty parts are dropped before joining. For example, "A", null, "B", "" and "C"
        // give "A • B • C"; if every part is empty, the line is blank.
        val parts = listOf(
            status,
            preview.employerExperience,
            preview.workOrder,
            preview.activity,
            preview.location
        ).filter { !it.isNullOrEmpty() }.joinToString(" • ")

        binding.ratingSummaryText.text = parts
    }

    /**
     * Shows the wizard's negatives text, or the negatives placeholder when it is null or empty;
     * the fetched preview is not consulted.
     */
    private fun applyTitle() {
        if (!rateWizardPreviewData.negatives.isNullOrEmpty()) {
            binding.ratingNegativesText.isVisible = true
            binding.ratingNegativesPlaceholderLayout.isVisible = false
            binding.ratingNegativesText.text = rateWizardPreviewData.negatives.toString()
        } else {
            binding.ratingNegativesText.isVisible = false
            binding.ratingNegativesPlaceholderLayout.isVisible = true
        }
    }

    /**
     * Shows the wizard's opinion text, or its placeholder when it is null or empty; only the
     * wizard data is used.
     */
    private fun applyDescription() {
        if (!rateWizardPreviewData.opinion.isNullOrEmpty()) {
            binding.ratingOpinionText.isVisible = true
            binding.ratingOpinionPlaceholderLayout.isVisible = false
            binding.ratingOpinionText.text = rateWizardPreviewData.opinion.toString()
        } else {
            binding.ratingOpinionText.isVisible = false
            binding.ratingOpinionPlaceholderLayout.isVisible = true
        }
    }

    private fun applyRecommendation(preview: TormeZaPreview) {

        // Positives text comes only from the wizard, but the recommend flag falls back to the
        // preview when the wizard's is null.
        val recommend = rateWizardPreviewData.recommended ?: preview.recommended

        if (!rateWizardPreviewData.positives.isNullOrEmpty()) {
            binding.ratingPositivesText.isVisible = true
            binding.ratingPositivesPlaceholderLayout.isVisible = false
            binding.ratingPositivesText.text = rateWizardPreviewData.positives.toString()
            // The recommendation row needs both non-empty positives and recommend exactly true;
            // false or null hides it.
            if (recommend == true) {
                binding.ratingPositivesRecommendationLayout.isVisible = true
            } else {
                binding.ratingPositivesRecommendationLayout.isVisible = false
            }
        } else {
            binding.ratingPositivesText.isVisible = false
            binding.ratingPositivesPlaceholderLayout.isVisible = true
            binding.ratingPositivesRecommendationLayout.isVisible = false
        }
    }

    /**
     * Click handlers take the fragment as a parameter, so the lambdas in onViewCreated and
     * setupActions pass this.
     */
    companion object {
        private fun updateSubmitEnabled(binding: RateWizardPreviewSheetBinding, isChecked: Boolean) {
            binding.sendRatingButton.isEnabled = isChecked
        }

        private fun onSubmitClicked(fragment: ApplyFragment, it: View) {
            fragment.onSubmit?.invoke()
        }

        /**
         * The edit button only closes the sheet, returning the user to the screen beneath it.
         */
        private fun onCloseClicked(fragment: ApplyFragment, it: View) {
            fragment.dismiss()
        }

        private fun onDoneClicked(fragment: ApplyFragment, it: View) {
            fragment.dismiss()
        }
    }
}
