package hu.dalronor.ratings.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ui.binding.WidgetWizardPageTitleSectionBinding
import hu.dalronor.app.R

/**
 * Title block of a rating-wizard page: the page title, the next page's name under it and a ring
 * with the step out of the wizard's four.
 */
class WizardPageTitleSectionWidget : FrameLayout {

    private val binding = WidgetWizardPageTitleSectionBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /** A null or empty subtitle hides the subtitle line (the last page has no next page). */
    fun setHeader(title: String, subtitle: String?, progress: Int) {
        binding.title.text = title
        binding.subtitle.text = subtitle?.let { context.getString(R.string.company_wizard_next_step, it) } ?: ""
        binding.subtitle.visibility = if (subtitle.isNullOrEmpty()) GONE else VISIBLE
        binding.progressText.text = "$progress/$STEPS"
        binding.indicator.progress = progress * 100 / STEPS
    }

    companion object {
        private const val STEPS = 4
    }
}
