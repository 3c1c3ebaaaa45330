/*
 * Draws a promotional banner with two looks, switched through subscribedMode. The unsubscribed
 * look is a bordered card with highlighted texts and two ticked info lines; the subscribed look is
 * a raised card with those lines hidden. init inflates the layout, caches the child views and
 * wires the two buttons, and the state methods then only rewrite those cached views. Both button
 * handlers report to the optional delegate and log an analytics event chosen by subscribedMode.
 */
package hu.dalronor.search.ui.widgets

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import hu.dalronor.search.ui.widgets.PremiumBannerDelegate
import hu.dalronor.app.AnalyticsTracker
import hu.dalronor.app.Application
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.R
import hu.dalronor.app.util.CustomTypefaceSpan

class PremiumBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val containerView: View
    private val titleLabel: TextView
    private val subtitleLabel: TextView
    private val bottomView: View
    private val tickImage1: ImageView
    private val tickImage2: ImageView
    private val infoLabel1: TextView
    private val infoLabel2: TextView
    private val closeButton: ImageView
    private val seeButton: Button

    /**
     * Each assignment reapplies the matching state, even when the value is unchanged. Until the
     * first assignment neither state method has run, so the banner shows whatever the layout
     * defines.
     */
    var subscribedMode = false
        set(value) {
            field = value
            if (value) {
                showSubscribedState()
            } else {
                showNotSubscribedState()
            }
        }

    /**
     * Optional listener; when null, taps still log analytics and the see button still switches
     * tabs.
     */
    var delegate: PremiumBannerDelegate? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_search_premiumbanner, this, true)

        containerView = findViewById(R.id.containerView)
        titleLabel = findViewById(R.id.titleLabel)
        subtitleLabel = findViewById(R.id.subtitleLabel)
        bottomView = findViewById(R.id.bottomView)
        tickImage1 = findViewById(R.id.tickImage1)
        tickImage2 = findViewById(R.id.tickImage2)
        infoLabel1 = findViewById(R.id.infoLabel1)
        infoLabel2 = findViewById(R.id.infoLabel2)
        closeButton = findViewById(R.id.closeButton)
        seeButton = findViewById(R.id.seeButton)

        closeButton.setOnClickListener { onCloseClick(it) }
        seeButton.setOnClickListener { onSeeButtonClick(it) }
    }

    private fun onSeeButtonClick(view: View) {
        // Throws if the application has no main activity; the tab switch happens before the
        // delegate is told.
        val mainActivity = Application.instance.mainActivity!!
        mainActivity.showOthersTab()

        delegate?.onPremiumBannerClicked(this)
        if (subscribedMode) {
            AnalyticsTracker().logKeresesPremiumMegnezemTap()
        } else {
            AnalyticsTracker().logKeresesPremiumTap()
        }
    }

    private fun createHighlightedText(
        text: String,
        highlight: String,
        highlightColor: Int = Color.parseColor("#323C50"),
        font: Typeface = FontRegistry.mediumTypeface
    ): CharSequence {
        // The whole text first gets the base font, then only the first occurrence of highlight is
        // overlaid with bold and the colour. For example, text "ab cd" with highlight "cd" gets
        // the overlay over indices 3 to 5. A highlight not found in the text leaves just the base
        // font.
        val spannableString = SpannableString(text)
        val fontName = "your_font_name"

        fontName?.let {
            spannableString.setSpan(CustomTypefaceSpan(it, font), 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        val startIndex = text.indexOf(highlight)
        if (startIndex != -1) {
            val endIndex = startIndex + highlight.length
            spannableString.setSpan(CustomTypefaceSpan(fontName, FontRegistry.Bold), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(ForegroundColorSpan(highlightColor), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        return spannableString
    }

    private fun showNotSubscribedState() {
        containerView.elevation = 0f
        containerView.setBackgroundResource(R.drawable.search_premiumbanner_border_not_subscribed)

        titleLabel.text = createHighlightedText("Az ön karrierje a mi küldetésünk!", "ön karrierje", Color.parseColor("#6B47D1"), FontRegistry.Bold)
        subtitleLabel.text = createHighlightedText("A Jobnest Prémium által nyújtott extra funkciók segítségével lépéselőnybe kerülhet a munkaerőpiacon!", "Jobnest Prémium által nyújtott extra funkciók")
        subtitleLabel.typeface = Typeface.create("Montserrat-Medium", Typeface.NORMAL)

        infoLabel1.text = createHighlightedText("Tudni szeretné, mekkora a többi pályázó átlagos fizetési igénye?", "átlagos fizetési igénye?")
        infoLabel1.typeface = Typeface.create("Montserrat-Medium", Typeface.NORMAL)

        infoLabel2.text = createHighlightedText("Kiemelné az állásra leadott jelentkezését a munkaadó felé?", "Kiemelné az állásra leadott jelentkezését")
        infoLabel2.typeface = Typeface.create("Montserrat-Medium", Typeface.NORMAL)

        bottomView.setBackgroundColor(Color.parseColor("#50D7BE"))
        // These rows are made visible here because showSubscribedState hides them, so switching
        // back restores them.
        tickImage1.visibility = View.VISIBLE
        tickImage2.visibility = View.VISIBLE
        infoLabel1.visibility = View.VISIBLE
        infoLabel2.visibility = View.VISIBLE
    }

    private fun showSubscribedState() {
        containerView.elevation = 4f
        containerView.setBackgroundResource(R.drawable.search_premiumbanner_border_subscribed)

        titleLabel.text = createHighlightedText("Megérkezett a PRÉMIUM!", "PRÉMIUM!", Color.parseColor("#6B47D1"), FontRegistry.Bold)
        // Plain text with no spans, so the subtitle loses any highlighting left from the
        // unsubscribed state.
        subtitleLabel.text = "Jobnest Prémium szolgáltatásunkat immár az appban is eléri!"
        subtitleLabel.typeface = FontRegistry.mediumTypeface

        bottomView.setBackgroundColor(Color.TRANSPARENT)
        // GONE rather than INVISIBLE, so the hidden rows take no space and the card shrinks.
        tickImage1.visibility = View.GONE
        tickImage2.visibility = View.GONE
        infoLabel1.visibility = View.GONE
        infoLabel2.visibility = View.GONE
    }

    private fun onCloseClick(view: View) {
        // Sends the same delegate callback as the see button but does not switch tabs; the logged
        // event still depends on subscribedMode.
        delegate?.onPremiumBannerClicked(this)
        if (subscribedMode) {
            AnalyticsTracker().logKeresesPremiumMegnezemXTap()
        } else {
            AnalyticsTracker().logKeresesPremiumXTap()
        }
    }
}
