/*
 * Shows and edits a job-seeker's expectations: wanted positions, sectors, classifications,
 * benefits, salary, city, distance and the nationwide and abroad flags. The fragment takes either
 * a passed entity or an empty argument bundle, which loads the current data from the server. Both
 * paths go through bindExpectations, which fills the views and wires the listeners. Position and
 * sector choices live only as chip views whose tags hold the value, so saveExpectations rebuilds a
 * fresh entity from the views. It then validates it and posts it, and the answer decides whether
 * the screen closes, notifies its target or moves to the next wizard step.
 */
package hu.dalronor.employee.ui.fragment

import app.ui.photo.PhotoPickerFragment as EmployeeBaseFragment
import app.profile.ProfileFragment
import app.account.ParameterCache as ParameterRepository
import app.account.TitledAccount as ParameterSector
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import hu.dalronor.app.network.impl.ParameterCall as ApiRequests
import com.nex3z.flowlayout.FlowLayout
import app.ui.photo.PhotoPickerFragment as TargetListener
import hu.dalronor.app.ui.widgets.ItemPopupAdapter as PopupAdapter
import app.util.AppUtils as DateFormatter
import app.util.ViewStyler as ViewUtils
import hu.dalronor.app.R
import hu.dalronor.app.ui.widgets.ToolbarLayout
import hu.dalronor.employee.ui.widget.CategoryView
import hu.dalronor.employee.ui.widget.ParameterCheckboxBlockView
import app.candidate.JobPreferences as ExpectationEntity
import app.cv.sync.CvApi as ApiClient
import app.settings.OnboardingState as AppSettings
import app.settings.OnboardingState
import advertisement.ui.SelectCategoryFragment as ParameterSelectionDialog
import hu.dalronor.app.FontRegistry as AppFonts
import analytics.ResultCallback

class EditExpectationsFragment(): EmployeeBaseFragment() {

    companion object {
        /**
         * Puts the entity under the key that onViewCreated reads; its presence selects the
         * direct-binding path and skips the server load.
         */
        fun newInstance(entity: ExpectationEntity) = EditExpectationsFragment().apply {
            val bundle = Bundle()
            bundle.putSerializable("EditExpectationsFragment://Extra/Data", entity)
            arguments = bundle
        }

        /**
         * Sets only the embedded flag, so the screen takes the wizard path with the toolbar, save
         * button, progress steps and skip and later buttons hidden.
         */
        fun newEmbeddedInstance() = EditExpectationsFragment().apply {
            val bundle = Bundle()
            bundle.putBoolean("EditExpectationsFragment://Extra/Data/Embedded", true)
            arguments = bundle
        }
    }

    /**
     * Receives position suggestions for a typed query and shows them in the fragment's popup
     * anchored under the position block. It holds the watcher so that it can detach it while
     * writing into the search field.
     */
    class SearchResultCallback(private val fragment: EditExpectationsFragment, private val query: String, private val textWatcher: SearchTextWatcher): ResultCallback {
        override fun onResult(code: Int, data: Any?) {
            // A late answer can arrive after the fragment is detached, when requireView would
            // throw.
            if (fragment.isAdded.not()) {
                return
            }
            val result = data as MutableList<PopupAdapter.Item>
            // An empty suggestion list closes any open popup instead of showing an empty one.
            if (result.isEmpty().not()) {
                val labelView = fragment.requireView().findViewById<LinearLayout>(R.id.position_block)
                fragment.showPopupWithData(labelView, { v ->
                    val item = v.getTag(R.id.tag_data) as PopupAdapter.Item
                    val searchView = fragment.requireView().findViewById<EditText>(R.id.position)
                    // The watcher is detached while the chosen title is written in, so that the
                    // write does not start another suggestion search.
                    searchView.removeTextChangedListener(textWatcher)
                    searchView.setText(item.title)
                    searchView.addTextChangedListener(textWatcher)
                    fragment.mPopup.dismiss()
                    // Picking a suggestion adds it as a position chip and asks the server for
                    // related sectors, which arrive as sector chips.
                    fragment.addLabelChip(item.title)
                    fragment.fetchSectors(item.title)
                    // The field is cleared with the watcher attached again; the empty query is
                    // under three characters, so the watcher only dismisses the popup.
                    searchView.setText("")
                }, result, null, query)
            } else {
                fragment.mPopup.dismiss()
            }
        }
    }

