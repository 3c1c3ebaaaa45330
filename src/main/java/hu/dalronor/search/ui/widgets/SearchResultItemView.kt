/*
 * Renders one suggestion row. The suggestion text is bold, and each case-insensitive occurrence of
 * the typed query is switched to the regular font. Beside it sits a localized label for the
 * suggestion's type. initView assigns the fonts once, and bind fills the row for each item.
 */
package hu.dalronor.search.ui.widgets

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.R
import hu.dalronor.app.util.CustomTypefaceSpan

class SearchResultItemView : FrameLayout {
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context) {
        // inflate attaches the layout directly to this frame, so the findViewById calls below
        // search its children.
        View.inflate(context, R.layout.widget_search_result_item, this)

        if (isInEditMode) {
            return
        }

        var textView = findViewById<TextView>(R.id.item)
        // Bold is the base font for the title; bind lays the regular font only over matched
        // ranges, which is what sets the match apart.
        textView.typeface = FontRegistry.instance.boldTypeface

        textView = findViewById<TextView>(R.id.type)
        textView.typeface = FontRegistry.instance.mediumTypeface
    }

    fun bind(text: String, searchStr: String, type: String) {
        val titleView = findViewById<TextView>(R.id.item)
        val textViewBuilder: SpannableStringBuilder = SpannableStringBuilder(text)
        // The empty check also keeps the loop finite: an empty pattern would match at the same
        // index every pass and start would never advance.
        if (!TextUtils.isEmpty(searchStr)) {
            // Every case-insensitive match of the search string gets the regular font
            var start = 0
            while (start > -1) {
                // Searches from start with ignoreCase true; e.g. text 'Java developer' with query
                // 'java' marks 0 to 4, then the search from 4 returns -1 and the loop ends.
                start = text.indexOf(searchStr, start, true)
                if (start > -1) {
                    textViewBuilder.setSpan(CustomTypefaceSpan("", FontRegistry.regularTypeface),
                        start,
                        start + searchStr.length,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                    // Skipping past the whole match means overlapping matches are not marked: 'aa'
                    // in 'aaa' highlights only 0 to 2.
                    start += searchStr.length
                }
            }
        }
        titleView.text = textViewBuilder

        val typeView = findViewById<TextView>(R.id.type)
        if (TextUtils.isEmpty(type)) {
            // INVISIBLE, unlike GONE, keeps the label's space, so the row lays out the same with
            // or without a type.
            typeView.visibility = View.INVISIBLE;
        } else {
            typeView.visibility = View.VISIBLE;
            // The four known type codes map to translated labels; any other non-empty code is
            // shown as it is.
            if (type.contentEquals("position")) {
                typeView.text = LocalizationManager.getInstance().translate("search_autosuggest_label_position")
            } else if (type.contentEquals("employer")) {
                typeView.text = LocalizationManager.getInstance().translate("search_autosuggest_label_company")
            } else if (type.contentEquals("skill")) {
                typeView.text = LocalizationManager.getInstance().translate("search_autosuggest_label_skill")
            } else if (type.contentEquals("category")) {
                typeView.text = LocalizationManager.getInstance().translate("search_autosuggest_label_category")
            } else {
                typeView.text = type
            }
        }
    }
}
