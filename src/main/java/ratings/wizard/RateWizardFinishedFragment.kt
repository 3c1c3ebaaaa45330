/*
 * Builds the screen shown after a rating is sent: a thank-you block, the server's success messages
 * with a tappable phrase, and a list of further workplaces loaded from TormeZaApi. newInstance
 * packs a review, a has-text flag and a JSON string into the arguments, and onViewCreated reads
 * them back. A fragment created any other way has no arguments, and requireArguments throws. The
 * buttons either finish by popping the back stack or start another rating.
 */
package ratings.wizard

import analytics.ApiEndpoints
import analytics.ResultCallback
import android.os.Bundle
import android.os.Handler
import android.text.Annotation
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import app.review.ReviewContainer
import app.ui.binding.RateWizardFinishedBinding
import app.ui.photo.PhotoPickerFragment
import app.util.FontSpan
import tormeza.TormeZaApi
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.R
import hu.dalronor.app.ui.widgets.ToolbarLayout
import hu.dalronor.app.util.LinkSpan
import hu.dalronor.company.ui.widgets.WorkspaceRateViewVertical
import java.text.SimpleDateFormat
import org.json.JSONObject

class RateWizardFinishedFragment : PhotoPickerFragment() {

    private lateinit var binding: RateWizardFinishedBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        binding = RateWizardFinishedBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<ToolbarLayout>(R.id.toolbar).showBackButton()

        view.findViewById<TextView>(hu.dalronor.app.R.id.action_bar_title).text =
            translate("ratings_company_category")

        binding.titleSub.text =
            translate("rate_your_workplace_ty_thank_you_for_your_r")

        binding.titleSubWithoutText.text =
            translate("rate_your_workplace_ty_thank_you_for_your_r")

        binding.reviewOtherWorkplaceTitle.text =
            translate("rate_your_workplace_ty_rate_another_workpla")

        binding.nextButton.text = translate("rate_your_workplace_ty_cta_done")

        binding.reviewOtherWorkplaceButton.text =
            translate("rate_your_workplace_ty_link_rate_another_workpla")

        // typefaces
        binding.titleSubWithoutText.typeface = FontRegistry.Bold
        binding.titleDescWithoutText.typeface = FontRegistry.regularTypeface

        binding.titleSub.typeface = FontRegistry.Bold
        binding.titleDesc1.typeface = FontRegistry.regularTypeface
        binding.titleDesc2.typeface = FontRegistry.regularTypeface

        binding.reviewOtherWorkplaceTitle.typeface = FontRegistry.Bold
        binding.reviewOtherWorkplaceButton.typeface = FontRegistry.regularTypeface


        binding.reviewOtherWorkplaceButton.setOnClickListener {
            onRateAnotherClicked(this, it)
        }

        val data = requireArguments().getSerializable(EXTRA_DATA) as ReviewContainer.ReviewDetails
        // The flag picks which thank-you block is shown and which description view receives the
        // linked messages.
        val hasText = requireArguments().getBoolean(EXTRA_TEXT)
        val json = requireArguments().getString(EXTRA_JSON_STR)

        // Invalid or missing JSON does not stop the screen; it just yields fewer or no messages.
        val messages = extractMessages(json)

        if (hasText) {
            binding.okBlock.isVisible = true
            applyLinkAnnotations(binding.titleDesc1, messages)
        } else {
            applyLinkAnnotations(binding.titleDescWithoutText, messages)
            binding.okBlockWithoutText.isVisible = true
        }

        binding.nextButton.typeface = FontRegistry.Bold
        binding.nextButton.setOnClickListener { onDoneClicked(this, it) }

