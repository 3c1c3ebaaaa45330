/*
 * Shows a bottom sheet with the cover letter sent for one application, next to the advertised
 * position and the advertiser's name. The caller sets application before the view is created, and
 * onViewCreated then applies the fonts, fills the labels from it and renders the stored cover
 * letter as HTML.
 */
package app.applications.ui

import android.os.Bundle
import android.text.Html
import android.view.View
import app.ui.binding.LetterSheetBinding
import app.ui.photo.BaseBindingBottomSheetFragment
import hu.dalronor.app.FontRegistry.NotoSerif_Bold
import hu.dalronor.app.FontRegistry.NotoSerif_SemiBold
import hu.dalronor.applications.network.entities.NewApplication

/**
 * Applied Job details
 */
class ApplicationDetailFragment : BaseBindingBottomSheetFragment<LetterSheetBinding>() {

    /**
     * Must be assigned before the sheet's view is created, because onViewCreated reads it and an
     * unset lateinit property throws there.
     */
    lateinit var application: NewApplication

    override fun createBinding() = LetterSheetBinding.inflate(layoutInflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            titleLabel.typeface = NotoSerif_Bold
            positionLabel.typeface = NotoSerif_Bold
            companyLabel.typeface = NotoSerif_SemiBold
            letterText.typeface = NotoSerif_SemiBold

            positionLabel.text = application.advertisement.position
            companyLabel.text = application.advertiser.name
            letterText.text = Html.fromHtml(application.apply.coverLetter)
        }
    }
}
