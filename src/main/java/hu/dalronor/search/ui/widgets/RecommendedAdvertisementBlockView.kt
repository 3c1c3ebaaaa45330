/*
 * Holds a titled list of recommended advertisement rows, plus a tooltip button that explains
 * recommendations. Each article is appended to listBlock as one RecommendedAdvertisementView, and
 * the rows can be cleared, counted through isEmpty or refreshed for their star icons. The tooltip
 * shows translated HTML whose internal link opens a help page.
 */
package hu.dalronor.search.ui.widgets

import android.content.Context
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import analytics.ApiEndpoints
import app.accessibility.HelpWebFragment
import app.search.Article
import app.ui.binding.RecommendedAdvertisementBlockBinding
import app.util.ViewStyler
import hu.dalronor.app.Application
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager

class RecommendedAdvertisementBlockView : FrameLayout {

    lateinit var binding: RecommendedAdvertisementBlockBinding

    /**
     * Both constructors need an AttributeSet, so the view is built from XML or with explicit
     * attributes.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context) {
        // The binding is assigned before the edit-mode check, so the list methods work in the
        // layout editor too; only the font and the click listener are skipped there.
        binding = RecommendedAdvertisementBlockBinding.inflate(LayoutInflater.from(context), this, true)
        if (isInEditMode) {
            return
        }

        with(binding){
            this.recommendedTitle.setTypeface(FontRegistry.Bold)

            tooltipButton.setOnClickListener{
                onTooltipClicked(this, it)
            }
        }
    }

    private fun onTooltipClicked(blockBinding: RecommendedAdvertisementBlockBinding, it: View?) {
        // The href must exactly match the string checked in onRecommendationInfoLinkClicked, or
        // tapping the link does nothing.
        var html = LocalizationManager.getInstance().translateWithArguments("recommendation_tooltip") +
                "<br><a href=\"professioninternal://tooltip-recommendationInfo\" rel=\"nofollow\">" +
                LocalizationManager.getInstance().translate("main_page_recommendation_tooltip_more_information_link") +
                "</a>"

        ViewStyler.showHtmlTooltip(blockBinding.tooltipButton, html) { urlSpan: URLSpan -> onRecommendationInfoLinkClicked(urlSpan) }
    }

    private fun onRecommendationInfoLinkClicked(urlSpan: URLSpan) {
        if (urlSpan.url == "professioninternal://tooltip-recommendationInfo") {
            val helpWebFragment = HelpWebFragment()
            helpWebFragment.setUrl(ApiEndpoints.getRecommendationHelpUrl())
            // Throws if the application has no main activity.
            Application.instance.mainActivity!!.pushFragment(helpWebFragment)
        }
    }

    fun addAdvertisement(advertisement: Article, listener: View.OnClickListener, list: List<*>, pageNumber: Int) {
        addAdvertisementView(advertisement, listener, false, list, pageNumber)
    }

    fun addAdvertisementView(
            advertisement: Article, listener: View.OnClickListener, showSponsored: Boolean,
            list: List<*>, pageNumber: Int
    ) {
        // The row is attached before it is bound and before its listener is set, and rows appear
        // in call order.
        val view = RecommendedAdvertisementView(context)
        binding.listBlock.addView(view)
        view.bind(advertisement, false, list, pageNumber)
        view.setOnClickListener(listener)
    }

    fun clearAdvertisements() {
        binding.listBlock.removeAllViews()
    }

    val isEmpty: Boolean
        get() = binding.listBlock.childCount == 0

    fun refreshAdvertisementViews() {
        val childCount = binding.listBlock.childCount
        // Children that are not RecommendedAdvertisementView are skipped.
        for (i in 0 until childCount) {
            val view = binding.listBlock.getChildAt(i)
            if (view is RecommendedAdvertisementView) {
                view.updateStarIcon()
            }
        }
    }

    fun setTitle(titleRes: String) {
        binding.recommendedTitle.text = titleRes
    }
}
