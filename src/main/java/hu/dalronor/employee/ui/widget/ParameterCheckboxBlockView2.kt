/*
 * Builds a vertical list of labelled checkboxes, or radio-style buttons, inside the
 * parameterContainer layout, with optional header and title text rows between them. Callers add
 * rows with addParameter, addHeader and setTitle, then read the result back through getAllStates,
 * getCheckedParameters, getCheckedParametersIds, getRadioKey and hasChanges. Each row is a
 * ParameterCheckboxView whose tag holds its LookupItem, and every getter reads selection state
 * from that tag. Each check change goes through handleCheckChanged, which enforces single
 * selection in radio mode and then calls checkedListener, so that listener must be assigned before
 * the user can toggle anything.
 */
package hu.dalronor.employee.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import util.DateFormatter
import hu.dalronor.app.R
import entity.LookupItem
import common.AppFonts

class ParameterCheckboxBlockView2: FrameLayout {

    /**
     * Called after every check change of any row; it must be set before the first toggle, or
     * reading it throws.
     */
    lateinit var checkedListener: () -> Unit
    /**
     * Shared by all rows; each addParameter call overwrites it, so the value from the last call
     * decides radio behaviour for the whole block.
     */
    var radio = false

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context)
    }

    /**
     * Receives the checkbox that just changed. When a radio box becomes checked, every other row
     * is unchecked. Unchecking a previously checked row fires its own listener, which calls back
     * here with an unchecked box, so that path only reaches checkedListener. As a result,
     * checkedListener runs once for the new selection and once more for each row that lost its
     * check.
     */
    private fun handleCheckChanged(checkBox: CheckBox) {
        if (radio && checkBox.isChecked) {
            val parent = findViewById<LinearLayout>(R.id.parameterContainer)

            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)

                if (child is ParameterCheckboxView) {
                    // Compares by identity so that the row that was just checked stays checked.
                    if (child.getCheckBox() != checkBox) {
                        child.setChecked(false)
                    }
                }
            }

        }

        checkedListener()
    }

    private fun initView(context: Context) {
        View.inflate(context, R.layout.widget_parameter_checkbox_block, this)

        // Sets 1dp of padding on the left, top and right and 5dp on the bottom.
        setPadding(
                DateFormatter.dpToPx(context, 1),
                DateFormatter.dpToPx(context, 1),
                DateFormatter.dpToPx(context, 1),
                DateFormatter.dpToPx(context, 5))
    }

    /**
     * Appends one row and keeps the first and last flags correct, because those flags decide which
     * corners of the selected background are rounded.
     */
    fun addParameter(item: LookupItem, checked: Boolean, radio: Boolean) {
        this.radio = radio

        // Disable all the other separators
        val parent = findViewById<LinearLayout>(R.id.parameterContainer)

        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)

            if (child is ParameterCheckboxView) {
                // The flag is cleared before setSeparatorVisibility, because that call redraws the
                // background and must see the row as no longer last.
                child.lastElement = false
                child.setSeparatorVisibility(false)
            }
        }

        val parameter = ParameterCheckboxView(context)

        parameter.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT)

        if (radio) {
            parameter.setButton(R.drawable.radio_button)
        }

        parent.addView(parameter)

        // This redraw happens before the flags below are set; bind recomputes the background
        // afterwards with the final flags.
        parameter.setSeparatorVisibility(false)
        parameter.lastElement = true

        // Header and title rows also count as children, so if setTitle or addHeader ran first, no
        // parameter row is marked as first.
        if (parent.childCount == 1) {
            parameter.firstElement = true
        }

        parameter.bind(item, checked, ::handleCheckChanged)
    }

    /**
     * The id is a string resource id. The header gets 16dp margins on the left, right and bottom,
     * with none on top.
     */
    fun addHeader(id: Int) {
        val header = TextView(context)
        header.typeface = AppFonts.defaultTypeface()

        val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        val dimen = DateFormatter.dpToPx(context, 16)
        layoutParams.setMargins(dimen, 0, dimen, dimen)
        header.layoutParams = layoutParams

        header.textSize = 14f
        header.setText(id)
        header.setTextColor(context.resources.getColor(R.color.grayText))

        val parent = findViewById<LinearLayout>(R.id.parameterContainer)
        parent.addView(header)
    }

    /**
     * The title is stored in a view tag, which getRadioKey and getTitle read later. Each call
     * appends another title row with 16dp margins on all sides.
     */
    fun setTitle(title: String) {
        setTag(R.id.tag_extra_data2, title)

        val header = TextView(context)
        header.typeface = AppFonts.alternateTypeface()

        val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        val dimen = DateFormatter.dpToPx(context, 16)
        layoutParams.setMargins(dimen, dimen, dimen, dimen)
        header.layoutParams = layoutParams

        header.textSize = 14f
        header.setTextColor(context.resources.getColor(android.R.color.black))
        header.text = title

        val parent = findViewById<LinearLayout>(R.id.parameterContainer)
        parent.addView(header)
    }

    /**
     * Returns one pair of id and checked state per parameter row, in display order. Every bound
     * item must have a non-null id, or the !! throws.
     */
    fun getAllStates(): List<Pair<String, Boolean>> {
        val permissions = ArrayList<Pair<String, Boolean>>()

        val parent = findViewById<LinearLayout>(R.id.parameterContainer)

        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)

            if (child is ParameterCheckboxView) {
                val item = child.tag as LookupItem
                val id = item.id!!
                val state = child.isChecked()
                permissions.add(Pair(id, state))
            }
        }

        return permissions
    }

    fun getCheckedParameters(): List<LookupItem> {
        val permissions = ArrayList<LookupItem>()

        val parent = findViewById<LinearLayout>(R.id.parameterContainer)

        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)

            if (child is ParameterCheckboxView) {
                if (child.isChecked()) {
                    val item = child.tag as LookupItem
                    permissions.add(item)
                }
            }
        }

        return permissions
    }

    /**
     * Ids that do not parse as integers are skipped. For example, checked ids "12" and "a1" give
     * [12].
     */
    fun getCheckedParametersIds(): List<Int> {
        val ids = ArrayList<Int>()

        for (item in getCheckedParameters()) {
            try {
                ids.add(Integer.parseInt(item.id!!))
            } catch (e: Exception) {
                // not an integer
            }

        }

        return ids
    }

    /**
     * Returns the stored title together with the id of the checked row. If several rows are
     * checked, the last one wins; if none is checked, the id is an empty string. setTitle must
     * have been called first, or the cast of the missing tag throws.
     */
    fun getRadioKey(): Pair<String, String> {
        val parent = findViewById<LinearLayout>(R.id.parameterContainer)
        var activated = ""

        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)

            if (child is ParameterCheckboxView) {
                if (child.isChecked()) {
                    val item = child.tag as LookupItem
                    activated = item.id!!
                }
            }
        }

        val key = getTag(R.id.tag_extra_data2) as String
        return Pair(key, activated)
    }

    fun getTitle(): String {
        return getTag(R.id.tag_extra_data2) as String // a tag-ben tároljuk
    }

    /**
     * Returns true if any row's current state differs from the state it was bound with.
     */
    fun hasChanges(): Boolean {
        val parent = findViewById<LinearLayout>(R.id.parameterContainer)
        var changed = false

        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)

            if (child is ParameterCheckboxView) {
                if (child.isChanged()) {
                    changed = true
                }
            }
        }

        return changed
    }

}
