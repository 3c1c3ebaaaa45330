/*
 * Shows one company as a tappable card with its name, score text, a rating bar and a logo, and
 * opens that company's detail screen when tapped. Each constructor inflates the binding.
 * bindCompany then fills it from a CompanyList.Company and installs the click handler, so the card
 * is only useful after bindCompany has been called.
 */
package hu.dalronor.company.ui.widgets

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ui.binding.CompanyCardForAdvertisementBinding
import app.company.ui.CompanyDetailFragment
import hu.dalronor.app.Application
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.util.AdActions
import app.company.CompanyList

class CompanyCardForAdvertisementsView : FrameLayout {
    private lateinit var binding: CompanyCardForAdvertisementBinding

    constructor(context: Context) : super(context) {
        initBinding(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initBinding(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initBinding(context)
    }

    private fun initBinding(context: Context) {
        val inflater = LayoutInflater.from(context)
        binding = CompanyCardForAdvertisementBinding.inflate(inflater, this, true)

        // In the layout editor preview, the typeface setup is skipped.
        if (isInEditMode()) {
            return
        }

        val fontBold = FontRegistry.boldTypeface
        binding.companyName.typeface = fontBold
        binding.ratingValue.typeface = fontBold

        binding.ratingBar.setIndicator(true)
    }

    fun bindCompany(company: CompanyList.Company) {
        binding.companyName.setText(company.name)
        binding.ratingValue.setText(company.score)
        try {
            // Score text such as "4,5" is parsed as 4.5 once the comma becomes a dot. A null score
            // gives 0.
            val score = company.score
            val rating = if (score != null) {
                score.replace(",", ".").toFloat()
            } else {
                0.0f
            }
            binding.ratingBar.setRating(rating)
        } catch (ignore: Exception) {
            // an unparsable score gives 0
            binding.ratingBar.setRating(0.0f)
        }

        company.logo?.let { logo ->
            AdActions.loadImage(logo, binding.logo)
        }

        // Each bind replaces the listener. After a tap the view stays unclickable for 2000 ms, and
        // the detail fragment opens only if the main activity is available.
        setOnClickListener {
            // Prevent double clicks
            isClickable = false

            Application.getInstance().mainActivity?.let { activity ->
                val nextFrag = CompanyDetailFragment.newInstance(company.id)
                activity.pushFragment(nextFrag)
            }

            Handler().postDelayed({
                isClickable = true
            }, 2000)
        }
    }
}
