/*
 * Provides an Android compound view for editing one workplace record: position, company, a start
 * and end month, sectors and free job text. The constructors inflate the layout and wire the
 * listeners that do not depend on data. `bind` stores the `WorkplaceEntity` as the view's tag,
 * fills the fields and adds the text and focus listeners. `validate` and `getEntity` read the
 * values back out of the fields. The date and sector fields keep their real values in the
 * `R.id.tag_data` tag and show only a formatted text, so `getEntity` reads those tags; it casts
 * the view tag set by `bind`, so `bind` must run first.
 */
package hu.dalronor.employee.ui.widget

import android.content.Context
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import analytics.ResultCallback
import hu.dalronor.app.Application
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.R
import hu.dalronor.app.MainActivity
import hu.dalronor.app.network.impl.ParameterCall
import hu.dalronor.app.ui.widgets.ItemPopupAdapter
import hu.dalronor.app.ui.widgets.MonthYearPickerDialog
import advertisement.ui.SelectCategoryFragment
import app.account.ParameterCache
import app.account.TitledAccount
import app.candidate.WorkplaceEntity
import app.util.AppUtils
import app.util.EmailValidator
import app.util.LocalizedText
import app.util.ViewStyler
import java.util.Calendar
import java.util.Date

class EditWorkplaceView : OpenEditView {
    /**
     * Remembers views already found by id. Only views that were found are stored, so a missing id
     * is looked up again on every call.
     */
    private var viewCache: MutableMap<Int, View> = LinkedHashMap()
    val JOB_MAX_LENGTH = 300

