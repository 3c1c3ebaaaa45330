// Stand-in for the consent SDK's expandable card (not served): a real view with the card's title;
// a tap shows or hides its content lines, and expanding it tells the listener the card's id and lines.
package com.usercentrics.sdk.ui.components.cards

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import design.Theme
import items.CardItem

class UCCard(context: Context) : LinearLayout(context) {
    private val title = AppCompatTextView(context)
    private val content = AppCompatTextView(context).apply { visibility = View.GONE }
    private var onExpanded: ((String, List<*>) -> Unit)? = null

    init {
        orientation = VERTICAL
        addView(title)
        addView(content)
    }

    fun n(theme: Theme) {
        theme.textColor?.let { title.setTextColor(it); content.setTextColor(it) }
    }

    fun e(theme: Theme, card: CardItem, expanded: Boolean, onToggle: ((Boolean) -> Unit)?, onMore: (() -> Unit)?) {
        title.text = card.title
        content.text = card.content.joinToString("\n")
        content.visibility = if (expanded) View.VISIBLE else View.GONE
        setOnClickListener {
            val expand = content.visibility != View.VISIBLE
            content.visibility = if (expand) View.VISIBLE else View.GONE
            if (expand) onExpanded?.invoke(card.id, card.content)
        }
    }

    fun setOnExpandedListener(listener: (String, List<*>) -> Unit) {
        onExpanded = listener
    }
}