    /**
     * Runs a position suggestion search after each edit of the position field; only
     * afterTextChanged does any work.
     */
    inner class SearchTextWatcher: TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            // The query is trimmed, so surrounding spaces do not count toward the length limit.
            val query = requireView().findViewById<EditText>(R.id.position).text.toString().trim()
            // Three or more characters start a search, for example "dev"; "de" only closes the
            // popup.
            if (query.length > 2) {
                ApiRequests
                    .newGetPositionOffersRequest(query)
                    .callback(SearchResultCallback(this@EditExpectationsFragment, query, this@SearchTextWatcher))
                    .build()
                    .get()
            } else {
                mPopup.dismiss()
            }
        }
    }

    /**
     * A fixed label, independent of the string resources used for the visible title.
     */
    val title: String get() {
        return "Profile Requirements"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_edit_expectations, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<ToolbarLayout>(R.id.toolbar)
        toolbar.showBackButton()
        view.findViewById<TextView>(R.id.action_bar_title).text =getString(R.string.title_edit_expectations)

        // The keys must match the ones written by newInstance and newEmbeddedInstance; a missing
        // flag counts as not embedded.
        val expectations = arguments?.get("EditExpectationsFragment://Extra/Data") as ExpectationEntity?
        val embedded = arguments?.get("EditExpectationsFragment://Extra/Data/Embedded") as Boolean? ?: false

        // Embedded, the host screen supplies its own navigation, so the toolbar, the save button
        // and the step indicator are hidden.
        if (embedded) {
            toolbar.setVisibility(View.GONE)
            view.findViewById<TextView>(R.id.save_button_expectation).setVisibility(View.GONE)
            view.findViewById<LinearLayout>(R.id.progress_steps).setVisibility(View.GONE)
        }

        // With no entity in the arguments (a wizard step, embedded or pushed), the wizard path is
        // used and the data is loaded from the server. A passed entity is bound directly.
        if (expectations == null) {
            view.findViewById<TextView>(R.id.save_button_expectation).setText(R.string.wizard_next)

            val skipButton = view.findViewById<TextView>(R.id.not_now_expectation)
            if (embedded) {
                skipButton.setVisibility(View.GONE)
            } else {
                skipButton.setVisibility(View.VISIBLE)
                skipButton.setTypeface(AppFonts.instance.regularTypeface)
                // Outside onboarding, skipping just goes back; during onboarding it pops this
                // screen, marks onboarding as skipped and opens the default screen.
                skipButton.setOnClickListener {
                    val activity = getMainActivity()
                    if (activity != null) {
                        ViewUtils.hideKeyboard(activity)
                        if (AppSettings.isActive()) {
                            activity.onBackPressed()
                        } else {
                            activity.popBackStack()
                            OnboardingState.setSkipped(true)
                            activity.showDefaultFragment()
                        }
                    }
                }
            }

            skipButton.visibility = View.GONE

            val laterButton = view.findViewById<TextView>(R.id.later_button_expectation)
            if (embedded) {
                laterButton.setVisibility(View.GONE)
            } else {
                // The later button is shown only when profile editing is enabled.
                if (ProfileFragment.isEditingEnabled()) {
                    laterButton.setVisibility(View.VISIBLE)
                } else {
                    laterButton.setVisibility(View.GONE)
                }
                ViewUtils.styleAsLink(laterButton)
                laterButton.setTypeface(AppFonts.instance.boldTypeface)
                laterButton.setOnClickListener {
                    // Clicks are blocked for 1000 ms so that a double tap does not push the next
                    // step twice.
                    laterButton.isClickable = false

                    showNextStep()

                    Handler().postDelayed(Runnable { laterButton.isClickable = true }, 1000)
                }
            }

            // Loads the stored expectations; a missing or wrongly typed answer leaves the views
            // unbound.
            ApiClient
                .getExpectation()
                .callback(object: ResultCallback {
                    override fun onResult(code: Int, data: Any?) {
                        if (isAdded.not()) {
                            return
                        }

                        val entity = data as? ExpectationEntity ?: return
                        bindExpectations(entity)
                    }
                })
                .build()
                .get()
        } else if (expectations != null) {
            view.findViewById<TextView>(R.id.save_button_expectation).isClickable = true
            // Editing an existing entity is not a wizard step, so the step indicator is emptied.
            view.findViewById<LinearLayout>(R.id.progress_steps).removeAllViews()
            bindExpectations(expectations)
        }
    }

    /**
     * Request code 1 is the one openSectorPicker sets on the sector picker. Each returned sector
     * becomes a chip, and addSectorChip drops the ones already shown.
     */
    override fun onDataChanged(requestCode: Int, data: Any?) {
        if (requestCode == 1 && data != null) {
            val result = data as ParameterSelectionDialog.SelectionResult
            val sector = result.sectors
            if (sector != null) {
                for (s in sector) {
                    addSectorChip(s as ParameterSector)
                }
            }
        }
    }

    /**
     * Fills every input from the entity and attaches the listeners. It also creates the popup used
     * by the position search, which has to exist before the search watcher below is attached.
     * Called once per view from either branch of onViewCreated.
     */
    private fun bindExpectations(entity: ExpectationEntity) {
        mPopup = PopupWindow(view)

        requireView().findViewById<TextView>(R.id.position_title).typeface = AppFonts.instance.regularTypeface
        requireView().findViewById<EditText>(R.id.position).typeface = AppFonts.instance.regularTypeface

        requireView().findViewById<TextView>(R.id.categories_title).typeface = AppFonts.instance.regularTypeface
        requireView().findViewById<TextView>(R.id.classification_title).typeface = AppFonts.instance.regularTypeface
        requireView().findViewById<TextView>(R.id.benefit_title).typeface = AppFonts.instance.regularTypeface

        requireView().findViewById<TextView>(R.id.titleLabel).typeface = AppFonts.instance.regularTypeface
        requireView().findViewById<EditText>(R.id.editText).typeface = AppFonts.instance.regularTypeface
        requireView().findViewById<TextView>(R.id.hufPerMonthLabel).typeface = AppFonts.instance.regularTypeface

        requireView().findViewById<TextView>(R.id.city_title).typeface = AppFonts.instance.regularTypeface
        requireView().findViewById<TextView>(R.id.city).typeface = AppFonts.instance.boldTypeface
        requireView().findViewById<TextView>(R.id.selected_distance_title).typeface = AppFonts.instance.regularTypeface
        requireView().findViewById<TextView>(R.id.selected_distance).typeface = AppFonts.instance.boldTypeface
        requireView().findViewById<TextView>(R.id.selected_distance_km).typeface = AppFonts.instance.regularTypeface
        requireView().findViewById<TextView>(R.id.distance_max).typeface = AppFonts.instance.regularTypeface
        requireView().findViewById<TextView>(R.id.distance_min).typeface = AppFonts.instance.regularTypeface

        requireView().findViewById<TextView>(R.id.anywhere_in_hungary_title).typeface = AppFonts.instance.regularTypeface
        requireView().findViewById<TextView>(R.id.abroad_title).typeface = AppFonts.instance.regularTypeface

        requireView().findViewById<TextView>(R.id.save_button_expectation).typeface = AppFonts.instance.boldTypeface

        // The watcher is attached before the stored positions are added as chips; chips do not
        // touch the field text, so no search starts.
        requireView().findViewById<EditText>(R.id.position).addTextChangedListener(SearchTextWatcher())

        for (s in entity.positions) {
            addLabelChip(s)
        }

        requireView().findViewById<TextView>(R.id.category_button).setTypeface(AppFonts.instance.boldTypeface)
        // The button is disabled for 1000 ms after a tap so that the picker is not pushed twice.
        requireView().findViewById<TextView>(R.id.category_button).setOnClickListener {
            it.setClickable(false)

            openSectorPicker()

            Handler().postDelayed(Runnable { it.isClickable = true }, 1000)
        }

        // Stored sector ids are looked up in the parameter cache; ids it does not know are dropped
        // without a chip.
        for (id in entity.sectors) {
            val sector = ParameterRepository.getSector(id.toString())
            if (sector != null) {
                addSectorChip(sector)
            }
        }

        // A classification is checked when its name, read as an integer, is in the entity's ids; a
        // null or non-numeric name leaves it unchecked.
        for (item in ParameterRepository.getClassificationTypes()) {
            var isChecked = false
            try {
                isChecked = entity.classificationIds.contains(item.name!!.toInt())
            } catch (e: Exception) { }

            requireView().findViewById<ParameterCheckboxBlockView>(R.id.classification_block).addParameter(item, isChecked)
        }

        // Benefits follow the same rule as classifications, matched against otherCompensations.
        for (item in ParameterRepository.getSalaryBonusSearches()) {
            var selected = false
            try {
                selected = entity.otherCompensations.contains(item.name!!.toInt())
            } catch (e: java.lang.Exception) {
            }

            requireView().findViewById<ParameterCheckboxBlockView>(R.id.benefit_block).addParameter(item, selected)
        }

        // A zero salary leaves the field empty, so the hint shows instead of "0".
        if (entity.salary != 0) {
            requireView().findViewById<EditText>(R.id.editText).setText("${entity.salary}")
        }

        // Leaving the field pulls the salary into the allowed range straight away rather than only
        // at save time.
        requireView().findViewById<EditText>(R.id.editText).setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus.not()) {
                clampSalary()
            }
        }

        requireView().findViewById<EditText>(R.id.editText).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                clampSalary()
                requireView().findViewById<EditText>(R.id.editText).clearFocus()
            }

            // Returning false lets the keyboard still run its default handling of the action.
            return@setOnEditorActionListener false
        }

        requireView().findViewById<TextView>(R.id.city).text = entity.workplaceCity
        // The tag holds the chosen distance value that saveExpectations reads; 0 is stored first
        // so that the cast there never meets a missing tag.
        requireView().findViewById<SeekBar>(R.id.distance_seekbar).setTag(R.id.tag_data, 0)
        requireView().findViewById<SeekBar>(R.id.distance_seekbar).setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The seekbar position is an index, which DateFormatter maps to the actual
                // distance value that is shown and stored.
                val year = DateFormatter.scaleIndexToValue(progress)
                requireView().findViewById<TextView>(R.id.selected_distance).text = "$year"
                seekBar!!.setTag(R.id.tag_data, year)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        // The listener is attached before the progress is set, so this assignment writes the
        // mapped value into the tag. If the index equals the current progress, SeekBar does not
        // call the listener, and the tag keeps 0.
        val progress = DateFormatter.nearestIndex(entity.distance)
        requireView().findViewById<SeekBar>(R.id.distance_seekbar).progress = progress

        // Attached before the state is set, so that a stored nationwide flag of true hides the
        // location block at once.
        requireView().findViewById<CheckBox>(R.id.anywhere_in_hungary_checkbox).setOnCheckedChangeListener { _, isChecked ->
            requireView().findViewById<LinearLayout>(R.id.location_block).visibility = if (isChecked) View.GONE else View.VISIBLE
        }
        requireView().findViewById<CheckBox>(R.id.anywhere_in_hungary_checkbox).isChecked = entity.anywhereInHungary
        requireView().findViewById<CheckBox>(R.id.abroad_checkbox).isChecked = entity.abroadAllowed

        requireView().findViewById<TextView>(R.id.save_button_expectation).setOnClickListener {
            saveExpectations()
        }
    }

    /**
     * Opens the sector picker with the sectors already chosen. The request code 1 routes its
     * result back to onDataChanged.
     */
    private fun openSectorPicker() {
        val activity = getMainActivity()
        if (activity != null) {
            ViewUtils.hideKeyboard(activity)

            val df = ParameterSelectionDialog.newInstance(collectSectorItems(), true)
            df.setTargetFragment(this, 1)
            activity.pushFragment(df)
        }
    }

    /**
     * Sectors are deduplicated by name, and the chip shows the nickname. The sector object is kept
     * as the chip tag, which is what the collect and contains methods read back.
     */
    private fun addSectorChip(sector: ParameterSector) {
        if (containsSector(sector)) {
            return
        }

        val context = requireView().findViewById<EditText>(R.id.position).context
        val categoryView = CategoryView(context)
        categoryView.setCustomBackground(R.drawable.background_button_blue_empty)
        // The chip's remove action takes it out of the flow layout, which is the only record of
        // the selection.
        categoryView.bindCategory(sector.nickname!!, {
            requireView().findViewById<FlowLayout>(R.id.categories).removeView(categoryView)
        })
        categoryView.setTag(R.id.tag_data, sector)
        requireView().findViewById<FlowLayout>(R.id.categories).addView(categoryView)
    }

    /**
     * Adds a position chip unless an equal string is already shown; the string itself is kept as
     * the tag.
     */
    private fun addLabelChip(s: String) {
        if (containsLabel(s)) {
            return
        }

        val context = requireView().findViewById<LinearLayout>(R.id.position_block).context
        val categoryView = CategoryView(context)
        categoryView.setCustomBackground(R.drawable.background_light_blue)
        categoryView.bindCategory(s, {
            requireView().findViewById<FlowLayout>(R.id.positions).removeView(categoryView)
        })
        categoryView.setTag(R.id.tag_data, s)
        requireView().findViewById<FlowLayout>(R.id.positions).addView(categoryView)
    }

    /**
     * Builds the sector ids for saving from the chips. A sector whose name is null or not an
     * integer is left out, so it can pass as selected on screen yet be missing from the saved
     * list.
     */
    private fun collectSelectedIds(): MutableList<Int> {
        val result = mutableListOf<Int>()
        for (i in 0 until requireView().findViewById<FlowLayout>(R.id.categories).childCount) {
            val child = requireView().findViewById<FlowLayout>(R.id.categories).getChildAt(i)
            if (child is CategoryView) {
                val tag = child.getTag(R.id.tag_data)
                if (tag is ParameterSector) {
                    val id = try {
                        tag.name!!.toInt()
                    } catch (e: Exception) {
                        continue
                    }

                    result.add(id)
                }
            }
        }

        return result
    }

    /**
     * Returns the sector objects behind the chips, in display order, as the preselection for the
     * picker.
     */
    private fun collectSectorItems(): MutableList<Any> {
        val result = mutableListOf<Any>()
        for (i in 0 until requireView().findViewById<FlowLayout>(R.id.categories).childCount) {
            val child = requireView().findViewById<FlowLayout>(R.id.categories).getChildAt(i)
            if (child is CategoryView) {
                val tag = child.getTag(R.id.tag_data)
                if (tag is ParameterSector) {
                    val id = try {
                        tag
                    } catch (e: Exception) {
                        continue
                    }

                    result.add(id)
                }
            }
        }

        return result
    }

    /**
     * Collects position titles in chip order; every chip in this layout is created by
     * addLabelChip, so each tag is a String.
     */
    private fun collectLabels(): MutableList<String> {
        val result = mutableListOf<String>()
        for (i in 0 until requireView().findViewById<FlowLayout>(R.id.positions).childCount) {
            val child = requireView().findViewById<FlowLayout>(R.id.positions).getChildAt(i)
            if (child is CategoryView) {
                val tag = child.getTag(R.id.tag_data)
                val item = tag as String
                result.add(item)
            }
        }

        return result
    }

    /**
     * A linear scan over the sector chips that stops at the first one whose name equals the given
     * sector's name.
     */
    private fun containsSector(sector: ParameterSector): Boolean {
        var contains = false
        var i = 0
        while (contains.not() && i < requireView().findViewById<FlowLayout>(R.id.categories).childCount) {
            val child = requireView().findViewById<FlowLayout>(R.id.categories).getChildAt(i++)
            if (child is CategoryView) {
                val tag = child.getTag(R.id.tag_data)
                if (tag is ParameterSector && tag.name.equals(sector.name)) {
                    contains = true
                }
            }
        }

        return contains
    }

    /**
     * The same scan over position chips, comparing the stored strings exactly and
     * case-sensitively.
     */
    private fun containsLabel(label: String): Boolean {
        var contains = false
        var i = 0
        while (contains.not() && i < requireView().findViewById<FlowLayout>(R.id.positions).childCount) {
            val child = requireView().findViewById<FlowLayout>(R.id.positions).getChildAt(i++)
            if (child is CategoryView) {
                val tag = child.getTag(R.id.tag_data)
                if (tag is String && tag == label) {
                    contains = true
                }
            }
        }

        return contains
    }

    /**
     * Builds an entity from the current views, validates it and posts it. It returns false when
     * validation fails, after showing an error and scrolling to the field. It returns true once
     * the request is sent, not when it succeeds.
     */
    fun saveExpectations(): Boolean {
        val toolbar = requireView().findViewById<ToolbarLayout>(R.id.toolbar)

        // A new entity is filled instead of the one passed in, so any field not read from the
        // views keeps its default value.
        val entity = ExpectationEntity()
        entity.positions.clear()
        entity.positions.addAll(collectLabels())
        entity.sectors.clear()
        entity.sectors.addAll(collectSelectedIds())

        entity.classificationIds.clear()
        entity.classificationIds.addAll(requireView().findViewById<ParameterCheckboxBlockView>(R.id.classification_block).getCheckedParametersIds())

        try {
            // Spaces are removed before parsing, so "250 000" reads as 250000; any text that still
            // fails to parse counts as 0 and trips the salary check below.
            entity.salary = requireView().findViewById<EditText>(R.id.editText).text.toString().replace(" ", "").toInt()
        } catch (e: Exception) {
            entity.salary = 0
        }

        entity.otherCompensations.clear()
        entity.otherCompensations.addAll(requireView().findViewById<ParameterCheckboxBlockView>(R.id.benefit_block).getCheckedParametersIds())

        entity.city = requireView().findViewById<TextView>(R.id.city).text.toString()
        // The distance comes from the seekbar tag, the mapped value and not the raw progress
        // index.
        entity.distance = requireView().findViewById<SeekBar>(R.id.distance_seekbar).getTag(R.id.tag_data) as Int

        entity.anywhereInHungary = requireView().findViewById<CheckBox>(R.id.anywhere_in_hungary_checkbox).isChecked
        entity.abroadAllowed = requireView().findViewById<CheckBox>(R.id.abroad_checkbox).isChecked

        // Checks run in order: positions, then sectors, then salary; only the first failure is
        // reported.
        if (entity.positions.isEmpty()) {
            showDialogByResIds(R.string.dialog_title_error, R.string.expectations_error_positions)
            requireView().findViewById<NestedScrollView>(R.id.scrollView).scrollTo(0, requireView().findViewById<TextView>(R.id.position_title).top)
            return false
        }

        if (entity.sectors.isEmpty()) {
            showDialogByResIds(R.string.dialog_title_error, R.string.expectations_error_category)
            requireView().findViewById<NestedScrollView>(R.id.scrollView).scrollTo(0, requireView().findViewById<FlowLayout>(R.id.categories).top)
            return false
        }

        if (entity.salary == 0) {
            showDialogByResIds(R.string.dialog_title_error, R.string.expectations_error_salary)
            requireView().findViewById<NestedScrollView>(R.id.scrollView).scrollTo(0, requireView().findViewById<TextView>(R.id.titleLabel).top)
            return false
        }

        // The salary is parsed again from the field to check the range; the same parse gave a
        // non-zero value above.
        var salary = 0
        try {
            salary = requireView().findViewById<EditText>(R.id.editText).text.toString().replace(" ", "").toInt()
        } catch (e: Exception) { }

        // Out-of-range values are replaced with the nearest bound and the save stops, so the user
        // sees the corrected value and must tap save again. For example, 5000 becomes "10000".
        if (salary < 10000) {
            requireView().findViewById<EditText>(R.id.editText).setText("10000")
            showDialog(getString(R.string.dialog_title_error), String.format(getString(R.string.expectations_error_salary_min), 10000))
            requireView().findViewById<NestedScrollView>(R.id.scrollView).scrollTo(0, requireView().findViewById<TextView>(R.id.titleLabel).top)
            return false
        } else if (salary > 10000000) {
            requireView().findViewById<EditText>(R.id.editText).setText("10000000")
            showDialog(getString(R.string.dialog_title_error), String.format(getString(R.string.expectations_error_salary_max), 10000000))
            requireView().findViewById<NestedScrollView>(R.id.scrollView).scrollTo(0, requireView().findViewById<TextView>(R.id.titleLabel).top)
            return false
        }

        // The save button stays disabled while the request runs and is enabled again in the
        // callback, whatever the outcome.
        requireView().findViewById<TextView>(R.id.save_button_expectation).setClickable(false)

        toolbar.showProgress()

        ApiClient
            .saveExpectation(entity)
            .callback(object : ResultCallback {
                override fun onResult(code: Int, data: Any?) {
                    if (isAdded.not()) {
                        return
                    }

                    requireView().findViewById<TextView>(R.id.save_button_expectation).setClickable(true)

                    toolbar.hideProgress()

                    // Any result other than true leaves the screen open with no further action.
                    val result = data as Boolean
                    if (result) {
                        val activity = getMainActivity()
                        if (activity != null) {
                            // When embedded, the host handles navigation, so a successful save
                            // does nothing more here.
                            val embedded = arguments?.get("EditExpectationsFragment://Extra/Data/Embedded") as Boolean? ?: false

                            // A target fragment of the listener type is told about the change with
                            // its request code and the value 5, and then this screen closes;
                            // otherwise the wizard moves on.
                            if (embedded.not() && targetFragment != null && targetFragment is TargetListener) {
                                (targetFragment as TargetListener).onDataChanged(targetRequestCode, 5)
                                activity.onBackPressed()
                            } else if (embedded.not()) {
                                showNextStep()
                            }
                        }
                    }
                }
            })
            .build()
            .post()

        return true
    }

    /**
     * As a wizard step (in the wizard's step list) the wizard's next step opens; otherwise the
     * screen closes.
     */
    private fun showNextStep() {
        // The class list decides the order of the wizard. This screen's class is looked up and the
        // next class in the list is created.
        val steps = app.profile.WizardFragment.steps
        val next = steps.indexOf(javaClass) + 1
        // indexOf gives -1 when this class is not listed, so next is 0 and the screen goes back.
        // When it is the last step, next equals the size and the screen also goes back. With four
        // steps and this one at index 1, the step at index 2 is pushed.
        if (next in 1 until steps.size) {
            getMainActivity()?.pushFragment(steps[next].newInstance() as EmployeeBaseFragment)
        } else {
            getMainActivity()?.onBackPressed()
        }
    }

    /**
     * Pulls the field into the range 10000 to 10000000 without a dialog. Empty or non-numeric text
     * parses as 0 and becomes "10000", and 25 000 000 becomes "10000000"; values inside the range
     * are left as typed.
     */
    fun clampSalary() {
        var salary = 0
        try {
            salary = requireView().findViewById<EditText>(R.id.editText).text.toString().replace(" ", "").toInt()
        } catch (e: Exception) { }

        if (salary < 10000) {
            requireView().findViewById<EditText>(R.id.editText).setText("10000")
        } else if (salary > 10000000) {
            requireView().findViewById<EditText>(R.id.editText).setText("10000000")
        }
    }

    /**
     * Requests the sectors related to a chosen position keyword and adds each as a chip, skipping
     * the ones already shown by name.
     */
    fun fetchSectors(keyword: String) {
        ApiRequests
            .newSectorForKeywordRequest(keyword, 3)
            .callback(object: ResultCallback {
                override fun onResult(code: Int, data: Any?) {
                    if (isAdded.not()) {
                        return
                    }
                    val result = data as List<ParameterSector>
                    for (s in result) {
                        addSectorChip(s)
                    }
                }
            })
            .build()
            .get()
    }

}
