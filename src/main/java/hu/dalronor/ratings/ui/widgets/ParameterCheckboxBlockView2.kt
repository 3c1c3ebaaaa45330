/*
 * Stack of ParameterCheckboxView items, one per UserAccount, that can also hold heading and note
 * text views. Callers add items with addParameter, may add a heading and a note, assign
 * checkedListener, and later read the selection through the getters. Every getter walks blockRoot
 * and ignores children that are not ParameterCheckboxView. In radio mode, checking one item clears
 * the others. The note text is kept in a view tag and serves as the block title returned by
 * getTitle and getRadioKey.
 */
package hu.dalronor.ratings.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import app.account.UserAccount
import app.ui.binding.ParameterCheckboxBlockBinding
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.R
import hu.dalronor.app.ui.widgets.ParameterCheckboxView
import app.util.AppUtils

class ParameterCheckboxBlockView2 : FrameLayout {

    /**
     * Overwritten by every addParameter call, so the last call decides the mode for the whole
     * block.
     */
    var radio = false
    private lateinit var binding: ParameterCheckboxBlockBinding
    /**
     * Must be assigned before any item reports a change, because the private handler invokes it
     * unconditionally and an unset lateinit throws.
     */
    lateinit var checkedListener: () -> Unit

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initViews(context)
    }

    /**
     * Handler passed to every item. The function reference in addParameter resolves to this
     * overload because it takes a CheckBox. In radio mode, a box that has just been checked
     * unchecks every other item, and then the public listener runs.
     */
    private fun checkedListener(box: CheckBox) {
        if (radio && box.isChecked) {
            // clear others
            for (i in 0 until binding.blockRoot.childCount) {
                binding.blockRoot.getChildAt(i)?.let { view ->
                    if (view is ParameterCheckboxView) {
                        if (view.checkBox != box) {
                            view.setChecked(false)
                        }
                    }
                }
            }
        }
        checkedListener.invoke()
    }

    private fun initViews(context: Context) {
        binding = ParameterCheckboxBlockBinding.inflate(LayoutInflater.from(context), this, true)
        setPadding(
            AppUtils.dpToPxInt(context, 1),
            AppUtils.dpToPxInt(context, 1),
            AppUtils.dpToPxInt(context, 1),
            AppUtils.dpToPxInt(context, 5)
        )
    }

    fun addParameter(
        parameter: UserAccount,
        isCheckedByDefault: Boolean,
        isRadio: Boolean
    ) {
        radio = isRadio

        // hide separators and the last-element state of the existing items
        for (i in 0 until binding.blockRoot.childCount) {

            val child = binding.blockRoot.getChildAt(i)
            if (child is ParameterCheckboxView) {
                child.lastElement = false
                child.setSeparatorVisibility(false)
            }
        }

        // now add new item
        val checkBox = ParameterCheckboxView(context)
        checkBox.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        if (radio) {
            checkBox.setButton(R.drawable.radio_button)
        }
        binding.blockRoot.addView(checkBox)
        checkBox.setSeparatorVisibility(false)
        checkBox.lastElement = true
        // Only the newest item is marked as last. firstElement is set only when the block was
        // empty before this call, so an item added after a heading is never marked first.
        if (binding.blockRoot.childCount == 1) checkBox.firstElement = true

        checkBox.bind(parameter, isCheckedByDefault, this::checkedListener)
    }

    fun addHeading(res: String) {
        val heading = TextView(context)
        heading.typeface = FontRegistry.mediumTypeface
        val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        val dpToPx16 = AppUtils.dpToPxInt(context, 16)
        lp.setMargins(dpToPx16, 0, dpToPx16, dpToPx16)
        heading.layoutParams = lp
        heading.textSize = 14f
        heading.text = res
        heading.setTextColor(context.resources.getColor(R.color.grayText))
        binding.blockRoot.addView(heading)
    }

    fun addNote(res: String) {
        // The note text is stored under tag_extra_data2 and is read back by getTitle.
        setTag(R.id.tag_extra_data2, res)
        val note = TextView(context)
        note.typeface = FontRegistry.boldTypeface
        val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        val dpToPx16 = AppUtils.dpToPxInt(context, 16)
        lp.setMargins(dpToPx16, dpToPx16, dpToPx16, dpToPx16)
        note.layoutParams = lp
        note.textSize = 14f
        note.setTextColor(context.resources.getColor(android.R.color.black))
        note.text = res
        binding.blockRoot.addView(note)
    }

    /**
     * Returns true when any item reports isChanged; every child is visited, even after a match.
     */
    fun hasChecked(): Boolean {
        var result = false
        for (i in 0 until binding.blockRoot.childCount) {
            val child = binding.blockRoot.getChildAt(i)
            if (child is ParameterCheckboxView && child.isChanged()) {
                result = true
            }
        }
        return result
    }

    /**
     * Returns name, nickname and checked state for each item in display order. Each item's tag
     * must hold a UserAccount with a non-null name and nickname, otherwise the cast or the !!
     * throws.
     */
    fun getAllStates(): List<Triple<String, String, Boolean>> {
        val list = ArrayList<Triple<String, String, Boolean>>()
        for (i in 0 until binding.blockRoot.childCount) {
            val child = binding.blockRoot.getChildAt(i)
            if (child is ParameterCheckboxView) {
                val account = child.tag as UserAccount
                val name = account.name!!
                val nickname = account.nickname!!
                val isOn = child.isChecked
                list += Triple(name, nickname, isOn)
            }
        }
        return list
    }

    fun getCheckedParameters(): List<UserAccount> {
        val list = ArrayList<UserAccount>()
        for (i in 0 until binding.blockRoot.childCount) {
            val child = binding.blockRoot.getChildAt(i)
            if (child is ParameterCheckboxView) {
                if (child.isChecked) {
                    list += child.tag as UserAccount
                }
            }
        }
        return list
    }

    /**
     * Names that do not parse as Int are skipped; for example, checked names "3", "x" and "12"
     * give [3, 12].
     */
    fun getCheckedParametersIds(): List<Int> {
        val ids = ArrayList<Int>()
        for (account in getCheckedParameters()) {
            try {
                ids += account.name!!.toInt()
            } catch (e: Exception) {
            }
        }
        return ids
    }

    /**
     * Pairs the title with the name of the last checked item in display order, or with an empty
     * string when no item is checked.
     */
    fun getRadioKey(): Pair<String, String> {
        var sectorId = ""
        for (i in 0 until binding.blockRoot.childCount) {
            val child = binding.blockRoot.getChildAt(i)
            if (child is ParameterCheckboxView) {
                if (child.isChecked) {
                    sectorId = (child.tag as UserAccount).name!!
                }
            }
        }
        return Pair(getTitle(), sectorId)
    }

    /**
     * addNote must have run first, because the tag is cast to a non-null String and a missing tag
     * throws.
     */
    fun getTitle(): String {
        return getTag(R.id.tag_extra_data2) as String
    }
}
