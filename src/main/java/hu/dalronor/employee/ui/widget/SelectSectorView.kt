/*
 * Draws one check row for a sector and reports each check change to a SectorCheckListener, which
 * can veto it. bind stores the sector and listener, tags the view with the sector and makes a tap
 * anywhere on the row toggle the checkbox. A checked row gets a highlight background; a vetoed
 * check is undone. isAllSectors and check changes depend on bind having run first, since they read
 * the tag and assert the stored listener and sector.
 */
package hu.dalronor.employee.ui.widget

import hu.dalronor.app.network.entity.ParameterSector
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import hu.dalronor.app.R
import u7.AppFonts

class SelectSectorView : FrameLayout {

    interface SectorCheckListener {
        /**
         * Returns false to reject the new state, which leaves the row unchecked.
         */
        fun onSectorChecked(sector: ParameterSector, checked: Boolean): Boolean
    }

    /**
     * Set by bind; asserted non-null on every check change.
     */
    var mListener: SectorCheckListener? = null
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

    private fun initView(context: Context) {
        inflate(context, R.layout.widget_select_sector, this)

        if (isInEditMode)
            return

        val title = findViewById<TextView>(R.id.title)
        title.typeface = AppFonts.regular()
    }

    val isAllSectors: Boolean
        get() {
            // A null code marks the synthetic "all" row.
            val tag = getTag(R.id.tag_data) as ParameterSector
            return tag.code == null
        }
    val isCheckboxChecked: Boolean
        get() {
            val checkBox = findViewById<CheckBox>(R.id.checkbox)
            return checkBox.isChecked
        }

    fun resetCheckbox() {
        val checkBox = findViewById<CheckBox>(R.id.checkbox)
        // Detaching the listener first keeps this uncheck from being reported, then it is attached
        // again.
        checkBox.setOnCheckedChangeListener(null)
        checkBox.isChecked = false
        setupCheckListener()
        val main = findViewById<LinearLayout>(R.id.root)
        main.background = null
    }

    private fun setupCheckListener() {
        val main = findViewById<LinearLayout>(R.id.root)
        val checkBox = findViewById<CheckBox>(R.id.checkbox)
        checkBox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if (isChecked) {
                    main.setBackgroundResource(R.drawable.item_selected_background)
                } else {
                    main.background = null
                }

                // On rejection, setting the checkbox to false runs this callback again with false,
                // so the listener is also told of the uncheck.
                if (!mListener!!.onSectorChecked(mSector!!, isChecked)) {
                    checkBox.isChecked = false
                    main.background = null
                }
            }
        })
    }

    fun bind(sector: ParameterSector, listener: SectorCheckListener) {
        mListener = listener
        mSector = sector
        setTag(R.id.tag_data, sector)
        val main = findViewById<LinearLayout>(R.id.root)
        val title = findViewById<TextView>(R.id.title)
        title.text = sector.name
        if (sector.code == null) {
            // Only the "all" row gets a bold title.
            title.typeface = AppFonts.bold()
        }
        val checkBox = findViewById<CheckBox>(R.id.checkbox)
        setupCheckListener()
        main.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                checkBox.performClick()
            }
        })
    }

    /**
     * Unlike resetCheckbox, this keeps the listener attached, so a change in state is reported to
     * it.
     */
    fun setCheckboxChecked(value: Boolean) {
        val main = findViewById<LinearLayout>(R.id.root)
        val checkBox = findViewById<CheckBox>(R.id.checkbox)
        checkBox.isChecked = value
        if (value) {
            main.setBackgroundResource(R.drawable.item_selected_background)
        } else {
            main.background = null
        }
    }
}
