/*
 * Displays one language entry as a row. After inflating the layout it sets the fonts, and bind
 * fills the title and level texts from ParameterCache lookups, then tags the edit button with the
 * entity and its position. init runs in every constructor, so the child views exist before bind is
 * called.
 */
package hu.dalronor.profile.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.candidate.LanguageEntity
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.R
import app.account.ParameterCache

class LanguageView : FrameLayout {
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    /**
     * Initialize the view
     */
    private fun init(context: Context?) {
        inflate(context, R.layout.widget_language, this)

        // In the layout editor preview this returns early, so the inflated layout keeps its
        // default fonts.
        if (isInEditMode) return

        val titleTv: TextView = findViewById<TextView>(hu.dalronor.app.R.id.title)
        titleTv.setTypeface(FontRegistry.instance.boldTypeface)

        val tv: TextView = findViewById<TextView>(R.id.level)
        tv.setTypeface(FontRegistry.instance.regularTypeface)
    }

    /**
     * Bind data to the view
     * @param langEntity Language data to display
     * @param editListener Click listener for the edit button
     * @param position Optional position in a list
     */
    fun bind(
        langEntity: LanguageEntity,
        editListener: OnClickListener,
        position: Int = 0
    ) {
        val title: TextView = findViewById<TextView>(hu.dalronor.app.R.id.title)
        // The !! throws if writingLevel is null. When the lookup finds nothing, the title keeps
        // whatever text it had before.
        val lang = ParameterCache.getLang(langEntity.writingLevel!!)
        if (lang != null) {
            title.text = lang.nickname
        }
        val level: TextView = findViewById<TextView>(R.id.level)
        val langLevel = ParameterCache.getLangLevel(langEntity.readingLevel!!)
        if (langLevel != null) {
            level.text = langLevel.nickname
        }

        val editButton: View = findViewById<View>(R.id.edit)
        // The clicked view carries the entity and its list position, so one listener shared by
        // many rows can tell them apart.
        editButton.setTag(R.id.tag_data, langEntity)
        editButton.setTag(R.id.tag_extra_data_index, position)
        editButton.setOnClickListener(editListener)
    }
}