        // Fills missingRatingsBlock through WorkspaceRatesListener once the summary request
        // completes.
        loadWorkspaceRates()
    }

    /**
     * Joins every entry of the successMessages array with a blank line, so ["A","B"] becomes
     * "A\n\nB". A missing array gives "". If parsing throws, only what was appended before the
     * error is returned, which is "" when the JSON itself is unreadable.
     */
    private fun extractMessages(json: String?): String {
        val sb = StringBuilder()
        try {
            val obj = JSONObject(json)
            val array = obj.optJSONArray("successMessages")
            if (array != null) {
                for (i in 0 until array.length()) {
                    if (sb.isNotEmpty()) {
                        sb.append("\n\n")
                    }
                    sb.append(array.getString(i))
                }
            }
        } catch (e: Exception) {
            // ignore
        }
        return sb.toString()
    }

    private fun loadWorkspaceRates() {
        TormeZaApi.fetchReviewSummary().onComplete(WorkspaceRatesListener(binding)).execute().get()
    }

    private fun applyLinkAnnotations(target: TextView, raw: String) {
        val str: String = raw
        val ssb = SpannableString(str)

        // Each search starts at the end of the previous match, so every occurrence is marked once
        // and the loop ends when indexOf finds no more.
        var end = -1
        var completed = false
        while (!completed) {
            val start = str.indexOf("“Értékeléseim”", end, false)
            if (start == -1)
                completed = true
            else {
                // 14 is the length of the quoted phrase including both quote marks; a match at
                // index 20 is marked from 20 to 34.
                end = start + 14
                val annotation = Annotation("name", "rate")
                ssb.setSpan(annotation, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        // Reading the annotations back lets the link and font be applied per marked range. Text
        // without the phrase is shown with no links.
        val inlineLinks = ssb.getSpans(0, ssb.length, Annotation::class.java)
        val labeledSpans = SpannableString(ssb)
        var appliedLabel = false

        for (an in inlineLinks) {
            if (an.key == "name") {
                val sStart = ssb.getSpanStart(an)
                val sEnd = ssb.getSpanEnd(an)
                val fonts = FontRegistry.instance
                var typeface = fonts.boldTypeface

                when {
                    // Only "rate" annotations become links. Their typeface is switched from the
                    // bold default to regular before the FontSpan is added.
                    an.value == "rate" -> {
                        labeledSpans.setSpan(LinkSpan(ApiEndpoints.getContractUrl()) { onRateLinkClicked(this, it) }, sStart, sEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        appliedLabel = true
                        typeface = fonts.regularTypeface
                    }
                }

                // appliedLabel is reset after each range, so an annotation with another value gets
                // neither a link nor a font span.
                if (appliedLabel) {
                    labeledSpans.setSpan(FontSpan(typeface), sStart, sEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    appliedLabel = false
                }
            }
        }

        // LinkMovementMethod is what makes the LinkSpan ranges respond to taps.
        target.movementMethod = LinkMovementMethod.getInstance()
        target.text = labeledSpans
    }

    /**
     * Acts only on a ReviewContainer result; any other result leaves the block as it was.
     */
    class WorkspaceRatesListener(private val binding: RateWizardFinishedBinding) : ResultCallback {
        override fun onResult(requestCode: Int, result: Any?) {
            if (result is ReviewContainer) {
                // Old rows are removed first so the list never shows stale or doubled entries.
                binding.missingRatingsBlock.removeAllViews()
                // An empty review list hides the whole block instead of showing an empty frame.
                if (result.reviews.isEmpty()) {
                    binding.missingRatingsBlock.isVisible=false
                } else {
                    binding.missingRatingsBlock.isVisible=true
                    for (review in result.reviews) {
                        val cached = binding.missingRatingsBlock.context
                        val wrv = WorkspaceRateViewVertical(cached)
                        wrv.bind(review, false)
                        wrv.setBackgroundResource(R.drawable.background_white_gray_border_shadow)
                        binding.missingRatingsBlock.addView(wrv)
                    }
                }
            }
        }
    }

    companion object Factory {
        private val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

        /**
         * The only place that sets the three argument keys onViewCreated reads; pass the server
         * response as jsonSTR.
         */
        fun newInstance(
            review: ReviewContainer.ReviewDetails,
            text: Boolean,
            jsonSTR: String
        ): RateWizardFinishedFragment {
            return RateWizardFinishedFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(EXTRA_DATA, review)
                    putBoolean(EXTRA_TEXT, text)
                    putString(EXTRA_JSON_STR, jsonSTR)
                }
            }
        }

        private const val EXTRA_DATA = "RateWizardFinishedFragment://Extra/Data"
        private const val EXTRA_TEXT = "RateWizardFinishedFragment://Extra/TEXT"
        private const val EXTRA_JSON_STR = "RateWizardFinishedFragment://Extra/JSONSTR"

        /**
         * Leaves this screen and switches the main activity to its others tab; nothing happens if
         * there is no main activity.
         */
        private fun onRateLinkClicked(fr: RateWizardFinishedFragment, url: String) {
            fr.getMainActivity()?.popBackStack()
            fr.getMainActivity()?.showOthersTab()
        }

        /**
         * The view is made unclickable for 2000 ms so a quick second tap cannot push a second
         * RateWizardCompanyFragment. The no-argument Handler posts the re-enable to the current
         * thread's looper.
         */
        private fun onRateAnotherClicked(fr: RateWizardFinishedFragment, view: View) {
            view.isClickable = false
            fr.getMainActivity()?.popBackStack()
            fr.getMainActivity()?.pushFragment(RateWizardCompanyFragment())
            Handler().postDelayed( { reenableClick(view) }, 2000)
        }

        private fun reenableClick(view: View) {
            view.isClickable = true
        }

        /**
         * Finishing only pops this screen off the back stack.
         */
        private fun onDoneClicked(fr: RateWizardFinishedFragment, it: View) {
            fr.getMainActivity()?.popBackStack()
        }
    }
}
