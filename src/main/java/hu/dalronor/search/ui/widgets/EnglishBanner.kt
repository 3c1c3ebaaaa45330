/*
 * A banner that inflates its own layout and hands see-button taps to a replaceable callback after
 * logging an analytics tap. Callers assign seeButtonBlock to react, and until then a tap only
 * logs. titleLabel can be read from outside but not reassigned.
 */
package hu.dalronor.search.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import hu.dalronor.app.AnalyticsTracker
import hu.dalronor.app.R

class EnglishBanner: ConstraintLayout {

    /**
     * JvmOverloads creates the one-, two- and three-argument constructors, so the banner can be
     * built in code or inflated from XML with the same body.
     */
    @JvmOverloads
    constructor(context: Context, set: AttributeSet ?= null, defStyleAttributeSet: Int = 0) : super(context, set, defStyleAttributeSet) {
        LayoutInflater.from(context).inflate(R.layout.widget_search_englishbanner, this, true)

        containerView = findViewById<View>(R.id.containerView)
        titleLabel = findViewById<TextView>(R.id.titleLabel)
        seeButton = findViewById<TextView>(R.id.seeButton)

        // The companion reads seeButtonBlock at tap time, so a block assigned after construction
        // still runs.
        seeButton.setOnClickListener { onSeeButtonClicked(this, it) }
    }


    /**
     * Starts as a no-op.
     */
    var seeButtonBlock: (() -> Unit) = ::doNothing

    private lateinit var containerView: View
    lateinit var titleLabel: TextView
        private set
    private lateinit var seeButton: TextView

    private companion object
    {
        private fun onSeeButtonClicked(banner: EnglishBanner, view: View)
        {
            AnalyticsTracker().logBrowseThemNowTap()
            banner.seeButtonBlock()
        }
    }

    private fun doNothing() {}
}
