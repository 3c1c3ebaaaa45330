/*
 * Backs a popup list in which several accounts can be ticked at once. Callers pass Item rows to
 * setItems, and each row wraps a UserAccount, imported here as ParameterBase. Binding reads
 * selectedItems, which is keyed by account name, and clicks change it. A click toggles the row,
 * applies the exclusive-item rule, rebinds every row and reports the selected accounts to the
 * listener, which must be set before the first click.
 */
package hu.dalronor.app.ui.widgets

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.account.UserAccount as ParameterBase
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.R

class PopupMultiselectAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface SelectionListener {
        fun onSelectionChanged(selected: Collection<ParameterBase>)
    }

    data class Item(val title: String, val item: Any) {
        var exclusive: Boolean = false
    }

    private val items = ArrayList<Item>()
    /**
     * Name of the exclusive account, matched against selection keys in onItemClick; setItems
     * assigns it when it meets an exclusive item.
     */
    private var exclusiveKey: String? = null

    /**
     * Chooses the company layout and checkbox drawables, and takes precedence over
     * useBackgroundSelector when binding.
     */
    var companyMode: Boolean = false
    var useBackgroundSelector = false
    /**
     * A LinkedHashMap keeps insertion order, so the listener receives accounts in the order they
     * were ticked.
     */
    val selectedItems = LinkedHashMap<String?, ParameterBase>()

    var listener: SelectionListener? = null

    fun setItems(items: List<Item>) {
        this.items.clear()
        this.items.addAll(items)
        // If several items are exclusive, the name of the last one wins.
        for (item in items) {
            if (item.exclusive) {
                // Each Item payload is cast to ParameterBase here and in binding, so a payload of
                // any other type throws ClassCastException.
                val account = item.item as ParameterBase

                exclusiveKey = account.name
            }
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    @Override
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutId = if (companyMode) {
            R.layout.list_item_popup_multiselect_company
        } else {
            R.layout.list_item_popup_multiselect
        }

        return PopupMultiselectViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))
    }

    @Override
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as PopupMultiselectViewHolder).apply {
            // The row's Item is stored on the view so the click handler reads whatever is bound
            // now rather than a captured position.
            itemView.setTag(R.id.tag_data, items[position])
            itemView.setOnClickListener { onItemClick(this, this@PopupMultiselectAdapter, it) }


            titleView.text = items[position].title

            val item = items[position].item as ParameterBase


            // Selection is looked up by account name, so two accounts with the same name show the
            // same state.
            if (selectedItems.containsKey(item.name)) {
                if (companyMode) {
                    checkIcon.setImageResource(R.drawable.company_filter_checkbox_on)
                } else if (useBackgroundSelector) {
                    val cont = itemView.findViewById(R.id.container) as LinearLayout
                    cont.setBackgroundResource(R.drawable.spinner_item_selector_selected)
                } else {
                    checkIcon.visibility = View.VISIBLE
                }
            } else {
                if (companyMode) {
                    checkIcon.setImageResource(R.drawable.company_filter_checkbox_off)
                } else if (useBackgroundSelector) {
                    val cont = itemView.findViewById(R.id.container) as LinearLayout
                    cont.setBackgroundResource(R.drawable.spinner_item_selector)
                } else {
                    checkIcon.visibility = View.INVISIBLE
                }
            }

        }
    }

    private fun onItemClick(holder: PopupMultiselectViewHolder, adapter: PopupMultiselectAdapter, view: View) {
        val itemInfo = holder.itemView.getTag(R.id.tag_data) as Item
        val account = itemInfo.item as ParameterBase


        // Tapping a selected row only deselects it; the exclusive rule applies only when a row is
        // added.
        if (adapter.selectedItems.containsKey(account.name)) {
            adapter.selectedItems.remove(account.name)
        } else {
            if (itemInfo.exclusive) {
                // Choosing the exclusive item drops every other selection before it is added.
                adapter.selectedItems.clear()
            } else {
                // A non-exclusive choice replaces a previously selected exclusive one
                var other: String? = null
                val iter = adapter.selectedItems.keys.iterator()

                while (other == null && iter.hasNext()) {
                    val key = iter.next()
                    val currentExclusiveKey = adapter.exclusiveKey

                    // Matching is by substring: with exclusive key "All", a selected key "All", or
                    // any key containing it, qualifies, and only the first match found is removed.
                    if (currentExclusiveKey != null && key != null && key.contains(currentExclusiveKey)) {
                        other = key
                    }
                }

                if (other != null) {
                    adapter.selectedItems.remove(other)
                }
            }
            adapter.selectedItems[account.name] = account
        }


        // Every row is rebound because clearing or replacing can change rows other than the tapped
        // one.
        adapter.notifyDataSetChanged()
        adapter.listener!!.onSelectionChanged(adapter.selectedItems.values)
    }


    class PopupMultiselectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.title)
        val checkIcon: ImageView = itemView.findViewById(R.id.selected)

        init {
            titleView.typeface = FontRegistry.mediumTypeface
        }
    }
}
