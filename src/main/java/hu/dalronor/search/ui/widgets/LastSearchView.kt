/*
 * Shows one saved search as a two-line item: a bold summary of the criteria and a second line
 * naming where it applies. setLastSearch fills both lines from a SearchCriteria and tags the view
 * with it, and each constructor inflates the layout and sets the fonts first.
 */
package hu.dalronor.search.ui.widgets

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import app.account.ParameterCache
import app.search.SearchCriteria
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.R

class LastSearchView : FrameLayout {

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
            context,
            attrs,
            defStyle
    ) {
        initView(context)
    }

    /**
     * Inflates before the edit-mode check so the layout editor still renders the item; only the
     * font setup is skipped there.
     */
    private fun initView(context: Context) {
        inflate(context, R.layout.widget_last_search_item, this)
        if (isInEditMode) {
            return
        }

        findViewById<TextView>(R.id.keyword).apply {
            typeface = FontRegistry.Bold
        }
        findViewById<TextView>(R.id.location).apply {
            typeface = FontRegistry.regularTypeface
        }
    }

    fun setLastSearch(searchItem: SearchCriteria) {
        val keyword = findViewById<TextView>(R.id.keyword)
        val location = findViewById<TextView>(R.id.location)

        val keywordString = searchItem.toDetailedSummary()
        // A null or empty summary falls back to a translated placeholder.
        if (TextUtils.isEmpty(keywordString)) {
            keyword.text = LocalizationManager.getInstance().translateWithArguments("search_anything_text")
        } else {
            keyword.text = keywordString
        }
        // A job type id takes priority over categories. With neither a job type nor a category
        // key, a translated default is shown. With a category key but empty categoryIds, the
        // location text keeps whatever it held before.
        if (TextUtils.isEmpty(searchItem.jobTypeId)) {
            if (TextUtils.isEmpty(searchItem.categoryKey)) {
                location.text = LocalizationManager.getInstance().translateWithArguments("recent_searches_card_location")
            } else {
                if (!TextUtils.isEmpty(searchItem.categoryIds)) {
                    val builder = StringBuilder()
                    // Each comma-separated id must parse as an integer or toInt throws. Ids
                    // missing from the cache are skipped, so "3,7" with only 3 cached gives just
                    // that county's nickname, with no separator.
                    for (countyIdString in searchItem.categoryIds!!.split(",")) {
                        val countyId = countyIdString.toInt()
                        val county = ParameterCache.getCounty(countyId)
                        if (county != null) {
                            if (builder.isNotEmpty()) {
                                builder.append(", ")
                            }
                            builder.append(county.nickname)
                        }
                    }
                    location.text = builder.toString()
                }
            }
        } else {
            // Only the first selected city is shown
            val cityId = searchItem.jobTypeId!!.split(",")
            val bp = ParameterCache.getCityWithBP(cityId[0].toInt())
            // A city missing from the cache leaves the previous location text in place.
            if (bp != null)
                location.text = bp.title
        }

        // Attaches the criteria to the view under R.id.tag_data so whoever holds the view can read
        // it back.
        setTag(R.id.tag_data, searchItem)
    }
}
