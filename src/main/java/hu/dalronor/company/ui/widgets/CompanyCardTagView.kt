/*
 * Shows a small tag chip that is inflated from CompanyCardTagBinding and holds a title plus an
 * optional star or icon. CompanyCardView uses it as a score or feature badge. Every constructor
 * calls initialize, which inflates the layout into this FrameLayout, exposes the layout and title
 * views so callers can restyle them, and applies the medium typeface outside edit mode. One of the
 * show methods is then called to choose which decorations are visible.
 */
package hu.dalronor.company.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.binding.CompanyCardTagBinding
import hu.dalronor.app.FontRegistry

class CompanyCardTagView : FrameLayout {

    private lateinit var binding: CompanyCardTagBinding

    /**
     * Public so callers can restyle the chip; CompanyCardView swaps its background to gray for
     * unrated companies.
     */
    lateinit var companyCardViewLayout: LinearLayout
    lateinit var title: TextView

    constructor(context: Context) : super(context) {
        initialize(context)
    }

    private fun initialize(context: Context?) {
        binding = CompanyCardTagBinding.inflate(LayoutInflater.from(context), this, true)
        companyCardViewLayout = binding.layout
        title = binding.title

        companyCardViewLayout = binding.layout

        // Layout previews stop here, so the editor never calls FontRegistry.
        if (isInEditMode) {
            return
        }

        binding.title.typeface = FontRegistry.instance.mediumTypeface
    }

    /**
     * Score style: hides the icon, shows the star and switches the title from medium to bold.
     */
    fun showText(text : String) {
        binding.icon.visibility = View.GONE
        binding.title.text = text
        binding.title.typeface = FontRegistry.instance.boldTypeface
        binding.star.visibility = View.VISIBLE
    }

    fun showTextOnly(text : String) {
        binding.title.text = text
        binding.star.visibility = View.GONE
        binding.icon.visibility = View.GONE
    }

    /**
     * This hides the star only; the icon's visibility stays as the layout or an earlier call left
     * it.
     */
    fun showIconAndText(icon : Int, text : String) {
        binding.title.text = text
        binding.icon.setImageResource(icon)
        binding.star.visibility = View.GONE
    }

    constructor(context: Context, attrs: AttributeSet) : super(
        context, attrs
    ) {
        initialize(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initialize(context)
    }
}
