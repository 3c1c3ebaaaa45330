/*
 * Builds a vertical list of ParameterCheckboxView rows, one per UserAccount, and reads their check
 * states back. addParameter appends a row and moves the last-element flag and the hidden separator
 * from the old last row to the new one. In radio mode it gives the new row a radio drawable and a
 * listener that unchecks every other row when one is checked. The getters walk the children in
 * order and read each row's tag as its UserAccount, identified by its name.
 */
package hu.dalronor.employee.ui.widget

import app.account.UserAccount
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import app.util.AppUtils
import hu.dalronor.app.R
import hu.dalronor.app.ui.widgets.ParameterCheckboxView

/** Container for several parameter check rows; optional radio-style exclusivity. */
class ParameterCheckboxBlockView : LinearLayout {
    /**
     * Holds the radioStyle of the latest addParameter call; rows added earlier keep the drawable
     * and listener they were bound with.
     */
    var radio = false

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initStyle(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initStyle(context)
    }

    private fun initStyle(context: Context) {
        orientation = VERTICAL
        setBackgroundResource(R.drawable.background_white_gray_border_shadow)
        // Padding of 1 dp on the left, top and right, and 5 dp at the bottom, converted to pixels.
        setPadding(
            AppUtils.dpToPxInt(context, 1),
            AppUtils.dpToPxInt(context, 1),
            AppUtils.dpToPxInt(context, 1),
            AppUtils.dpToPxInt(context, 5)
        )
    }

    @kotlin.jvm.JvmOverloads
    fun addParameter(parameterBase: UserAccount, checked: Boolean, radioStyle: Boolean = false) {
        radio = radioStyle
        // Every existing row gets its separator shown and its last flag cleared, so after the add
        // only the new row is marked last.
        for (i in 0 until getChildCount()) {
            val child = getChildAt(i)
            if (child is ParameterCheckboxView) {
                child.setSeparatorVisibility(true)
                child.lastElement = false
            }
        }
        val parameterView = ParameterCheckboxView(context)
        parameterView.layoutParams =
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        if (radio) {
            parameterView.setButton(R.drawable.radio_button)
        }
        addView(parameterView)
        parameterView.setSeparatorVisibility(false)
        parameterView.lastElement = true
        // childCount counts every child, so firstElement is set only when this row is the very
        // first child of any type.
        if (childCount == 1) {
            parameterView.firstElement = true
        }
        // The exclusivity listener is passed only in radio mode; otherwise rows toggle
        // independently.
        parameterView.bind(parameterBase, checked, if (radio) ::checkedListener else null)
    }

    /**
     * Each row's tag is read as its UserAccount, and a null id throws.
     */
    fun getAllStates(): MutableList<Pair<String, Boolean>> {
        val result: MutableList<Pair<String, Boolean>> = ArrayList()
        for (i in 0 until getChildCount()) {
            val child = getChildAt(i)
            if (child is ParameterCheckboxView) {
                result.add(
                    Pair(
                        (child.getTag() as UserAccount).name!!,
                        child.isChecked
                    )
                )
            }
        }
        return result
    }

    fun getCheckedParameters(): MutableList<UserAccount> {
        val result: MutableList<UserAccount> = ArrayList()
        for (i in 0 until getChildCount()) {
            val child = getChildAt(i)
            if (child is ParameterCheckboxView && child.isChecked) {
                result.add(child.getTag() as UserAccount)
            }
        }
        return result
    }

    /**
     * Names that are null or not integers are skipped without error, so names "3", "x", "7" give
     * [3, 7].
     */
    fun getCheckedParametersIds(): MutableList<Int> {
        val ids: MutableList<Int> = ArrayList()
        for (item in getCheckedParameters()) {
            try {
                val id: Int = item.name!!.toInt()
                ids.add(id)
            } catch (ignored: Exception) {
            }
        }
        return ids
    }

    /**
     * Keeps the name of the last checked row found, or an empty string if none is checked. The key
     * comes from the tag_extra_data2 tag, and the cast throws unless that tag holds a String.
     */
    fun getRadioKey(): Pair<String, String> {
        var selectedId = ""
        for (i in 0 until getChildCount()) {
            val child = getChildAt(i)
            if (child is ParameterCheckboxView && child.isChecked) {
                selectedId = (child.getTag() as UserAccount).name!!
            }
        }
        return Pair(getTag(R.id.tag_extra_data2) as String, selectedId)
    }

    /**
     * Only a check, not an uncheck, clears the others; rows are compared by CheckBox identity, so
     * the clicked one stays checked.
     */
    private fun checkedListener(clickedBox: CheckBox) {
        if (clickedBox.isChecked) {
            for (j in 0 until getChildCount()) {
                val sibling = getChildAt(j)
                if (sibling is ParameterCheckboxView && (sibling as ParameterCheckboxView).checkBox != clickedBox) {
                    (sibling as ParameterCheckboxView).setChecked(false)
                }
            }
        }
    }
}
