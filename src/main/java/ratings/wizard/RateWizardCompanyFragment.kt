/*
 * Drives the first step of a workplace-rating wizard: the user enters position, employment type,
 * company, company site, a start and end month and a still-working flag, then previews the data or
 * submits it and moves on to RateWorkplaceFragment. Picked values live in view tags (R.id.tag_data
 * for items and dates, the plain tag for a confirmed position title), and isFormValid reads only
 * those tags, the position text and the checkbox, so each handler that changes them calls
 * updateSaveButtons afterwards. onViewCreated sets labels and defaults, then
 * loadExistingEvaluation fills the fields from the server when a prof id or bisnode id argument
 * exists, and only after that attaches the listeners. Text watchers on the position and company
 * fields query the server and show matches in the shared mPopup, and picking a company then loads
 * that company's sites into the same popup.
 */
package ratings.wizard

import analytics.Analytics
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.View.OnClickListener
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import app.account.UserAccount
import app.review.ReviewContainer
import app.settings.Language
import app.settings.UserSession
import app.ui.binding.RateWizardCompanyBinding
import app.ui.photo.BaseBindingPopupFragment
import app.util.AppUtils
import app.util.DateUtil
import app.util.LocalizedText
import app.util.ViewStyler
import tormeza.TormeZaApi
import hu.dalronor.app.Application
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.MainActivity
import hu.dalronor.app.R
import hu.dalronor.app.network.impl.ParameterCall
import hu.dalronor.app.ui.widgets.ItemPopupAdapter.Item
import hu.dalronor.app.ui.widgets.MonthYearPickerDialog
import hu.dalronor.app.ui.widgets.ToolbarLayout
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class RateWizardCompanyFragment : BaseBindingPopupFragment<RateWizardCompanyBinding>() {
    /**
     * Set true on every edit of the company field and false only in onCompanySelected; if the
     * field loses focus while it is true, the company and site tags are dropped, so typed text
     * that was not picked from the list never counts as a chosen company.
     */
    private var companyFromList:Boolean = false

    companion object Factory {
        private const val EXTRA_DATA_PROF_ID = "RateWizardCompanyFragment://Extra/Data/EXTRA_DATA_PROF_ID"
        private const val EXTRA_DATA_BISNODE_ID = "RateWizardCompanyFragment://Extra/Data/EXTRA_DATA_BISNODE_ID"
        private const val EXTRA_DATA = "RateWizardCompanyFragment://Extra/Data"
        private const val EXTRA_DATA_EDIT = "RateWizardCompanyFragment://Extra/Data/EDIT"

        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        /**
         * profId comes back as a string through getProfIdArg; isEdit is handed on to
         * RateWorkplaceFragment after a successful save.
         */
        fun newForProfId(profId: Int, isEdit: Boolean): RateWizardCompanyFragment {
            val args = Bundle()

            args.putInt(EXTRA_DATA_PROF_ID, profId)
            args.putBoolean(EXTRA_DATA_EDIT, isEdit)

            val fragm = RateWizardCompanyFragment()
            fragm.arguments = args
            return fragm
        }

        /**
         * The edit flag is always false here; a nonzero bisnodeId by itself is enough for
         * loadExistingEvaluation to fetch stored values.
         */
        fun newForBisnodeId(bisnodeId: Int): RateWizardCompanyFragment {
            val args = Bundle()

            args.putInt(EXTRA_DATA_BISNODE_ID, bisnodeId)
            args.putBoolean(EXTRA_DATA_EDIT, false)

            val fragm = RateWizardCompanyFragment()
            fragm.arguments = args
            return fragm
        }

        /**
         * The review is stored serialized; getProfIdArg uses its rating field as the prof id
         * because this factory sets no EXTRA_DATA_PROF_ID key.
         */
        fun newForMissingReviews(mcr: ReviewContainer.Review): RateWizardCompanyFragment {
            val args = Bundle()

            args.putSerializable(EXTRA_DATA, mcr)
            args.putBoolean(EXTRA_DATA_EDIT, false)

            val fragm = RateWizardCompanyFragment()
            fragm.arguments = args
            return fragm
        }
    }

    /**
     * Any edit voids an earlier confirmed position: the check icon hides and the plain tag, which
     * onPositionFocusChanged reads as the confirmation, is cleared. Unlike CompanyWatcher, each
     * qualifying edit sends its own request at once, with no delay.
     */
    private inner class PositionWatcher(private val ui: RateWizardCompanyBinding) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            ui.positionCorrect.visibility = View.INVISIBLE
            ui.positionInput.tag = null


            if (ui.positionInput.text.toString().trim().isNotEmpty()) {
                val term = ui.positionInput.text.toString().trim()
                // Terms of one or two characters, such as "ab", send no request.
                if (term.length > 2) {
                    ParameterCall
                            .newGetPositionOffersRequest(term)
                            .withCallback { _, result ->
                                val options = result as MutableList<Item>

                                if (options.isNotEmpty()) {
                                    showPopupWithData(ui.positionBlock, OnClickListener {
                                        // The watcher is passed on so onPositionSelected can
                                        // detach it while writing the picked title.
                                        onPositionSelected(ui, this@PositionWatcher, this@RateWizardCompanyFragment, it)
                                    }, options, null, term)
                                }
                            }.addLanguageParam().get()
                }
            }

            updateSaveButtons() // This will update the previews button
        }
    }

    private inner class CompanyWatcher(private val ui: RateWizardCompanyBinding) : TextWatcher {
        /**
         * Last term scheduled for search; runSearch reads it when the delayed task fires and also
         * passes it to the popup.
         */
        private var pendingText : String = ""

        /**
         * Points at this same watcher so onCompanySelected can detach and reattach it around its
         * setText.
         */
        val textWatcher: CompanyWatcher = this

        /**
         * A Handler built without a Looper posts to the looper of the thread that creates this
         * watcher.
         */
        private val handler = Handler()

        private val searchTask = Runnable {
            runSearch(this@CompanyWatcher, ui)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        private fun runSearch(watcher: CompanyWatcher, ui: RateWizardCompanyBinding) {
            // Uses pendingText as it is when the task fires; an empty result list shows no popup.
            TormeZaApi.searchCompanySites(watcher.pendingText).withCallback { code, result ->
                val options = result as MutableList<Item>

                if (options.isNotEmpty()) {
                    showPopupWithData(
                            ui.companyBlock, OnClickListener {
                        onCompanySelected(ui, watcher, this@RateWizardCompanyFragment, it)
                    }, options, null ,watcher.pendingText)
                }
            }.addLanguageParam().get()
        }

        override fun afterTextChanged(s: Editable?) {
            // Set before the length check, so even short or cleared text marks the company as
            // typed rather than picked.
            companyFromList = true

            if (ui.company.text.toString().trim().isNotEmpty()) {
                val term = ui.company.text.toString().trim()
                if (term.length > 2) {
                    pendingText = term

                    // Removing the queued task before posting gives the debounce: typing "abcd"
                    // quickly yields one search for "abcd" one second after the last key. Short
                    // terms do not cancel, so a search already queued still runs with its older
                    // pendingText.
                    handler.removeCallbacks(searchTask)
                    handler.postDelayed(searchTask, 1000)
                }
            }

            updateSaveButtons() // This will update the previews button
        }
    }

    /**
     * Fetches stored values only when a prof id string or nonzero bisnode id exists; the bisnode
     * id is sent as a string, "0" when absent. From the reply, "evaluation" gives hide_position
     * and "form" gives the field values, each field filled in its own try block so one bad value
     * leaves the others in place.
     */
    private fun loadExistingEvaluation() {
        val ui = binding

        val profIdArg = getProfIdArg()
        val bisnodeIdArg = getBisnodeIdArg()

        if (profIdArg.isNotEmpty() || bisnodeIdArg != 0) {
            TormeZaApi.fetchTormeZaStatus(profIdArg, bisnodeIdArg.toString()).withCallback { _, result ->
                if (result is JSONObject) {
                    val companyEvaluationForm = result.optJSONObject("form")
                    val companyEvaluation = result.optJSONObject("evaluation")

                    if (companyEvaluation != null) {
                        // Position
                        val isHiddenInt = companyEvaluation.optInt("hide_position")
                        // Only the value 1 checks the box; any other value, including a missing
                        // key (optInt gives 0), unchecks it.
                        ui.hidePositionOnCompanySite.isChecked = isHiddenInt == 1
                    }
                    if (companyEvaluationForm != null) {
                        // Position
                        val positionInput = companyEvaluationForm.optString("position")
                        // optString returns the text "null" for a JSON null, so that text is
                        // skipped and the field stays empty.
                        if (positionInput != "null") {
                            ui.positionInput.setText(positionInput)
                        }

                        // toInt throws on a missing or non-numeric bisnode_company_id; the catch
                        // then skips both the tag and the text, leaving no company chosen.
                        try {
                            ui.company.setTag(R.id.tag_data, Item(
                                companyEvaluationForm.optString("company"),
                                companyEvaluationForm.optString("bisnode_company_id").toInt()
                            ))

                            ui.company.setText(companyEvaluationForm.optString("company"))
                        } catch (e: Exception) {}

                        try {
                            // Employment type is restored by fetching the category list and
                            // matching work_order against the name of the UserAccount held in each
                            // Item; with no match the field stays unset. This callback can run
                            // after the outer one has already bound listeners, so it refreshes the
                            // buttons itself.
                            TormeZaApi.fetchReviewCategories().withCallback { _, result ->
                                val options = result as MutableList<Item>

                                if (options.isNotEmpty()) {
                                    val employmentRole = companyEvaluationForm.optString("work_order")
                                    val chosen = options.firstOrNull { (it.item as UserAccount).name == employmentRole }
                                    if (chosen != null) {
                                        ui.classificationType.setTag(R.id.tag_data, chosen)
                                        ui.classificationType.setText(chosen.title)
                                        updateSaveButtons() // This will update the save button state
                                    }
                                }
                            }.addLanguageParam().get()
                        } catch (e: Exception) {}

                        // optInt gives 0 for a missing site id; an empty site name clears the tag
                        // and text, so isFormValid treats the site as missing.
                        try {
                            val chosen = Item(
                                companyEvaluationForm.optString("company_site"),
                                companyEvaluationForm.optInt("bisnode_company_site_id")
                            )
                            if (chosen.title != null && chosen.title!!.isNotEmpty()) {
                                ui.companyLocation.setTag(R.id.tag_data, chosen)
                                ui.companyLocation.setText(chosen.title)
                            } else {
                                ui.companyLocation.setTag(R.id.tag_data, null)
                                ui.companyLocation.setText("")
                            }
                        } catch (e: Exception) {
                            // ignore
                        }

                        try {
                            val dateFromStr = companyEvaluationForm.optString("start_date")
                            // parse throws on an empty or malformed string, and the catch leaves
                            // dateFrom with no tag.
                            val date = dateFormat.parse(dateFromStr)
                            ui.dateFrom.setTag(R.id.tag_data, date)
                            ui.dateFrom.setText(AppUtils.formatYearMonth(date))
                        } catch (e: Exception) {
                            // ignore
                        }

                        try {
                            val dateToStr = companyEvaluationForm.optString("end_date")
                            val date = dateFormat.parse(dateToStr)
                            var dt = date
                            // Date.year counts from 1900, so below 10 means a year before 1910;
                            // for example "1900-01-01 00:00:00" gives year 0, and the end date is
                            // stored as null and shown empty.
                            if (dt.year < 10) {
                                // Invalid dates
                                dt = null
                            }

                            ui.dateTo.setTag(R.id.tag_data, dt)
                            ui.dateTo.setText(AppUtils.formatYearMonth(dt))
                        } catch (e: Exception) {
                            // ignore
                        }

                        // Set while no listener is attached, so onStillWorkingChanged does not run
                        // and an end date loaded above is kept even when still is true.
                        ui.currentlyHereCheckbox.isChecked = companyEvaluationForm.optBoolean("still")
                    }
                }

                // Listeners are attached only after the fields are filled, so the setText calls
                // above do not trigger the watchers. Otherwise they would clear the position tag,
                // mark the company as typed, start searches, and the still-working checkbox would
                // wipe the loaded end date. This runs even when the result is not a JSONObject.
                bindListeners()
                updateSaveButtons() // This will update the save button state
            }.addLanguageParam().get()
        } else {
            // With nothing to load, listeners are attached straight away.
            bindListeners()
            updateSaveButtons()
        }
    }

    // Focus management

    private fun onCompanyFieldClick(ui: RateWizardCompanyBinding, fragment: RateWizardCompanyFragment, v: View) {
        // With no company chosen, a click on the site field moves focus and the keyboard to the
        // company field; otherwise it opens the site list for the chosen company.
        if (ui.company.getTag(R.id.tag_data) == null) {
            ui.company.requestFocus()
            ViewStyler.showKeyboard(ui.company)
        } else {
            fragment.showCompanyPicker()
        }
        fragment.updateSaveButtons()
    }

    /**
     * Stores the picked site as tag and text; its check icon shows only when the title is
     * non-empty.
     */
    private fun onCompanyPicked(ui: RateWizardCompanyBinding, fragment: RateWizardCompanyFragment, view: View) {
        val chosen = view.getTag(R.id.tag_data) as Item

        ui.companyLocation.setTag(R.id.tag_data, chosen)
        ui.companyLocation.setText(chosen.title)

        if (TextUtils.isEmpty(ui.companyLocation.text.toString())) {
            ui.companyLocationCorrect.visibility = View.INVISIBLE
        } else {
            ui.companyLocationCorrect.visibility = View.VISIBLE
        }

        fragment.mPopup.dismiss()

        fragment.updateSaveButtons() // This will update the save button state
    }

    /**
     * Detaching the watcher while writing the title stops setText from setting companyFromList or
     * queueing a new search; companyFromList is then cleared so a later focus loss keeps this
     * choice, and the site list for the new company opens at once.
     */
    private fun onCompanySelected(ui: RateWizardCompanyBinding, watcher: CompanyWatcher, fragment: RateWizardCompanyFragment, view: View) {
        val chosen = view.getTag(R.id.tag_data) as Item

        ui.company.removeTextChangedListener(watcher.textWatcher)
        ui.company.setTag(R.id.tag_data, chosen)
        ui.company.setText(chosen.title)
        ui.company.addTextChangedListener(watcher.textWatcher)

        // A new company invalidates the chosen site
        ui.companyLocation.setTag(R.id.tag_data, null)
        ui.companyLocation.setText("")

        fragment.companyFromList = false
        fragment.mPopup.dismiss()
        ViewStyler.hideKeyboard(fragment.getMainActivity())

        fragment.showCompanyPicker()
        fragment.updateSaveButtons() // This will update the save button state
    }

    /**
     * Reads this fragment's companyFromList; typed but unpicked text, or empty text, drops the
     * company and its site together and hides both check icons.
     */
    private fun onCompanyFocusChanged(fragment: RateWizardCompanyFragment, ui: RateWizardCompanyBinding, companyCorrect: ImageView, v: View, hasFocus: Boolean) {
        if (hasFocus) {
            // On field gain focus, do nothing
        } else {
            // On field lose focus, hide popup
            if (fragment.mPopup.isShowing) {
                fragment.mPopup.dismiss()
            }

            if (companyFromList || TextUtils.isEmpty(ui.company.text.toString())) {
                ui.company.setTag(R.id.tag_data, null)
                companyCorrect.visibility = View.INVISIBLE

                ui.companyLocation.setTag(R.id.tag_data, null)
                ui.companyLocation.setText("")
                ui.companyLocationCorrect.visibility = View.INVISIBLE
            } else {
                companyCorrect.visibility = View.VISIBLE
            }

            fragment.updateSaveButtons()
        }
    }

    /**
     * Fetches the categories on every click; no highlight term is passed, unlike the position and
     * company popups.
     */
    private fun onClassificationClick(fragment:RateWizardCompanyFragment, ui: RateWizardCompanyBinding, v: View) {
        TormeZaApi.fetchReviewCategories().withCallback { _, result ->
            val options = result as MutableList<Item>

            if (options.isNotEmpty()) {
                fragment.showPopupWithData(ui.classificationTypeBlock, OnClickListener {
                    onClassificationSelected(ui, fragment, it)
                }, options)
            }
        }.addLanguageParam().get()
    }

    private fun onClassificationSelected(ui: RateWizardCompanyBinding, fragment: RateWizardCompanyFragment, view: View) {
        val chosen = view.getTag(R.id.tag_data) as Item

        ui.classificationType.setTag(R.id.tag_data, chosen)
        ui.classificationType.setText(chosen.title)

        fragment.mPopup.dismiss()

        fragment.updateSaveButtons()  // This will update the save button state
    }

    /**
     * Text and plain tag are written while the watcher is detached; otherwise its afterTextChanged
     * would clear the tag straight away.
     */
    private fun onPositionSelected(ui: RateWizardCompanyBinding, textWatcher: PositionWatcher, fragment: RateWizardCompanyFragment, view: View) {
        val chosen = view.getTag(R.id.tag_data) as Item

        ui.positionInput.removeTextChangedListener(textWatcher)
        ui.positionInput.setText(chosen.title)
        ui.positionInput.tag = chosen.title
        ui.positionInput.addTextChangedListener(textWatcher)

        fragment.mPopup.dismiss()

        fragment.updateSaveButtons() // This will update the save button state
    }

    /**
     * Does nothing once the fragment is no longer added.
     */
    private fun onPositionFocusChanged(fragment: RateWizardCompanyFragment, ui: RateWizardCompanyBinding, textWatcher: PositionWatcher, v: View, hasFocus: Boolean) {
        if (!fragment.isAdded)
            return

        if (hasFocus) {
            // On field gain focus, do nothing
        } else {
            // On field lose focus, look up a matching position
            if (ui.positionInput.tag != null && !TextUtils.isEmpty(ui.positionInput.tag as String)) {
                // A non-empty plain tag marks a title taken from the offers, so it only needs the
                // check icon.
                ui.positionCorrect.visibility = View.VISIBLE
            } else {
                ui.positionCorrect.visibility = View.INVISIBLE
                // Otherwise a typed term of three or more characters is matched: the first offer
                // whose accent-stripped title contains the accent-stripped term, ignoring case,
                // replaces the text, so "dev" would become "Developer". With no match the text
                // stays unconfirmed, and the buttons are refreshed either way.
                if (ui.positionInput.text.toString().trim().isNotEmpty()) {
                    val term = ui.positionInput.text.toString().trim()
                    if (term.length > 2) {
                        ParameterCall
                                .newGetPositionOffersRequest(term)
                                .withCallback { _, result ->
                                    val options = result as MutableList<Item>

                                    if (options.isNotEmpty()) {
                                         val trim = LocalizedText.stripAccents(term)
                                         val closest = options.firstOrNull { LocalizedText.stripAccents(it.title).contains(trim, true) }

                                        if (closest != null) {
                                            ui.positionInput.removeTextChangedListener(textWatcher)
                                            ui.positionInput.setText(closest.title)
                                            ui.positionInput.tag = closest.title
                                            ui.positionInput.addTextChangedListener(textWatcher)
                                            ui.positionCorrect.visibility = View.VISIBLE
                                        }
                                    }

                                    fragment.updateSaveButtons() // This will update the save button state
                                }.addLanguageParam().get()
                    }
                }
            }
        }
    }

    /**
     * Preselects the year and month parsed from the current text. A pick that
     * DateUtil.isBeforeThisMonth reports true is refused with an error dialog and the field is
     * left unchanged.
     */
    private fun onStartDateClick(ui: RateWizardCompanyBinding, fragment: RateWizardCompanyFragment, view: View) {
        val dialog = MonthYearPickerDialog()
        dialog.setSelectedYear(AppUtils.parseYear(ui.dateFrom.text.toString()))
        dialog.setSelectedMonth(AppUtils.parseMonth(ui.dateFrom.text.toString()))
        dialog.setOnDateSetListener(object : MonthYearPickerDialog.OnDateSetListener {
            override fun onDateSet(year: Int, monthOfYear: Int, dayOfMonth: Int) {
                val cal = Calendar.getInstance()
                // Only year, month and day are set, so the stored Date keeps the time of day at
                // which it was picked; monthOfYear is used as Calendar's zero-based month.
                cal.set(year, monthOfYear, 1)
                val requestedDate = cal.time

                if (DateUtil.isBeforeThisMonth(requestedDate)) {
                    fragment.showDialog(LocalizationManager.sharedInstance.translate("alert_general_error_title"),
                        LocalizationManager.sharedInstance.translate("my_ratings_wizard_the_selected_date_ca"))

                    return
                }

                ui.dateFrom.setTag(R.id.tag_data, requestedDate)
                ui.dateFrom.setText(AppUtils.formatYearMonth(requestedDate))

                fragment.updateSaveButtons()
            }
        })

        // With no main activity, or one that is finishing, the click does nothing.
        val activity = Application.instance.mainActivity
        if (activity != null && !activity.isFinishing) {
            dialog.show((Application.instance.mainActivity as MainActivity).supportFragmentManager, "MonthYearPickerDialog")
        }
    }

    /**
     * Same flow as onStartDateClick, except that storing an end date also unchecks the
     * still-working box.
     */
    private fun onEndDateClick(ui: RateWizardCompanyBinding, fragment: RateWizardCompanyFragment, view: View) {

        val dialog = MonthYearPickerDialog()
        dialog.setSelectedYear(AppUtils.parseYear(ui.dateTo.text.toString()))
        dialog.setSelectedMonth(AppUtils.parseMonth(ui.dateTo.text.toString()))
        dialog.setOnDateSetListener(object : MonthYearPickerDialog.OnDateSetListener {
            override fun onDateSet(year: Int, monthOfYear: Int, dayOfMonth: Int) {

                val cal = Calendar.getInstance()
                cal.set(year, monthOfYear, 1)
                val requestedDate = cal.time

                if (DateUtil.isBeforeThisMonth(requestedDate)) {
                    fragment.showDialog(LocalizationManager.sharedInstance.translate("alert_general_error_title"),
                        LocalizationManager.sharedInstance.translate("my_ratings_wizard_the_selected_date_ca"))

                    return
                }

                ui.dateTo.setTag(R.id.tag_data, requestedDate)
                ui.dateTo.setText(AppUtils.formatYearMonth(requestedDate))
                // The checkbox listener runs here with false, which only refreshes the buttons, so
                // the new end date stays.
                ui.currentlyHereCheckbox.isChecked = false  // Only one field can be on at a time

                fragment.updateSaveButtons()
            }
        })

        val activity = Application.instance.mainActivity
        if (activity != null && !activity.isFinishing) {
            dialog.show(activity.supportFragmentManager, "MonthYearPickerDialog")
        }
    }

    /**
     * Builds the preview from the current tags without calling isFormValid; it relies on
     * updateSaveButtons having made the button unclickable until the form is valid, because the
     * bisnodeId and workOrder casts need a chosen company and employment type.
     */
    private fun onPreviewClick(ui: RateWizardCompanyBinding, view: View) {
        // Create the preview sheet

        val preview = ApplyFragment()

        // An untagged start date is sent as an empty string; otherwise it uses the shared
        // dateFormat pattern.
        val startDate = ui.dateFrom.getTag(R.id.tag_data) as Date?

        val chosenCompany = ui.company.getTag(R.id.tag_data) as Item?
        val chosenSite = ui.companyLocation.getTag(R.id.tag_data) as Item?
        val chosenOccupation = ui.classificationType.getTag(R.id.tag_data) as Item?

        val occupationStatus =
            if (UserSession.session.language == Language.ENGLISH)
                "Current employee"
            else
                "Jelenlegi munkavállaló"
        // The status text follows the checkbox, and the English strings are used only when the
        // session language is ENGLISH.
        val priorOccupationStatus =
            if (UserSession.session.language == Language.ENGLISH)
                "Former employee"
            else
                "Korábbi munkavállaló"

        val data = RateWizardPreviewData(
            step = 1,
            activity = ui.positionInput.text.toString(),
            startDate = if (startDate == null) "" else dateFormat.format(startDate),
            hidePosition = ui.hidePositionOnCompanySite.isChecked,
            employerStatus = if (ui.currentlyHereCheckbox.isChecked) occupationStatus else priorOccupationStatus,
            companySite = chosenSite?.title,
            bisnodeId = chosenCompany?.item as Int,
            workOrder = (chosenOccupation?.item as UserAccount).name
        )

        preview.rateWizardPreviewData = (data)
        // The `!!` throws if no main activity is set.
        preview.show(Application.instance.mainActivity!!.supportFragmentManager, preview.tag)
    }

    /**
     * Clearing focus first runs the focus handlers, so unpicked company text is dropped before
     * isFormValid checks the tags; a position lookup started by that focus loss is asynchronous
     * and does not change this check, which needs only position text.
     */
    private fun onSaveClick(fragment:RateWizardCompanyFragment, ui: RateWizardCompanyBinding, view: View) {
        ViewStyler.hideKeyboard(getMainActivity())

        ui.positionInput.clearFocus()
        ui.company.clearFocus()
        ui.companyLocation.clearFocus()

        if (!isFormValid()) {
            // the button should be disabled
            return
        }

        // Send http request with data

        val position = ui.positionInput.text.toString()
        val chosenClassification = ui.classificationType.getTag(R.id.tag_data) as Item?
        val chosenCompany = ui.company.getTag(R.id.tag_data) as Item?
        val chosenSite = ui.companyLocation.getTag(R.id.tag_data) as Item?
        val startDate = ui.dateFrom.getTag(R.id.tag_data) as Date?
        val endDate = ui.dateTo.getTag(R.id.tag_data) as Date?

        val params = JSONObject()

        // profId is only sent when it is a positive number
        var profInt = 0
        try {
            // An empty string (no prof id argument) or non-numeric text leaves 0, and so does "0";
            // in each case profId is omitted.
            profInt = getProfIdArg().toInt()
        } catch (ignored : Exception){

        }

        if (profInt > 0) {
            params.put("profId", profInt)
        }

        params.put("hidePosition", ui.hidePositionOnCompanySite.isChecked)
        params.put("position", position)
        params.put("workOrder", (chosenClassification?.item as UserAccount).name)
        params.put("companyName", chosenCompany?.title)
        // Both casts depend on isFormValid having confirmed that a company and an employment type
        // are tagged.
        params.put("bisnodeCompanyId", chosenCompany?.item as Int)
        params.put("companySite", chosenSite?.title)
        var cntCompanyId = 0
        try {
            // A missing or non-Int site item leaves 0 and the site id is omitted; site ids loaded
            // with optInt default to 0 as well.
            cntCompanyId = chosenSite?.item as Int
        } catch (e: Exception){

        }

        if (cntCompanyId > 0){
            params.put("bisnodeCompanySiteId", cntCompanyId)
        }

        //'yyyy-MM-dd HH:mm:ss'
        params.put("startDate", dateFormat.format(startDate))
        // When still working is checked the end date has no tag and is sent as an empty string.
        params.put("endDate", if (endDate != null) dateFormat.format(endDate) else "")

        // Blocks double submits; the callback makes the button clickable again whether or not
        // navigation happens.
        view.isClickable = false

        TormeZaApi.submitTormeZa(params).withCallback { _, result ->
            val activity = getMainActivity()
            if (activity != null) {

                val details = ReviewContainer.ReviewDetails()
                // The reply's evaluation_id and company_name are stored in ReviewDetails fields as
                // named here; an id of 0 or a missing one means no next step is pushed.
                details.tenure = (result as JSONObject).optInt("evaluation_id")
                details.employmentType = result.optString("company_name")
                details.location = position

                val profIdArg = getProfIdArg()
                // Anonymous only when neither a prof id nor a review argument was given, as with
                // newForBisnodeId.
                details.anonymous = profIdArg.isEmpty()

                if (details.tenure != 0) {
                    // The edit flag falls back to false when no arguments exist.
                    activity.pushFragment(RateWorkplaceFragment
                        .newInstance(details, arguments?.getBoolean(EXTRA_DATA_EDIT) ?: false))
                }
            }

            view.isClickable = true
        }.addLanguageParam().post()
    }

    /**
     * Loads the sites for the tagged company's bisnode id; with no company tagged it does nothing.
     */
    private fun showCompanyPicker() {
        val ui = binding

        val chosenCompany = ui.company.getTag(R.id.tag_data) as Item?

        if (chosenCompany != null) {
            val bisnodeId = chosenCompany.item as Int
            TormeZaApi.fetchCompanyById(bisnodeId).withCallback { _, result ->
                val options = result as MutableList<Item>

                if (options.isNotEmpty()) {
                    showPopupWithData(ui.companyBlock, OnClickListener {
                        onCompanyPicked(ui, this@RateWizardCompanyFragment, it)
                    }, options)
                }
            }.addLanguageParam().get()
        }
    }

    /**
     * EXTRA_DATA_PROF_ID wins when present; otherwise the serialized review's rating is used; with
     * neither, the result is "".
     */
    private fun getProfIdArg(): String {
        var id = ""

        val arguments = getArguments()

        if (arguments != null) {
            if (arguments.containsKey(EXTRA_DATA_PROF_ID)) {
                id = arguments.getInt(EXTRA_DATA_PROF_ID).toString()
            } else {
                val serializable = arguments.getSerializable(EXTRA_DATA)
                if (serializable != null) {
                    id = (serializable as ReviewContainer.Review).rating.toString()
                }
            }
        }

        return id
    }

    /**
     * Returns 0 when there are no arguments or the key is missing.
     */
    private fun getBisnodeIdArg(): Int {
        val arguments = getArguments()
        if (arguments != null) {
            return arguments.getInt(EXTRA_DATA_BISNODE_ID, 0)
        }
        return 0
    }

    /**
     * Required: non-empty position text (the confirmation tag is not checked), employment type,
     * company, site and start date.
     */
    private fun isFormValid(): Boolean {
        val ui = binding
        // Validate all fields (required)

        if (TextUtils.isEmpty(ui.positionInput.text.toString())) return false
        if (ui.classificationType.getTag(R.id.tag_data) == null) return false
        if (ui.company.getTag(R.id.tag_data) == null) return false
        if (ui.companyLocation.getTag(R.id.tag_data) == null) return false
        if (ui.dateFrom.getTag(R.id.tag_data) == null) return false

        // Either an end date or the still-working box must be set; with an end date present, a
        // start after it fails, so start May 2020 with end March 2020 is invalid.
        if (ui.dateTo.getTag(R.id.tag_data) == null && !ui.currentlyHereCheckbox.isChecked) return false

        val start = ui.dateFrom.getTag(R.id.tag_data) as Date

        if (ui.dateTo.getTag(R.id.tag_data) != null) {
            val end = ui.dateTo.getTag(R.id.tag_data) as Date
            if (start.after(end)) return false
        }

        return true
    }

    /**
     * Both buttons change together; at alpha 0.5 they are also unclickable, which is why
     * onPreviewClick skips its own check.
     */
    private fun updateSaveButtons() {
        val ui = binding

        if (isFormValid()) {
            ui.nextButton.isClickable = true
            ui.nextButton.alpha = 1f

            ui.previewButton.isClickable = true
            ui.previewButton.alpha = 1f
        } else {
            ui.nextButton.isClickable = false
            ui.nextButton.alpha = 0.5f

            ui.previewButton.isClickable = false
            ui.previewButton.alpha = 0.5f
        }
    }

    /**
     * Each call adds new text watchers to the position and company fields on top of earlier ones,
     * so it runs once per view, either from loadExistingEvaluation's callback or from its else
     * branch.
     */
    private fun bindListeners() {
        val ui = binding
        val fragment = this

        ui.nextButton.setOnClickListener { this.onSaveClick(this , ui, it) }

        val positionWatcher = PositionWatcher(ui)
        ui.positionInput.setOnFocusChangeListener { v, hasFocus -> onPositionFocusChanged(fragment, ui, positionWatcher, v, hasFocus) }
        ui.positionInput.addTextChangedListener(positionWatcher)

        ui.classificationTypeBlock.setOnClickListener { this.onClassificationClick(this , ui, it) }

        val correct = ui.companyCorrect
        // Check icons start hidden and appear only through the focus and pick handlers.
        correct.visibility = View.INVISIBLE


        ui.company.setOnFocusChangeListener { v, hasFocus -> onCompanyFocusChanged(fragment, ui, correct, v, hasFocus) }
        val watcher = CompanyWatcher(ui)
        ui.company.addTextChangedListener(watcher)

        ui.companyLocationCorrect.visibility = View.INVISIBLE

        ui.companyLocation.setOnClickListener { this.onCompanyFieldClick(ui, this , it) }

        ui.dateFrom.setOnClickListener { this.onStartDateClick(ui, this , it) }
        ui.dateTo.setOnClickListener { this.onEndDateClick(ui, this , it) }

        // The second lambda argument is the checked state, passed on as isCurrentlyWorking.
        ui.currentlyHereCheckbox.setOnCheckedChangeListener { v, hasFocus -> this.onStillWorkingChanged(ui, this , v, hasFocus) }
    }

    /**
     * Checking the box clears the end date; unchecking leaves it empty, so the form stays invalid
     * until an end date is picked.
     */
    private fun onStillWorkingChanged(ui : RateWizardCompanyBinding, fragment : RateWizardCompanyFragment, v : CompoundButton, isCurrentlyWorking : Boolean){
        if (isCurrentlyWorking) {
            ui.dateTo.setTag(R.id.tag_data, null)
            ui.dateTo.setText("")
        }

        fragment.updateSaveButtons() // This will update the save button state
    }

    // Lifecycle management

    @Override
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbarLayout = view.findViewById<ToolbarLayout>(R.id.toolbar)

        toolbarLayout.showBackButton()

        val title = view.findViewById<TextView>(hu.dalronor.app.R.id.action_bar_title)
        title.text = translate("ratings_job_and_company_title")

        // Every picker popup in this fragment reuses this single window, so showing one replaces
        // any other.
        mPopup = PopupWindow(view)

        val ui = binding

        // Labels

        ui.titleSubDesc.typeface = FontRegistry.regularTypeface
        ui.titleSubDesc.text = translate("rate_your_workplace_1_header_szoveg_your_review_is_anony")

        ui.titleSection.setHeader( "1. " +
            (if (UserSession.session.language == Language.ENGLISH) "Workplace data" else "Munkahely adatok"),
            translate("ratings_job_and_company_title"), 1)

        ui.hidePositionOnCompanySite.text = translate("rate_your_workplace_1_check_box_do_not_display_this_") + "."

        ui.positionInput.typeface = FontRegistry.regularTypeface
        ui.positionInput.hint = translate("ratings_job_and_company_input_prefilled_job_text")

        ui.classificationType.typeface = FontRegistry.regularTypeface
        ui.classificationType.hint = translate("ratings_job_and_company_input_prefilled_type_of_employment_text")

        ui.company.typeface = FontRegistry.regularTypeface
        ui.company.hint = translate("ratings_job_and_company_input_prefilled_company")

        ui.companyLocation.typeface = FontRegistry.regularTypeface
        ui.companyLocation.hint = translate("ratings_job_and_company_input_prefilled_place_of_work")

        ui.currentlyHereText.typeface = FontRegistry.regularTypeface
        ui.currentlyHereText.text = translate("ratings_job_and_company_still_work_here_checkbox")

        ui.onlyCountyWillShowText.text = translate("rate_your_workplace_1_munkahely_szurke_inf_only_the_county_appe")

        ui.dateFrom.typeface = FontRegistry.regularTypeface
        ui.dateFrom.hint = translate("ratings_job_and_company_input_prefilled_from")

        ui.dateTo.typeface = FontRegistry.regularTypeface
        ui.dateTo.hint = translate("ratings_job_and_company_input_prefilled_until")

        // Actions
        ViewStyler.stylePrimaryButton(ui.nextButton)
        ui.nextButton.typeface = FontRegistry.boldTypeface
        ui.nextButton.text = translate("rate_your_workplace_2_cta_save_and_next")
        ui.previewButton.text = translate("rate_your_workplace_1_cta_ertekelesi_flow_preview")
        ui.previewButton.setOnClickListener { onPreviewClick(ui, it) }

        // Defaults

        ui.currentlyHereCheckbox.isChecked = true

        // The checkbox default above is set before any listener exists, and loadExistingEvaluation
        // may later override it with the stored still value; the buttons start disabled because
        // nothing is tagged yet.
        updateSaveButtons()

        loadExistingEvaluation()

        // Called here so the screen is tracked each time the view is created.
        onCleanup()
    }

    @Override
    override fun onCleanup() {
        super.onCleanup()
        Analytics.getTracker().trackScreen("Értékelések / Munkakör és munkahely - jobportal.example")
    }

    @Override
    override fun createBinding(): RateWizardCompanyBinding {
        return RateWizardCompanyBinding.inflate(getLayoutInflater())
    }

    @Override
    override fun handleBackPress(): Boolean {
        // An open popup is closed first and consumes the back press; otherwise the base class
        // handles it.
        if (mPopup.isShowing()) {
            mPopup.dismiss()
            return true
        }

        return super.handleBackPress()
    }
}
