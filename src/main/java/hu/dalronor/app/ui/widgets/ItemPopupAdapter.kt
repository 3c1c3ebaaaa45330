/*
 * Binds a list of titled entries into popup rows. Each case-insensitive, accent-insensitive match
 * of a search string in a title is drawn bold, and a check icon appears on the row whose wrapped
 * value equals the selected value. setItems replaces the backing list and redraws every row, while
 * setHighlightText and setSelectedItem only store state that is read on the next bind. All rows
 * share one click listener, and each row's root carries its Item so that listener can tell which
 * entry was tapped.
 */
package hu.dalronor.app.ui.widgets

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.LocalizedText
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.R
import hu.dalronor.app.util.CustomTypefaceSpan

class ItemPopupAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Equality and hashing use only title and item, so two entries that differ only in drawableRes
     * or badgeCount compare equal.
     */
    class Item(
        val title: String,
        val item: Any
    ) {
        /**
         * A value above zero is drawn at the end of the title, and zero or less clears the title's
         * compound drawables.
         */
        var drawableRes: Int = 0
        var badgeCount: Int = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Item) return false

            if (title != other.title) return false
            if (item != other.item) return false

            return true
        }

        override fun hashCode(): Int {
            var result = title.hashCode()
            result = 31 * result + item.hashCode()
            return result
        }

        override fun toString(): String {
            return "Item(title=$title, item=$item)"
        }
    }

    private val items = ArrayList<Item>()
    private var highlightText: String? = null
    private var selectedItem: Any? = null
    private var itemClickListener: View.OnClickListener? = null

    fun setItems(items: List<Item>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun setHighlightText(highlightText: String?) {
        this.highlightText = highlightText
    }

    fun setSelectedItem(selectedItem: Any?) {
        this.selectedItem = selectedItem
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(vh: RecyclerView.ViewHolder, position: Int) {
        val holder = vh as ViewHolder
        // The same listener instance is attached to every row, so it learns which entry was tapped
        // only from the tag set on the next line.
        holder.root.setOnClickListener(itemClickListener)
        // Storing the Item under R.id.tag_data lets the shared listener read it back from the
        // clicked view, because the listener gets no adapter position.
        holder.root.setTag(R.id.tag_data, items[position])
        val title = items[position].title
        val normalizedTitle = LocalizedText.stripAccents(title)
        val builder = SpannableStringBuilder(title)
        val highlight = highlightText
        if (!highlight.isNullOrEmpty()) {
            val normalizedHighlight = LocalizedText.stripAccents(highlight)
            var index = 0

            // Each search resumes right after the previous match. With highlight "an" and title
            // "Banana", spans cover 1..3 and 3..5, and the loop ends when indexOf returns -1.
            while (index > -1) {
                index = normalizedTitle.indexOf(normalizedHighlight, index, true)
                if (index > -1) {
                    val typeface = FontRegistry.Bold
                    val span = CustomTypefaceSpan("", typeface)
                    builder.setSpan(span, index, index + highlight.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    index += highlight.length
                }
            }

            holder.titleView.text = builder
        } else {
            holder.titleView.text = title
        }

        val drawableRes = items[position].drawableRes
        if (drawableRes > 0) {
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0)
        } else {
            holder.titleView.setCompoundDrawables(null, null, null, null)
        }

        if (selectedItem != null && items[position].item == selectedItem) {
            holder.selectedIcon.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so unselected rows lay out the
            // same as the selected one.
            holder.selectedIcon.visibility = View.INVISIBLE
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        i: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.list_item_popup, parent, false)
        return ViewHolder(view)
    }

    fun setMClickListener(itemClickListener: View.OnClickListener?) {
        this.itemClickListener = itemClickListener
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val root: View
        val titleView: TextView
        val selectedIcon: ImageView

        init {
            root = itemView
            titleView = itemView.findViewById(R.id.title)
            // Regular is set once per holder, and the bold spans applied at bind time override it
            // only over matched ranges.
            titleView.setTypeface(FontRegistry.Regular)
            selectedIcon = itemView.findViewById(R.id.selected)
        }
    }
}