    /**
     * Every constructor inflates the layout and wires listeners through `initViews`, so the view
     * works the same whichever constructor the layout system uses.
     */
    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews(context)
    }

    /**
     * Returns the cached view if there is one; otherwise it searches with `findViewById` and
     * caches a non-null result. In this code only `loadSectors` uses it.
     */
    fun findCachedViewById(id: Int): View? {
        var v = viewCache.get(id)
        if (v == null) {
            v = findViewById(id)
            if (v != null) {
                viewCache.put(id, v)
            }
        }
        return v
    }

    /** To initialize all related views  */
    private fun initViews(context: Context) {
        // Inflating with `this` as the root attaches the layout's children to this view, so every
        // later `findViewById` searches them.
        inflate(context, R.layout.widget_edit_workspace, this)
        // In the layout editor preview, the view stops after inflating and sets no fonts or
        // listeners.
        if (isInEditMode) {
            // In IDE?
            return
        }
        // The delete icon passes its question string to `confirmRemove`; it does not remove
        // anything directly.
        findViewById<ImageView>(R.id.delete).setOnClickListener { v -> confirmRemove(R.string.workspace_block_delete_question) }

        // Position
        findViewById<EditText>(R.id.position).setTypeface(FontRegistry.regularTypeface)

        // Company
        findViewById<EditText>(R.id.company).setTypeface(FontRegistry.regularTypeface)

        // Date from and to
        run {
            // The period check marker stays hidden until a start date is picked or `bind` finds a
            // stored date.
            val correctV = findViewById<View>(R.id.period_correct)
            correctV.visibility = INVISIBLE
            val clearV = findViewById<View>(R.id.clear_end_date)
            (clearV.parent as View).visibility = INVISIBLE
            val fromV = findViewById<EditText>(R.id.start_date)
            fromV.typeface = FontRegistry.regularTypeface
            // With no key listener the keyboard cannot change the field, so its value only comes
            // from the picker or from `bind`.
            fromV.keyListener = null
            fromV.setOnClickListener { v ->
                val dp = MonthYearPickerDialog()
                // The picker opens on the year and month parsed from the field's current text.
                dp.setSelectedYear(AppUtils.parseYear(fromV.text.toString()))
                dp.setSelectedMonth(AppUtils.parseMonth(fromV.text.toString()))
                dp.setOnDateSetListener(object : MonthYearPickerDialog.OnDateSetListener {
                    override fun onDateSet(year: Int, monthOfYear: Int, dayOfMonth: Int) {
                        val select = Calendar.getInstance()
                        // This sets year, month and day 1 but keeps the current time of day before
                        // comparing with now. If today is 15 March, picking March gives 1 March,
                        // which is before now and is accepted; picking April gives 1 April, which
                        // is after now, so an error dialog appears and the field stays unchanged.
                        select[year, monthOfYear] = 1
                        val selected = select.time
                        val inFuture: Boolean = selected.after(Date())
                        if (inFuture) {
                            showAlertDialog(
                                R.string.dialog_title_error,
                                R.string.dialog_date_in_future_error
                            )
                        } else {
                            // A fresh Calendar builds that first-of-month date at midnight.
                            val cal = Calendar.getInstance()
                            // The stored value is the first of the month at midnight with zero
                            // milliseconds, so dates picked in the same month are equal and the
                            // ordering check in `validate` compares whole months.
                            cal.set(year, monthOfYear, 1, 0, 0, 0)
                            cal.set(Calendar.MILLISECOND, 0)
                            // The `Date` goes into the tag and only a formatted copy goes into the
                            // text; `validate` and `getEntity` read the tag.
                            fromV.setTag(R.id.tag_data, cal.time)
                            fromV.setText(AppUtils.formatYearMonth(cal.time))
                            correctV.visibility = VISIBLE
                        }
                    }
                })
                // The picker needs a running activity's fragment manager. If there is none, or the
                // activity is finishing, the tap does nothing.
                val mainActivity = Application.instance.mainActivity
                if (mainActivity != null && !mainActivity.isFinishing) {
                    dp.show(
                        (Application.instance.mainActivity as MainActivity).supportFragmentManager,
                        "MonthYearPickerDialog"
                    )
                }
            }

            // Date from and to
            val currentlyCb = findViewById<CheckBox>(R.id.currently_here_checkbox)
            // The end date uses the same read-only, picker-only flow as the start date.
            val toV = findViewById<EditText>(R.id.end_date)
            toV.typeface = FontRegistry.regularTypeface
            toV.keyListener = null
            toV.setOnClickListener { v ->
                val dp = MonthYearPickerDialog()
                dp.setSelectedYear(AppUtils.parseYear(toV.text.toString()))
                dp.setSelectedMonth(AppUtils.parseMonth(toV.text.toString()))
                dp.setOnDateSetListener(object : MonthYearPickerDialog.OnDateSetListener {
                    override fun onDateSet(year: Int, monthOfYear: Int, dayOfMonth: Int) {
                        val select = Calendar.getInstance()
                        select[year, monthOfYear] = 1
                        val selected = select.time
                        val inFuture: Boolean = selected.after(Date())
                        if (inFuture) {
                            showAlertDialog(
                                R.string.dialog_title_error,
                                R.string.dialog_date_in_future_error
                            )
                        } else {
                            val calendar = Calendar.getInstance()
                            calendar.set(year, monthOfYear, 1, 0, 0, 0)
                            calendar.set(Calendar.MILLISECOND, 0)
                            toV.setTag(R.id.tag_data, calendar.time)
                            toV.setText(AppUtils.formatYearMonth(calendar.time))
                            // Picking an end date unchecks "currently here" and shows the clear
                            // button's container. Unchecking does not clear anything, because the
                            // checkbox listener only acts when the box becomes checked.
                            currentlyCb.isChecked = false
                            (clearV.parent as View).visibility = VISIBLE
                        }
                    }
                })
                Application.instance.mainActivity?.let {
                    if (!it.isFinishing) {
                        dp.show(it.supportFragmentManager, "MonthYearPickerDialog")
                    }
                }
            }

            // Clear end date
            clearV.setOnClickListener { v ->
                toV.setTag(R.id.tag_data, null)
                // Clearing sets the tag to null, so `getEntity` returns a null `updatedDate` and
                // `validate` skips the ordering check.
                toV.setText("")
                (clearV.parent as View).visibility = View.INVISIBLE
            }

            // Calendar icons
            findViewById<View>(R.id.start_date_icon).setOnClickListener { v ->
                fromV.performClick()
            }
            // The calendar icons forward their clicks to the date fields, so both go through the
            // same picker flow.
            findViewById<View>(R.id.end_date_icon).setOnClickListener { v -> toV.performClick() }

            // Currently here clears the end date
            currentlyCb.setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    // Checking "currently here" runs the clear button's handler, which drops any
                    // end date.
                    clearV.performClick()
                }
            }
        }

        // Sector
        run {
            // The sector field cannot be typed into; its click handler, which opens the selector,
            // is added in `bind`.
            findViewById<View>(R.id.sector_correct).visibility = INVISIBLE
            val sectorV = findViewById<EditText>(R.id.sector)
            sectorV.typeface = FontRegistry.regularTypeface
            sectorV.keyListener = null

            // Currently here label
            findViewById<TextView>(R.id.currently_here_text).typeface = FontRegistry.regularTypeface
        }

        // Job
        run {
            val correctV = findViewById<View>(R.id.job_correct)
            correctV.visibility = INVISIBLE
            val jobV = findViewById<EditText>(R.id.job)

            jobV.typeface = FontRegistry.regularTypeface
            // While the job field has focus, this asks the parent not to intercept touches, so the
            // field scrolls its own text instead of the surrounding view. A scroll action gives
            // interception back to the parent and is consumed. Every other event returns false, so
            // the EditText still handles it.
            jobV.setOnTouchListener { v, event ->
                if (jobV.hasFocus()) {
                    v.parent.requestDisallowInterceptTouchEvent(true)
                    when (event.action and MotionEvent.ACTION_MASK) {
                        MotionEvent.ACTION_SCROLL -> {
                            v.parent.requestDisallowInterceptTouchEvent(false)
                            return@setOnTouchListener true
                        }
                    }
                }
                false
            }
            // When the job field loses focus, its check marker follows whether the text is empty;
            // text made only of whitespace still counts as filled.
            jobV.setOnFocusChangeListener { v, hasFocus ->
                if (!hasFocus) {
                    if (TextUtils.isEmpty(jobV.text.toString())) {
                        correctV.visibility = INVISIBLE
                    } else {
                        correctV.visibility = VISIBLE
                    }
                }
            }
        }
    }


    /** To bind data to view */
    fun bind(data: WorkplaceEntity) {
        // Stores passed data
        setTag(R.id.tag_data, data)

        // Position
        run {
            // The position marker starts visible only when the entity has a non-empty `name`.
            val correctV = findViewById<View>(R.id.position_correct)
            correctV.visibility = INVISIBLE
            val positionV = findViewById<EditText>(R.id.position)
            positionV.setText(data.name)
            if (!TextUtils.isEmpty(data.name)) {
                correctV.visibility = VISIBLE
            }
            // When the shared popup closes, the position field loses focus, which runs the focus
            // listener set below.
            mPopup.setOnDismissListener {
                positionV.clearFocus()
            }
            val mTextW = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                // Every edit hides the marker and clears the field's plain tag. When the trimmed
                // text is longer than 2 characters, a position-offers request starts: "ab" sends
                // nothing, "abc" sends a request.
                override fun afterTextChanged(editable: Editable) {
                    val watcher = this
                    correctV.visibility = INVISIBLE
                    positionV.tag = null
                    if (!TextUtils.isEmpty(positionV.text.toString().trim())) {
                        val compare = positionV.text.toString().trim()
                        if (compare.length > 2) {
                            ParameterCall.newGetPositionOffersRequest(compare)
                                .setCallback(object : ResultCallback {
                                    override fun onResult(tag: Int, result: Any?) {
                                        // The result is cast to a list of popup items; an empty
                                        // list shows no popup.
                                        val items = result as MutableList<ItemPopupAdapter.Item>
                                        if (!items.isEmpty()) {
                                            val rowView = findViewById<View>(R.id.position_block)
                                            showPopup(rowView, object: View.OnClickListener {
                                                override fun onClick(v: View?) {
                                                    val item = v!!.getTag(R.id.tag_data) as ItemPopupAdapter.Item
                                                    // The watcher is removed while the chosen title is
                                                    // set, so that change does not fire another request
                                                    // and popup. It is added again afterwards, and then
                                                    // the sector field is filled from the chosen title.
                                                    positionV.removeTextChangedListener(watcher)
                                                    positionV.setText(item.title)
                                                    positionV.addTextChangedListener(watcher)
                                                    mPopup.dismiss()
                                                    loadSectors(item.title)
                                                }

                                            }, items)
                                        }
                                    }
                                })
                                .build()
                                .get()

                        }
                    }
                }
            }
            // When the field loses focus, empty text hides the marker. Otherwise the marker is
            // shown and, for trimmed text longer than 2 characters, offers are requested again and
            // the first item whose title equals the typed text is looked for.
            positionV.onFocusChangeListener = OnFocusChangeListener { v, hasFocus ->
                if (!hasFocus) {
                    positionV.text.toString()?.let {
                        if (TextUtils.isEmpty(it)) {
                            correctV.visibility = INVISIBLE
                        } else {
                            correctV.visibility = VISIBLE
                            if (!TextUtils.isEmpty(it.trim())) {
                                val compare = positionV.text.toString().trim()
                                if (compare.length > 2) {
                                    ParameterCall.newGetPositionOffersRequest(compare)
                                        .setCallback(object : ResultCallback {
                                            override fun onResult(tag: Int, result: Any?) {
                                                val items = result as MutableList<ItemPopupAdapter.Item>
                                                if (!items.isEmpty()) {
                                                    // Both the typed text and each title go through
                                                    // `LocalizedText.stripAccents` and are then compared
                                                    // ignoring case. If nothing matches, the typed text
                                                    // stays as it is and sectors are not loaded.
                                                    val normalizedCompare =
                                                        LocalizedText.stripAccents(compare)
                                                    items.firstOrNull {
                                                        LocalizedText.stripAccents(it.title).equals(
                                                            normalizedCompare,
                                                            ignoreCase = true
                                                        )
                                                    }?.let {
                                                        // `mTextW` is detached while the matched title
                                                        // replaces the text, because firing it would hide
                                                        // the marker again and send another request.
                                                        positionV.removeTextChangedListener(mTextW)
                                                        positionV.setText(it.title)
                                                        positionV.addTextChangedListener(mTextW)
                                                        correctV.visibility = VISIBLE
                                                        this@EditWorkplaceView.loadSectors(it.title)
                                                    }
                                                    return
                                                }
                                            }
                                        })
                                        .build()
                                        .get()

                                }
                            }
                        }
                    }
                }
            }
            // The watcher is attached only after the initial `setText` above, so filling the field
            // from the entity sends no request.
            positionV.addTextChangedListener(mTextW)
        }

        // Org
        run {
            val correctV = findViewById<View>(R.id.company_correct)
            correctV.visibility = INVISIBLE
            val orgV = findViewById<EditText>(R.id.company)
            // The company text comes from the entity's `address`; its marker shows when that value
            // is non-empty.
            orgV.setText(data.address)
            if (!TextUtils.isEmpty(data.address)) {
                correctV.visibility = VISIBLE
            }
            orgV.onFocusChangeListener = OnFocusChangeListener { v, hasFocus ->
                if (!hasFocus) {
                    if (TextUtils.isEmpty(orgV.text.toString())) {
                        correctV.visibility = INVISIBLE
                    } else {
                        correctV.visibility = VISIBLE
                    }
                }
            }
            // The company field follows the same offers pattern with advertiser offers. Unlike the
            // position field, editing does not hide the marker, and picking an item does not load
            // sectors.
            val mFormW: TextWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(editable: Editable) {
                    val watcher = this
                    if (!TextUtils.isEmpty(orgV.text.toString().trim())) {
                        val compare = orgV.text.toString().trim()
                        if (compare.length > 2) {
                            ParameterCall.newGetAdvertiserOffersRequest(compare)
                                .setCallback(object : ResultCallback {
                                    override fun onResult(tag: Int, result: Any?) {
                                        val items = result as MutableList<ItemPopupAdapter.Item>
                                        if (!items.isEmpty()) {
                                            val rowView = findViewById<View>(R.id.company_block)
                                            showPopup(rowView, object: View.OnClickListener {
                                                override fun onClick(v: View?) {
                                                    val item = v!!.getTag(R.id.tag_data) as ItemPopupAdapter.Item
                                                    // The watcher is detached around the programmatic
                                                    // `setText`, so a picked title does not start a new
                                                    // request.
                                                    orgV.removeTextChangedListener(watcher)
                                                    orgV.setText(item.title)
                                                    orgV.addTextChangedListener(watcher)
                                                    mPopup.dismiss()
                                                }

                                            }, items)
                                        }
                                    }
                                })
                                .build()
                                .get()
                        }
                    }
                }
            }
            // Attached after the initial fill, so binding sends no request.
            orgV.addTextChangedListener(mFormW)
        }

        // Period
        run {
            val fromV = findViewById<EditText>(R.id.start_date)
            // Each date field shows the formatted date and keeps the raw `Date`, or null, in its
            // tag for `validate` and `getEntity`.
            fromV.setText(AppUtils.formatYearMonth(data.createdDate))
            fromV.setTag(R.id.tag_data, data.createdDate)
            val toV = findViewById<EditText>(R.id.end_date)
            toV.setText(AppUtils.formatYearMonth(data.updatedDate))
            toV.setTag(R.id.tag_data, data.updatedDate)
            // A null `updatedDate` checks "currently here". The checkbox listener from `initViews`
            // fires and clears the end field again, leaving a null tag and empty text.
            if (data.updatedDate == null) {
                findViewById<CheckBox>(R.id.currently_here_checkbox)
                    .isChecked = true
            }
            val clearV = findViewById<View>(R.id.clear_end_date)
            // This runs after any checkbox-triggered clear, so the clear container's visibility
            // ends up matching whether an end date is stored.
            if (data.updatedDate != null) {
                (clearV.parent as View).visibility = VISIBLE
            } else {
                (clearV.parent as View).visibility = INVISIBLE
            }
            val periodCbr = findViewById<View>(R.id.period_correct)
            // The period marker is shown when either date is stored.
            if (data.createdDate != null || data.updatedDate != null) {
                periodCbr.visibility = VISIBLE
            }
        }

        // Sectors
        run {
            val sectorV = findViewById<EditText>(R.id.sector)
            // The field is disabled at once and re-enabled after 1000 ms. This happens even when
            // no activity exists, so quick repeated taps cannot open several selectors.
            sectorV.setOnClickListener { view ->
                sectorV.isClickable = false
                sectorV.isEnabled = false
                val mainActivity = Application.instance.mainActivity
                if (mainActivity != null) {
                    ViewStyler.hideKeyboard(mainActivity)
                    val selected = sectorV.getTag(R.id.tag_data) as MutableList<TitledAccount>?
                    val selectedList: MutableList<TitledAccount> = ArrayList()
                    if (selected != null) {
                        selectedList.addAll(selected)
                    }
                    val dialog = SelectCategoryFragment.newInstance(selectedList, false)
                    dialog
                        .setSelectionListener(object : SelectCategoryFragment.SelectionListener {
                            override fun onSelected(result: SelectCategoryFragment.SelectionResult) {
                                // A confirmed selection replaces the tag list and shows the
                                // result's titles as the text.
                                sectorV.setTag(R.id.tag_data, result.sectors)
                                sectorV.setText(result.titles)
                            }
                        })
                    mainActivity.pushFragment(dialog)
                }
                Handler()
                    .postDelayed({ sectorV.isClickable = true; sectorV.isEnabled = true }, 1000)
            }
            // Stored sectors are split into values and resolved through ParameterCache.
            // Values it cannot find are not added to the selection.
            if (!TextUtils.isEmpty(data.website)) {
                // The display text joins the resolved nicknames with ", " and the tag keeps the
                // resolved accounts. If the stored value lists two sectors and only the first
                // resolves, the field shows and keeps just that one.
                val selected: MutableList<TitledAccount> = ArrayList()
                val builder = StringBuilder()
                val sectors = EmailValidator.splitList(data.website)
                for (value in sectors) {
                    ParameterCache.getSector(value)?.let {
                        selected.add(it)
                        if (builder.length > 0) {
                            builder.append(", ")
                        }
                        builder.append(it.nickname)
                    }
                }
                sectorV.setText(builder.toString())
                sectorV.setTag(R.id.tag_data, selected)
            }
        }

        // Job
        run {
            // The job text comes from the entity's `phone`; its marker shows when the text is
            // non-empty.
            val jobV = findViewById<EditText>(R.id.job)
            jobV.setText(data.phone)
            val correctV = findViewById<View>(R.id.job_correct)
            if (TextUtils.isEmpty(jobV.text.toString())) {
                correctV.visibility = INVISIBLE
            } else {
                correctV.visibility = VISIBLE
            }
        }
    }

    /** Fills sectors control  */
    private fun loadSectors(compare: String) {
        // Requests sectors for the given keyword with the argument 3. The returned accounts
        // replace the sector tag and any earlier selection, and their nicknames are joined with ",
        // " for display.
        ParameterCall.newSectorForKeywordRequest(compare, 3)
            .setCallback(object : ResultCallback {
                override fun onResult(tag: Int, result: Any?) {
                    val items = result as List<TitledAccount>
                    val csv = StringBuilder()
                    for (item in items) {
                        if (csv.length > 0) {
                            csv.append(", ")
                        }
                        csv.append(item.nickname)
                    }
                    (findCachedViewById(R.id.sector) as EditText).setTag(R.id.tag_data, items)
                    (findCachedViewById(R.id.sector) as EditText).setText(csv.toString())
                }
            })
            .build()
            .get()

    }

    /**
     * `GONE` on the parent container removes the delete control along with its label and frees its
     * space.
     */
    fun hideDeleteButton() {
        (findViewById<ImageView>(R.id.delete).parent as View).visibility = View.GONE // with its word
    }

    /** Validates if can save record. Returns null if valid, error message otherwise  */
    fun validate(): String? {
        // Checks run in order — position, company, start date, date order, sector — and the first
        // failure returns its message. A position made only of spaces fails because the trimmed
        // text is empty.
        var fieldV = findViewById<EditText>(R.id.position).text.toString()
        if (TextUtils.isEmpty(fieldV) || TextUtils.isEmpty(
                fieldV.trim()
            )
        ) {
            return context.getString(R.string.workplace_position_invalid)
        }
        fieldV = findViewById<EditText>(R.id.company).text.toString()
        if (TextUtils.isEmpty(fieldV.trim())) {
            return context.getString(R.string.workplace_company_invalid)
        }
        val startV = findViewById<EditText>(R.id.start_date)
        // The start date is checked by its text, not its tag.
        if (TextUtils.isEmpty(startV.text.toString())) {
            return context.getString(R.string.workplace_start_invalid)
        }
        val endV = findViewById<EditText>(R.id.end_date)
        // Order is only checked when both tags hold dates, so an empty end date ("currently here")
        // passes. A start of May 2020 and an end of January 2019 fail; equal months pass, because
        // `after` is false for equal dates.
        val start = startV.getTag(R.id.tag_data) as Date?
        val end = endV.getTag(R.id.tag_data) as Date?
        if (start != null && end != null) {
            if (start.after(end)) {
                return context.getString(R.string.workplace_end_date_invalid)
            }
        }
        fieldV = findViewById<EditText>(R.id.sector).text.toString()
        // The sector field is only checked for empty text; its tag is not looked at.
        if (TextUtils.isEmpty(fieldV)) {
            return context.getString(R.string.workplace_sector_invalid)
        }
        return null
    }

    /*
     * Checks whether any data field has content. If every field is empty
     * there is nothing to remove.
     */
    override val canDelete: Boolean get() {
        // Only the four text fields are checked; a view that has only dates set still reports
        // nothing to delete.
        var fieldV = findViewById<EditText>(R.id.position).text.toString()
        if (!TextUtils.isEmpty(fieldV)) {
            return true
        }
        fieldV = findViewById<EditText>(R.id.company).text.toString()
        if (!TextUtils.isEmpty(fieldV)) {
            return true
        }
        fieldV = findViewById<EditText>(R.id.sector).text.toString()
        if (!TextUtils.isEmpty(fieldV)) {
            return true
        }
        fieldV = findViewById<EditText>(R.id.job).text.toString()
        if (!TextUtils.isEmpty(fieldV)) {
            return true
        }
        return false
    }

    fun getEntity(): WorkplaceEntity {
        // The view tag must be the entity stored by `bind`, or this cast fails. The new entity
        // keeps only that id, and every other value comes from the fields.
        val result = WorkplaceEntity((getTag(R.id.tag_data) as WorkplaceEntity).id)
        var fieldV = findViewById<EditText>(R.id.position).text.toString()
        result.name = fieldV
        fieldV = findViewById<EditText>(R.id.company).text.toString()
        result.address = fieldV
        val startV = findViewById<EditText>(R.id.start_date)
        val endV = findViewById<EditText>(R.id.end_date)
        // Dates come from the tags, so the formatted text does not matter; a cleared end date
        // gives a null `updatedDate`.
        val start = startV.getTag(R.id.tag_data) as Date?
        val end = endV.getTag(R.id.tag_data) as Date?
        result.createdDate = start
        result.updatedDate = end
        // Sector `name` values are joined with "," and no space, unlike the ", " display text:
        // names "it" and "hr" give "it,hr". A missing or empty list gives an empty string.
        val sectorV = findViewById<EditText>(R.id.sector).getTag(R.id.tag_data) as MutableList<TitledAccount>?
        if (sectorV != null && !sectorV.isEmpty()) {
            val builder = StringBuilder()
            for (sector in sectorV) {
                if (builder.length > 0) {
                    builder.append(",")
                }
                builder.append(sector.name)
            }
            val sectorStr = builder.toString()
            result.website = sectorStr
        } else {
            result.website = ""
        }
        // The job text goes back into `phone`, the same property `bind` read it from.
        fieldV = findViewById<EditText>(R.id.job).text.toString()
        result.phone = fieldV
        return result
    }

    /**
     * Shows a simple alert whose OK button only dismisses it; the date pickers use it for the
     * future-date error.
     */
    private fun showAlertDialog(title: Int, message: Int) {
        val alert = AlertDialog.Builder(context)
        alert.setTitle(title)
        alert.setMessage(message)
        alert.setPositiveButton(R.string.dialog_ok) { dialog, which -> dialog.dismiss() }
        alert.show()
    }
}
