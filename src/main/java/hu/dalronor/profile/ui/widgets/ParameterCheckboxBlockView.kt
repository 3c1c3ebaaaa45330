package hu.dalronor.profile.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import hu.dalronor.app.R
import hu.dalronor.app.ui.widgets.ParameterCheckboxView
import hu.dalronor.app.network.entity.ParameterBase
import app.util.AppUtils

/**
 * The getters below require each ParameterCheckboxView child's tag to be its ParameterBase; any
 * other tag throws ClassCastException.
 */
class ParameterCheckboxBlockView : LinearLayout {
    /**
     * In radio mode only one option can be selected
     */
    var radio = false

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

    private fun init(context: Context) {
        orientation = VERTICAL
        setBackgroundResource(R.drawable.background_white_gray_border_shadow)
        // Padding is 1dp on three sides and 5dp at the bottom, inside the bordered shadow
        // background.
        setPadding(
            AppUtils.dpToPxInt(context, 1),
            AppUtils.dpToPxInt(context, 1),
            AppUtils.dpToPxInt(context, 1),
            AppUtils.dpToPxInt(context, 5)
        )
    }

    /**
     * Adds a new parameter checkbox to the view
     * @param parameterBase Parameter data to add
     * @param isChecked Initial checked state
     */
    fun addParameter(
        parameterBase: ParameterBase,
        isChecked: Boolean
    ) {
        // Always adds in checkbox style and resets radio to false.
        addParameterOption(parameterBase, isChecked, false)
    }

    /**
     * Adds a new parameter checkbox to the view
     * @param parameterBase Parameter data to add
     * @param isChecked Initial checked state
     * @param isRadio Whether to use radio button style
     */
    fun addParameterOption(
        parameterBase: ParameterBase,
        isChecked: Boolean,
        isRadio: Boolean
    ) {
        // radio reflects only the most recent call, so mixing styles in one block overwrites it.
        radio = isRadio

        // Update the last element status as we're adding a new one
        for (i in 0..<childCount) {
            val vi: View = getChildAt(i)
            if (vi is ParameterCheckboxView) {
                val v = vi
                v.setSeparatorVisibility(true)
                v.lastElement = false
            }
        }

        val context: Context = getContext()
        val view = ParameterCheckboxView(context)
        view.setLayoutParams(
            LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
        )

        // Apply radio button style if needed
        if (isRadio) {
            view.setButton(R.drawable.radio_button)
        }

        // The flags are set after addView. A childCount of 1 then means the block was empty before
        // this call, so the new row is marked first.
        addView(view)
        view.setSeparatorVisibility(false)
        view.lastElement = true

        // If this is the first element, mark it as such
        if (childCount == 1) {
            view.firstElement = true
        }

        // Set up checkbox change listener for radio mode
        val clickListener = if (isRadio) ::checkedListener else null

        view.bind(parameterBase, isChecked, clickListener)
    }

    /**
     * Get a list of all checkbox states
     * @return List of name-value pairs for all checkboxes
     */
    val allStates: MutableList<Pair<String, Boolean>>
        get() {
            // Pairs follow child order. A null parameter name throws at `!!`.
            val list: MutableList<Pair<String, Boolean>> = ArrayList<Pair<String, Boolean>>()
            for (i in 0..<childCount) {
                val child = getChildAt(i)
                if (child is ParameterCheckboxView) {
                    val v = child
                    val key = v.getTag() as ParameterBase
                    val value = v.isChecked
                    list.add(Pair<String, Boolean>(key.name!!, value))
                }
            }
            return list
        }

    /**
     * Get a list of all checked parameters
     * @return List of parameters that are checked
     */
    val checkedParameters: MutableList<ParameterBase>
        get() {
            val list: MutableList<ParameterBase> = ArrayList<ParameterBase>()
            for (i in 0..<childCount) {
                val child = getChildAt(i)
                if (child is ParameterCheckboxView) {
                    val v = child
                    if (v.isChecked) {
                        list.add(v.getTag() as ParameterBase)
                    }
                }
            }
            return list
        }

    /**
     * Get a list of IDs of all checked parameters
     * @return List of IDs as integers
     */
    val checkedParametersIds: MutableList<Int>
        get() {
            val checkedList: MutableList<Int> = ArrayList<Int>()
            for (p in this.checkedParameters) {
                try {
                    // Names that do not parse as Int are skipped silently. For example, checked
                    // names "3", "abc", "7" give [3, 7].
                    checkedList.add(p.name!!.toInt())
                } catch (ignored: Exception) {
                }
            }
            return checkedList
        }

    /**
     * Gets the selected option in radio mode, paired with the key stored in the view's tag_extra_data2 tag.
     * If no option is selected, empty string is returned as the second item
     * @return Pair with the key and the selected option name
     */
    val radioKey: Pair<String, String>
        get() {
            // If several rows are checked, the last one in child order wins. With none checked the
            // second value stays "".
            var result: String = ""
            for (i in 0..<childCount) {
                val child = getChildAt(i)
                if (child is ParameterCheckboxView) {
                    val v = child
                    if (v.isChecked) {
                        val param = v.getTag() as ParameterBase
                        result = param.name!!
                    }
                }
            }

            // tag_extra_data2 must hold a String. If the tag is unset, the cast throws.
            val pairTag = getTag(R.id.tag_extra_data2) as String
            return Pair<String, String>(pairTag, result)
        }

    /**
     * Uncheck all other checkboxes in the group except the one provided
     * @param checkedBox The checkbox to keep checked
     */
    private fun checkedListener(checkedBox: CheckBox) {
        // Unchecking a box leaves the others alone, so radio mode can end with nothing selected.
        // Rows are matched by CheckBox identity.
        if (checkedBox.isChecked) {
            val count = childCount
            for (i in 0..<count) {
                val child = getChildAt(i)
                if (child is ParameterCheckboxView) {
                    val v = child
                    if (v.checkBox != checkedBox) {
                        v.isChecked = false
                    }
                }
            }
        }
    }
}
