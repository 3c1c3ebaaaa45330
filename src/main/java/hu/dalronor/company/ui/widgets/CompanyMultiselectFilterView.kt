/*
 * Lets the user pick several accounts from a popup and shows the picks as removable tags in a flex
 * row. The selection is one list kept in the edit text's tag under R.id.tag_data, and every path
 * reads or writes that slot: a card click passes it to the popup, SelectionCallback stores the
 * popup's result and calls updateTagViews, and each tag's close action removes its item.
 * updateTagViews rebuilds the row from the stored list. With nothing picked it falls back to the
 * plain text field, and when the tags are too wide it shows a single count tag.
 */
package hu.dalronor.company.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.flexbox.FlexboxLayout
import app.ui.binding.WidgetCompanyRateFilterBinding
import app.account.UserAccount as ParameterBase
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.R
import hu.dalronor.app.ui.widgets.OpenEditView
import hu.dalronor.app.ui.widgets.PopupMultiselectAdapter
import hu.dalronor.app.ui.widgets.PopupMultiselectAdapter.SelectionListener
import app.util.AppUtils

class CompanyMultiselectFilterView : OpenEditView {
    private lateinit var binding: WidgetCompanyRateFilterBinding

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        setUpBinding(context)
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(context, attributeSet, defStyle) {
        setUpBinding(context)
    }

    private fun setUpBinding(context: Context) {
        binding = WidgetCompanyRateFilterBinding.inflate(LayoutInflater.from(context), this, true)
        // In the layout editor preview, setup stops after inflation, so fonts, the empty list and
        // the click listeners are not applied there.
        if (isInEditMode) return
        with(binding) {
            title.typeface = FontRegistry.mediumTypeface
            editText.typeface = FontRegistry.mediumTypeface
            // Seeds the slot with an empty mutable list so the casts in the click listener and in
            // getSelectedList find a list before any selection exists.
            editText.setTag(R.id.tag_data, ArrayList<ParameterBase>())
            cardView.setOnClickListener {
                // list is read at click time, so assigning it any time before the click decides
                // what the popup offers.
                showMultiselectPopupWithMode(
                    rootBlock = cardView,
                    selectListener = SelectionCallback(binding, this@CompanyMultiselectFilterView),
                    list = list,
                    selectedList = editText.getTag(R.id.tag_data) as MutableList<ParameterBase>,
                )
            }
            // Taps on the text field go to the card, so both open the same popup.
            editText.setOnClickListener { cardView.performClick() }
        }
    }

    var list: MutableList<PopupMultiselectAdapter.Item> = ArrayList()

    private fun updateTagViews() {
        with(binding) {
            val selectedItems = editText.getTag(R.id.tag_data) as List<ParameterBase>
            flowLayout.removeAllViews()
            if (selectedItems.isEmpty()) {
                editText.setText("")
                editText.visibility = View.VISIBLE
                flowLayout.visibility = View.GONE
                return
            }
            if (selectedItems.size == 1) {
                val item = selectedItems.first()
                editText.setText(item.nickname)
                editText.visibility = View.GONE
                flowLayout.visibility = View.VISIBLE
                addSelectedTag(item)
                return
            }

            editText.visibility = View.GONE
            flowLayout.visibility = View.VISIBLE
            selectedItems.forEach { addSelectedTag(it) }
            // Sums each tag's natural width plus its end margin; measure(0, 0) passes UNSPECIFIED
            // specs, so tags report their unconstrained size even before the row is laid out.
            var totalWidth = 0
            for (i in 0 until flowLayout.childCount) {
                flowLayout.getChildAt(i).measure(0, 0)
                val width = flowLayout.getChildAt(i).measuredWidth
                val param = flowLayout.getChildAt(i).layoutParams
                val margin = if (param is ViewGroup.MarginLayoutParams) param.marginEnd else 0
                totalWidth += width + margin
            }

            // Replace the tags with a single count tag when they don't fit
            val flexBoxWidth = flowLayout.width
            // The limit is the larger of the row's width and the screen width less 120dp; on a
            // 1080px screen at density 3 that is 1080 - 360 = 720px, so five tags of 150px plus a
            // 24px margin (870px) collapse to a "5" tag, while four (696px) stay.
            val maxWidth = Math.max(flexBoxWidth, AppUtils.screenWidth - AppUtils.dpToPxInt(context, 120))
            if (totalWidth > maxWidth) {
                flowLayout.removeAllViews()
                addCountTag(selectedItems.size)
            }
        }
    }

