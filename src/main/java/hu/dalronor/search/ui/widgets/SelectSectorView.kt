/*
 * Shows one selectable sector row and keeps its checkbox, background highlight and listener
 * callback in step. bind stores the sector and listener and fills the title. It also wires the
 * checkbox and a click on the whole row to one shared change handler. The listener can veto a
 * check, and the row then reverts. reset and setCheckboxChecked change the box from outside: reset
 * without a callback, setCheckboxChecked with one. bind must run before any toggle, because the
 * handler and isSectorRoot rely on what it stores.
 */
package hu.dalronor.search.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.account.TitledAccount as ParameterSector
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.R

class SelectSectorView : FrameLayout {

    interface SectorSelectionListener {
        fun onSectorToggled(sector: ParameterSector, checked: Boolean): Boolean
    }

    var mListener: SectorSelectionListener? = null
    var mSector: ParameterSector? = null

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    /**
     * In a layout editor preview the view stops after inflating, so FontRegistry is not used
     * there.
     */
    private fun initView(context: Context) {
        inflate(context, R.layout.widget_select_sector, this)

        if (isInEditMode) {
            return
        }

        val titleView = findViewById<TextView>(R.id.title)

        titleView.typeface = FontRegistry.mediumTypeface
    }

    private fun setupCheckboxListener() {
        val rootLayout = findViewById<LinearLayout>(R.id.root)
        val checkBox = findViewById<CheckBox>(R.id.checkbox)

        // The highlight follows the new state first, and then the listener decides. If the
        // listener returns false, the box is unchecked and the highlight is cleared. Unchecking a
        // box that was checked runs this handler again with false.
        checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                rootLayout.setBackgroundResource(R.drawable.item_selected_background)
            } else {
                rootLayout.background = null
            }

            if (!mListener!!.onSectorToggled(mSector!!, isChecked)) {
                // revert view
                checkBox.isChecked = false
                rootLayout.background = null
            }
        }
    }

    val isSectorRoot: Boolean
        get() {
            // Throws if bind has not set the tag yet, since the cast is to a non-null type.
            val sector = getTag(R.id.tag_data) as ParameterSector
            return sector.name == null
        }

    val isCheckboxChecked: Boolean
        get() = findViewById<CheckBox>(R.id.checkbox).isChecked

    fun reset() {
        val checkBox = findViewById<CheckBox>(R.id.checkbox)
        // The handler is detached first so that this uncheck never reaches the listener;
        // setupCheckboxListener attaches it again afterwards.
        checkBox.setOnCheckedChangeListener(null)
        checkBox.isChecked = false
        setupCheckboxListener()

        val rootLayout = findViewById<LinearLayout>(R.id.root)
        rootLayout.background = null
    }

    fun bind(sector: ParameterSector, listener: SectorSelectionListener) {
        mListener = listener
        mSector = sector
        setTag(R.id.tag_data, sector)

        val rootLayout = findViewById<LinearLayout>(R.id.root)
        val titleView = findViewById<TextView>(R.id.title)

        titleView.text = sector.nickname

        // A null name marks the root item, the same test isSectorRoot uses.
        if (sector.name == null) {
            // this is the root item; setup bold typeface
            titleView.typeface = FontRegistry.boldTypeface
        }

        val checkBox = findViewById<CheckBox>(R.id.checkbox)

        // setup the checkbox listener and the click listener on the root layout
        setupCheckboxListener()
        // A click anywhere in the row goes through performClick, so it runs the same change
        // handler as a tap on the box.
        rootLayout.setOnClickListener { toggleCheckbox(checkBox, it) }
    }

    fun setCheckboxChecked(isChecked: Boolean) {
        val rootLayout = findViewById<LinearLayout>(R.id.root)
        val checkBox = findViewById<CheckBox>(R.id.checkbox)

        // The handler stays attached, so a real change here also notifies the listener.
        checkBox.isChecked = isChecked

        if (isChecked) {
            rootLayout.setBackgroundResource(R.drawable.item_selected_background)
        } else {
            rootLayout.background = null
        }
    }

    private fun toggleCheckbox(checkBox: CheckBox, view: View) {
        checkBox.performClick()
    }
}
