/*
 * Backs a popup list in which at most one account is chosen. setItems fills the rows, and binding
 * shows a check on the row whose account equals selected. A tap toggles selected and reports it to
 * the listener, which must be set before the first tap.
 */
package hu.dalronor.app.ui.widgets

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.account.UserAccount as ParameterBase
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.R

class PopupOneselectAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OneselectListener {
        fun onSelected(selected: ParameterBase?)
    }

    data class Item(val title: String, val item: Any)

    private val items = ArrayList<Item>()

    /**
     * Rows are matched to this by equals rather than by name, so the account type's equality
     * decides which row is checked.
     */
    var selected: ParameterBase? = null

    var listener: OneselectListener? = null

    fun setItems(items: List<Item>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    @Override
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Reuses the multiselect row layout, which provides the title and selected views that the
        // holder looks up.
        return PopupOneselectViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_popup_multiselect, parent, false))
    }

    @Override
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as PopupOneselectViewHolder).apply {
            itemView.setTag(R.id.tag_data, items[position])
            itemView.setOnClickListener { onItemClick(this, this@PopupOneselectAdapter, it) }

            titleView.text = items[position].title

            val account = items[position].item as ParameterBase

            if (selected != null && selected == account) {
                checkIcon.visibility = View.VISIBLE
            } else {
                checkIcon.visibility = View.INVISIBLE
            }

        }
    }

    private fun onItemClick(holder: PopupOneselectViewHolder, adapter: PopupOneselectAdapter, view: View) {
        val itemInfo = holder.itemView.getTag(R.id.tag_data) as Item
        val account = itemInfo.item as ParameterBase

        // Tapping the chosen row again clears the choice, and the listener then receives null.
        if (account == adapter.selected) {
            adapter.selected = null
        } else {
            adapter.selected = account
        }

        // All rows are rebound so the previously checked row loses its check.
        adapter.notifyDataSetChanged()
        adapter.listener!!.onSelected(adapter.selected)
    }


    class PopupOneselectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.title)
        val checkIcon: ImageView = itemView.findViewById(R.id.selected)

        init {
            titleView.typeface = FontRegistry.mediumTypeface
        }
    }
}