    /**
     * Returns the same list object held in the tag, so changing it changes the stored selection
     * without redrawing.
     */
    fun getSelectedList(): MutableList<ParameterBase> = binding.editText.getTag(R.id.tag_data) as MutableList<ParameterBase>


    fun setHint(hintRes: String) {
        binding.editText.hint = hintRes
    }

    fun setHintResource(hintRes: Int) {
        binding.editText.setHint(hintRes)
    }

    fun setSelected(list: List<ParameterBase>) {
        binding.editText.setTag(R.id.tag_data, list)
        updateTagViews()
    }

    fun setTitle(titleRes: String) {
        binding.title.text = titleRes
    }

    fun setTitleResource(titleRes: Int) {
        binding.title.setText(titleRes)
    }

    /**
     * Empties the text and stores a new empty ArrayList as the selection.
     */
    fun clearSelection() {
        binding.editText.setText("")
        binding.editText.setTag(R.id.tag_data, ArrayList<ParameterBase>())
    }


    private fun addSelectedTag(item: ParameterBase) {
        with(binding) {
            val filterTag = CompanyMultifilterToast(context)
            // The 8dp end margin set here is counted in updateTagViews' width sum.
            val params: ViewGroup.MarginLayoutParams = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.setMarginEnd(AppUtils.dpToPxInt(context, 8))
            filterTag.layoutParams = params
            filterTag.tag = item
            // Closing a tag clears the text. If it is the last tag, the selection becomes a new
            // empty list and the text field shows again. Otherwise only this item leaves the
            // stored list.
            filterTag.bindToast(item.nickname ?: "") {
                editText.setText("")
                if (flowLayout.childCount == 1) {
                    flowLayout.removeView(filterTag)
                    editText.setTag(R.id.tag_data, ArrayList<ParameterBase>())
                    flowLayout.visibility = View.GONE
                    editText.visibility = View.VISIBLE
                } else {
                    flowLayout.removeView(filterTag)
                    val selectedItems = editText.getTag(R.id.tag_data) as MutableList<ParameterBase>
                    selectedItems.remove(item)
                    editText.setTag(R.id.tag_data, selectedItems)
                }
            }
            flowLayout.addView(filterTag)
        }
    }

    private fun addCountTag(count: Int) {
        with(binding) {
            val filterTag = CompanyMultifilterToast(context)
            filterTag.tag = count
            // Closing the count tag always hides the row and shows the text field, but resets the
            // selection only when this tag is the row's only child.
            filterTag.bindToast(count.toString()) {
                editText.setText("")
                if (flowLayout.childCount == 1) {
                    flowLayout.removeView(filterTag)
                    editText.setTag(R.id.tag_data, ArrayList<ParameterBase>())
                }
                flowLayout.visibility = View.GONE
                editText.visibility = View.VISIBLE
            }
            flowLayout.addView(filterTag)
        }
    }

    /**
     * Popup listener that writes the chosen values into the selection slot and then has the owning
     * view redraw its tags.
     */
    private class SelectionCallback(private val binding: WidgetCompanyRateFilterBinding, private val filterView: CompanyMultiselectFilterView) : SelectionListener {
        override fun onSelectionChanged(values: Collection<ParameterBase>) {
            val selectedItems = values.toList()
            // An empty result is stored as a fresh ArrayList instead of the list returned by
            // toList.
            binding.editText.setTag(R.id.tag_data, selectedItems.ifEmpty { ArrayList<ParameterBase>() })
            filterView.updateTagViews()
        }
    }

}
