/*
 * Collects a job application from a user who has no account: name, e-mail, phone, place of
 * residence, salary, consent checkboxes, and lists of workplaces, languages and educations. The
 * three lists live only in this fragment. Add and edit taps push an edit fragment that targets
 * this one and record which list index is being edited. The public save and remove methods then
 * change the list at that index and re-render its block, and each render also refreshes the
 * missing-data warning. Submission checks the fields in a fixed order, posts the application, and
 * on success confirms the e-mail, may save the salary, and replaces this screen with the success
 * fragment.
 */
package app.application

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Annotation
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import analytics.ApiEndpoints
import analytics.AnalyticsTracker
import analytics.EventLogger
import analytics.ResultCallback
import app.account.ParameterCache
import app.account.Rating
import app.account.UserAccount
import app.applications.ui.ApplicationStatusHelpSheet
import app.apply.JobApplicationApi
import app.candidate.EducationEntity
import app.candidate.LanguageEntity
import app.candidate.ProfileEntity
import app.candidate.WorkplaceEntity
import app.cv.sync.CvApi
import app.profile.EditEducationFragment
import app.profile.EditLanguageFragment
import app.profile.EditWorkplaceFragment
import app.search.Article
import app.settings.UserSession
import app.ui.binding.ApplyFragmentPamUnregisteredBinding
import app.ui.binding.ToolbarBinding
import app.ui.photo.BaseBindingPopupFragment
import app.ui.photo.LinkHelper
import app.ui.photo.PhotoPickerFragment
import app.util.EmailValidator
import app.util.FontSpan
import app.util.LocalizedText
import kotlin.comparisons.compareValues
import hu.dalronor.app.Application
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.R
import hu.dalronor.app.network.impl.PredictionioCall
import hu.dalronor.app.ui.widgets.ItemPopupAdapter
import hu.dalronor.app.util.AdActions
import hu.dalronor.app.util.LinkSpan
import hu.dalronor.profile.ui.widgets.EmptyExperiencesBlockView
import hu.dalronor.profile.ui.widgets.EmptyLanguagesBlockView
import hu.dalronor.profile.ui.widgets.EmptyProfileBlockView
import hu.dalronor.profile.ui.widgets.LanguageView
import hu.dalronor.profile.ui.widgets.PAMEducationView
import hu.dalronor.profile.ui.widgets.PAMWorkspaceView
import java.net.HttpURLConnection
import java.util.Comparator
import java.util.Locale

class ApplyPamUnregisteredFragment : BaseBindingPopupFragment<ApplyFragmentPamUnregisteredBinding>() {
    /**
     * Holds "Y" once saveWorkplace(null) has run, which marks the user as having no previous
     * workplace. The workplace renderer and the missing-data hint read it, and the workplace
     * editors receive it as the city of a throwaway ProfileEntity.
     */
    private var experienceFlag: String? = null
    /**
     * Position in workplaces of the entry open in the editor; null means the next saveWorkplace
     * appends instead of replacing.
     */
    private var editingWorkplaceIndex: Int? = null
    /**
     * Null at start, "noLanguages" after saveLanguage(null), "unknown" after any saved language;
     * it is passed to EditLanguageFragment and decides the empty-state text and the warning.
     */
    private var languageState: String? = null
    /**
     * Position in languages of the entry being edited; null makes saveLanguage treat the result as
     * new.
     */
    private var editingLanguageIndex: Int? = null
    /**
     * Position in educations of the entry being edited; null makes saveEducation append and makes
     * removeEditingEducation throw.
     */
    private var editingEducationIndex: Int? = null
    /**
     * Becomes non-null only in resetLocationInput, from a Rating stored in the text field's tag by
     * a popup pick; submission requires it and sends its score.
     */
    private var selectedLocation: Rating? = null
    /**
     * Kept in a field so resetLocationInput can detach and reattach the same watcher around its
     * own setText calls.
     */
    private var locationWatcher: TextWatcher? = null
    /**
     * The list order is the rendered order after sorting, so the indices stored in the row views
     * and in the editing fields point into the sorted list.
     */
    private var workplaces: MutableList<WorkplaceEntity> = ArrayList()
    private var languages: MutableList<LanguageEntity> = ArrayList()
    private var educations: MutableList<EducationEntity> = ArrayList()

    /**
     * Reads the entity and its position from the clicked view's tags and stores the position, so
     * saveEducation replaces that entry. The editor is targeted with request code 3, the same code
     * openEducationForm uses.
     */
    private val educationClickListener = View.OnClickListener { it ->
        val education = it.getTag(R.id.tag_data) as EducationEntity
        val index = it.getTag(R.id.tag_extra_data_index) as Int
        val activity = mainActivity ?: return@OnClickListener
        val fragment = EditEducationFragment.newInstance(education)
        editingEducationIndex = index
        fragment.setTargetFragment(this@ApplyPamUnregisteredFragment, 3)
        activity.pushFragment(fragment)
    }

    private val languageClickListener = View.OnClickListener { it ->
        val language = it.getTag(R.id.tag_data) as LanguageEntity
        val index = it.getTag(R.id.tag_extra_data_index) as Int
        val activity = mainActivity ?: return@OnClickListener
        editingLanguageIndex = index
        val fragment = EditLanguageFragment.newInstance(language, languageState)
        // The footer shows only when the first entry is being edited while fewer than two
        // languages exist. For example, index 0 with one language shows it, and index 1, or index
        // 0 with three languages, hides it.
        fragment.setHideFooter(editingLanguageIndex == null || editingLanguageIndex != 0 || languages.size >= 2)
        // Request code 4 is shared with the language and workplace editors opened elsewhere in
        // this class.
        fragment.setTargetFragment(this@ApplyPamUnregisteredFragment, 4)
        activity.pushFragment(fragment)
    }

    override fun createBinding(): ApplyFragmentPamUnregisteredBinding {
        return ApplyFragmentPamUnregisteredBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // The location suggestions and resetLocationInput both use this popup, so it must exist
        // before setupLocationInput attaches its watcher.
        mPopup = PopupWindow(view)
        this.underlineText(binding.howItWorksTitle)
        val toolbarBinding = ToolbarBinding.bind(binding.root.findViewById(R.id.toolbar))
        toolbarBinding.toolbar.showBackButton()
        toolbarBinding.actionBarTitle.visibility = View.GONE
        (toolbarBinding.multititleBlock as View).visibility = View.VISIBLE
        toolbarBinding.actionBarTitleMulti.text = advertisement.category
        toolbarBinding.actionBarSubtitleMulti.text = advertisement.url
        toolbarBinding.actionBarTitleMulti.typeface = FontRegistry.Bold
        toolbarBinding.actionBarSubtitleMulti.typeface = FontRegistry.Regular
        binding.infoLabel1.typeface = FontRegistry.Regular
        val demandText = SpannableString("Erre a hirdetésre csak a kitöltött profiljával tud jelentkezni, önéletrajz csatolása nélkül.")
        // Offsets 18..64 are character positions in the
        // literal above, so they must be recomputed whenever the sentence changes.
        demandText.setSpan(FontSpan(FontRegistry.Bold), 18, 64, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.infoLabel1.text = demandText
        binding.infoLabel2.typeface = FontRegistry.Regular
        val comparisonText = SpannableString("A jelentkezése a szakmai tapasztalat, nyelvtudás és képzettség adatai alapján lesz összehasonlítva a munkaadó elvárásaival, és ez alapján soroljuk be ígéretes vagy nem ígéretes jelentkezők közé, amit a besorolástól függetlenül mindenképp megkap a munkaadó.")
        // These three bold ranges also index into the literal in the line above, with short
        // unbolded gaps between them, so they share the same dependency on the exact wording.
        comparisonText.setSpan(FontSpan(FontRegistry.Bold), 17, 37, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        comparisonText.setSpan(FontSpan(FontRegistry.Bold), 38, 48, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        comparisonText.setSpan(FontSpan(FontRegistry.Bold), 52, 69, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.infoLabel2.text = comparisonText
        // Salary becomes mandatory only when the advertisement's isVisible flag is true;
        // validateInput at submit time enforces it.
        binding.salaryView.required = advertisement.isVisible
        binding.salaryView.canSaveToProfile = true
        binding.salaryView.binding.infoLabel.text = translate("application_new_user_net_salary_is_the_amount_text")
        applyTypefaces()
        binding.workplacesBlock.clearContent()
        (binding.workplacesBlock.findViewById<LinearLayout>(R.id.title_block)).visibility = View.GONE
        // Clickability is switched off for 1000 ms so a quick second tap cannot push a second
        // editor before the first one appears.
        binding.workplacesBlock.showAddBlock(getString(R.string.profile_workplace_add), View.OnClickListener {
            it.isClickable = false
            openWorkplaceForm()
            Handler().postDelayed({ it.isClickable = true }, 1000L)
        })
        (binding.languagesBlock.findViewById<LinearLayout>(R.id.title_block)).visibility = View.GONE
        binding.languagesBlock.showAddBlock(translate("profile_add_new_language_skill_link"), View.OnClickListener {
            it.isClickable = false
            openLanguageForm()
            Handler().postDelayed({ it.isClickable = true }, 1000L)
        })
        (binding.educationsBlock.findViewById<LinearLayout>(R.id.title_block)).visibility = View.GONE
        binding.educationsBlock.showAddBlock(getString(R.string.profile_education_add), View.OnClickListener {
            it.isClickable = false
            openEducationForm()
            Handler().postDelayed({ it.isClickable = true }, 1000L)
        })
        // The only path to sending the application; all checks happen inside submitApplication.
        binding.applyButton2.setOnClickListener {
            submitApplication()
        }
        binding.howItWorksButton.setOnClickListener {
            val applicationStatusHelpSheet = ApplicationStatusHelpSheet()
            TypefaceFragment().show(Application.Companion.instance.mainActivity!!.supportFragmentManager, applicationStatusHelpSheet.tag)
        }
        // The location watcher is set up before the first renders. Each render ends with
        // updateMissingSectionHint, so the warning is correct from the start.
        setupLocationInput()
        renderLanguages()
        renderWorkplaces()
        renderEducations()
    }

    /**
     * Ignores both status and data and always continues to submitOrNavigate once the e-mail
     * confirmation request reports back.
     */
    private class SaveToProfileCallback(private val fragment: ApplyPamUnregisteredFragment) : ResultCallback {
        override fun onResult(statusCode: Int, data: Any?) {
            fragment.submitOrNavigate()
        }
    }

    /**
     * If the salary view asks for its value to be saved after registration, the salary update is
     * posted first and navigation waits for its callback whatever its status; otherwise it
     * navigates at once.
     */
    private fun submitOrNavigate() {
        if (binding.salaryView.shouldSaveToProfileAfterRegistration) {
            // Spaces are removed before parsing, so a formatted entry such as "350 000" becomes
            // 350000.
            val salary = binding.salaryView.binding.editText.text.toString().replace(" ", "").toInt()
            CvApi.updateSalary(salary).withCallback(object : ResultCallback {
                override fun onResult(statusCode: Int, data: Any?) {
                    goToNext()
                }
            }).build().post()
        } else {
            goToNext()
        }
    }

    /**
     * Pops this form off the back stack first, so pressing back on the success screen does not
     * return to the filled form.
     */
    private fun goToNext() {
        val activity = mainActivity!!
        activity.popBackStack()
        activity.pushFragment(ApplicationSuccessFragment.newInstance(advertisement))
    }

    /**
     * The index comes from a row tag assigned after sorting, so it matches the workplaces list as
     * it is currently ordered.
     */
    private fun openWorkplaceEditor(index: Int) {
        val workplace = workplaces[index]
        editingWorkplaceIndex = index
        val profile = ProfileEntity("")
        profile.city = experienceFlag
        val fragment = EditWorkplaceFragment.newInstance(workplace, profile, workplaces.isEmpty())
        fragment.setTargetFragment(this@ApplyPamUnregisteredFragment, 4)
        mainActivity!!.pushFragment(fragment)
    }

    /**
     * Closes the suggestion popup, removes focus and the keyboard, and then forces the text to
     * agree with the selection: either the picked city's title or an empty field.
     */
    private fun resetLocationInput() {
        mPopup.dismiss()
        binding.locationTextField.clearFocus()
        val inputMethodManager = mainActivity!!.getSystemService("input_method") as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(binding.locationTextField.windowToken, 0)
        // Fewer than three characters after stripping accents drop any earlier pick, matching the
        // watcher's three-character threshold for showing suggestions.
        if (LocalizedText.stripAccents(binding.locationTextField.text.toString()).length < 3) {
            selectedLocation = null
            binding.locationTextField.setTag(R.id.tag_data, null)
        }
        // Without detaching, the setText calls below would fire afterTextChanged and reopen the
        // suggestion popup.
        binding.locationTextField.removeTextChangedListener(locationWatcher!!)
        var tag = binding.locationTextField.getTag(R.id.tag_data)
        if (tag != null && tag !is Rating) {
            tag = tag as UserAccount
        }
        // Only a Rating tag counts as a selection, and its title replaces whatever prefix was
        // typed. Any other text is cleared, so free text never reaches submission.
        if (tag is Rating) {
            selectedLocation = tag as Rating?
            binding.locationTextField.setText(tag.title)
        } else {
            selectedLocation = null
            binding.locationTextField.setText(null as String?)
        }
        binding.locationTextField.addTextChangedListener(locationWatcher!!)
    }

    /**
     * Builds clickable text from a string resource whose Annotation spans have key "name".
     * "it_means" becomes a blue link that opens an info dialog with dialogMessageRes.
     * "privacy_policy" and "usage_policy" open their URLs through openLink. Annotations with other
     * values are left as plain text.
     */
    private fun setLinkedText(textView: TextView, stringRes: Int, dialogMessageRes: Int) {
        val template = getText(stringRes) as SpannedString
        // The spans are read from the original resource text, and their start and end offsets are
        // valid in the copy because SpannableString keeps the same characters.
        val spans = template.getSpans(0, template.length, Annotation::class.java)
        val spannable = SpannableString(template)
        var linkSet = false
        for (span in spans) {
            if (span.key == "name") {
                val start = template.getSpanStart(span)
                val end = template.getSpanEnd(span)
                var typeface = FontRegistry.Bold
                when (span.value) {
                    "it_means" -> {
                        val linkSpan = LinkSpan("it_means") {
                            showDialogByResIds(R.string.dialog_title_info, dialogMessageRes)
                        }
                        linkSpan.setLinkColor(ContextCompat.getColor(requireContext(), R.color.buttonBlue))
                        spannable.setSpan(linkSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        typeface = FontRegistry.Bold
                        linkSet = true
                    }
                    "privacy_policy" -> {
                        spannable.setSpan(LinkSpan(ApiEndpoints.privacyPolicyUrl) {
                            openLink(it)
                        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        typeface = FontRegistry.Regular
                        linkSet = true
                    }
                    "usage_policy" -> {
                        spannable.setSpan(LinkSpan(ApiEndpoints.contractUrl) {
                            openLink(it)
                        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        typeface = FontRegistry.Regular
                        linkSet = true
                    }
                }
                // A font span is added only when one of the three values matched. The flag is
                // reset here so each annotation is judged on its own.
                if (linkSet) {
                    spannable.setSpan(FontSpan(typeface), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    linkSet = false
                }
            }
        }
        // LinkMovementMethod is what delivers taps to the LinkSpan click handlers; without it the
        // links would only be styled.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.text = spannable
    }

    // PDF links and the contract open in the document viewer, everything else in the web view
    private fun openLink(url: String) {
        if (!url.endsWith(".pdf") && url != ApiEndpoints.contractUrl) {
            mainActivity?.pushFragment(LinkHelper.newInstance(url))
        } else {
            val activity = mainActivity
            if (activity != null) {
                activity.pushFragment(PdfViewFragment.newInstance(Uri.parse(url)))
            }
        }
    }

    /**
     * On status 200, data is a Pair. If first is true, second is the new account's session token.
     * If false, second is an error message; an empty one is replaced by a generic error. Other
     * status codes only restore the apply button.
     */
    private fun createApplyCallback(article: Article, email: String): ResultCallback {
        // Created once per submission. The two helper callbacks are built when this object is
        // created, before any response arrives.
        return object : ResultCallback {
            private val noOpCallback = NoOpCallback()
            private val saveToProfileCallback = ApplyPamUnregisteredFragment.SaveToProfileCallback(this@ApplyPamUnregisteredFragment)

            override fun onResult(statusCode: Int, data: Any?) {
                // The button comes back before the status is checked, so any non-200 response
                // leaves the form usable again with no message.
                binding.applyLoadingIndicator.visibility = View.INVISIBLE
                binding.applyButton2.visibility = View.VISIBLE
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    EventLogger.getInstance().logApplicationFinished(Application.Companion.instance.mainActivity!!, article.offset!!, article.headline!!, null)
                    if (binding.marketingCheckbox.isChecked) {
                        AnalyticsTracker.logSubscribeNewsletter(true)
                    } else {
                        AnalyticsTracker.logUnsubscribeNewsletter(true)
                    }
                    AdActions.trackPurchase(article, getString(R.string.ga_transaction_application_normal))
                    val userId = UserSession.getInstance().getUserId()
                    // The apply event is posted only when a user id is stored in the session, and
                    // its result is ignored through NoOpCallback.
                    if (TextUtils.isEmpty(userId).not()) {
                        val saveEventRequest = PredictionioCall.newSaveEventRequest(PredictionioCall.ADV_APPLY, userId!!, article.offset!!)
                        saveEventRequest.withCallback(noOpCallback).build().post()
                    }
                    val pair: Pair<*, *> = data as Pair<*, *>
                    if (pair.first as Boolean) {
                        val accountId = pair.second as String
                        // An empty id on success skips e-mail confirmation and just navigates
                        // back.
                        if (TextUtils.isEmpty(accountId)) {
                            Application.Companion.instance.mainActivity!!.onBackPressed()
                            return
                        }
                        // The button is hidden again while the confirmation request runs, so the
                        // user cannot submit twice.
                        binding.applyLoadingIndicator.visibility = View.VISIBLE
                        binding.applyButton2.visibility = View.INVISIBLE
                        UserSession.getInstance().setApplicationId(accountId)
                        UserSession.getInstance().setEmail(email)
                        // This starts the rest of the success path: confirmEmail, then
                        // SaveToProfileCallback, then submitOrNavigate, then an optional salary
                        // update, then goToNext.
                        CvApi.confirmEmail(accountId, email, true).withCallback(saveToProfileCallback).build().get()
                    } else {
                        val localizationManager = LocalizationManager.sharedInstance
                        showDialog(localizationManager.translate("alert_general_error_title"), if ((pair.second as CharSequence).length == 0) localizationManager.translate("rate_your_workplace_1_error_modal_error_an_internal_er") else pair.second as String)
                    }
                }
            }
        }
    }

    /**
     * Sets fonts on the consent texts and turns their annotated string resources into links;
     * called once from onViewCreated.
     */
    private fun applyTypefaces() {
        binding.conditionsText.typeface = FontRegistry.Regular
        setLinkedText(binding.conditionsText, R.string.registration_privacy_short_desc_application, R.string.registration_application_privacy_it_means_1)
        binding.marketingDesc.typeface = FontRegistry.Regular
        setLinkedText(binding.marketingDesc, R.string.application_marketing_desc, R.string.registration_application_marketing_it_means_matchmaking)
        binding.privacyDesc.typeface = FontRegistry.Regular
    }

    /**
     * Wires the free-text city field to a suggestion popup filled from
     * ParameterCache.getCitiesWithBP2. Either the editor action handled here or a popup pick ends
     * editing through resetLocationInput.
     */
    private fun setupLocationInput() {
        binding.locationTextField.typeface = FontRegistry.Medium
        // Editor action code 6 hides the keyboard and settles the field. Returning false still
        // lets the default action handling run.
        binding.locationTextField.setOnEditorActionListener(TextView.OnEditorActionListener { textView, i, keyEvent ->
            if (i == 6) {

                // Hide the keyboard
                val inputMethodManager = mainActivity!!.getSystemService("input_method") as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(binding.locationTextField.windowToken, 0)
                resetLocationInput()
            }
            false
        })
        locationWatcher = object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                // The length test uses the accent-stripped text. For example, "Pé" (two
                // characters) dismisses the popup, while three characters start the filtering
                // below.
                val location = LocalizedText.stripAccents(binding.locationTextField.text.toString())
                if (location.length <= 2) {
                    mPopup.dismiss()
                } else {
                    val items = ArrayList<ItemPopupAdapter.Item>()
                    val keys = ArrayList<String?>()
                    for (rating in ParameterCache.getCitiesWithBP2()) {
                        val title = rating.title
                        // A city is listed when its title has not appeared yet, its score is
                        // non-zero and its text starts with the typed prefix, ignoring case. If
                        // two ratings share a title, only the first is shown.
                        if (!keys.contains(title) && rating.score != 0 && rating.text!!.startsWith(location, true)) {
                            items.add(ItemPopupAdapter.Item(title!!, rating))
                            keys.add(title)
                        }
                    }
                    if (items.isNotEmpty()) {
                        showPopupWithData(binding.locationView, View.OnClickListener { it ->
                            val item = it.getTag(R.id.tag_data) as ItemPopupAdapter.Item
                            // The picked Rating is stored only as a view tag; resetLocationInput
                            // turns it into selectedLocation and writes its title into the field.
                            binding.locationTextField.setTag(R.id.tag_data, item.item)
                            resetLocationInput()
                        }, items)
                    }
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {

            }
        }
        binding.locationTextField.addTextChangedListener(locationWatcher!!)
    }

    /**
     * Educations are always required. Workplaces are required unless experienceFlag is "Y", and
     * languages are required unless languageState is "noLanguages". For example, empty workplaces
     * with no flag plus empty educations give two entries and the combined title.
     */
    private fun updateMissingSectionHint() {
        val missingSections = mutableListOf<String>()
        val noExperience = "Y" == experienceFlag
        if (workplaces.isEmpty() && !noExperience) {
            missingSections.add("szakmai tapasztalat")
        }
        if (languages.isEmpty() && languageState != "noLanguages") {
            missingSections.add("nyelvtudás")
        }
        if (educations.isEmpty()) {
            missingSections.add("képzettség")
        }
        // With zero missing sections the warning is hidden, with more than one it lists them
        // joined by ", ", and with exactly one it shows the title specific to that section.
        if (missingSections.isEmpty()) {
            binding.missingWarningView.visibility = View.GONE
            return
        } else if (missingSections.size > 1) {
            binding.missingWarningView.visibility = View.VISIBLE
            binding.missingWarningTitle.text = "Kérjük, adja meg az alábbi adatokat: " + missingSections.joinToString(", ")
            binding.missingWarningMessage.text = "Ezeket vesszük figyelembe az elvárások összehasonlításánál, ha nem adja meg, sajnos nem tudjuk az ígéretes jelöltek közé sorolni."
            return
        } else {
            binding.missingWarningView.visibility = View.VISIBLE
            when (missingSections.last()) {
                "szakmai tapasztalat" -> {
                    binding.missingWarningTitle.text = "Kérjük, adja meg a szakmai tapasztalatait!"
                }
                "nyelvtudás" -> {
                    binding.missingWarningTitle.text = "Kérjük, adja meg a nyelvtudását!"
                }
                "képzettség" -> {
                    binding.missingWarningTitle.text = "Kérjük, adja meg a képzettségét!"
                }
            }
            binding.missingWarningMessage.text = "Ezt is figyelembe vesszük az elsőszűrésnél, ha nem adja meg, sajnos nem tudjuk az ígéretes jelöltek közé sorolni."
        }
    }

    /**
     * Rebuilds the education block from the list. An empty list shows a yellow prompt; otherwise
     * the rows appear newest first, with separators between them.
     */
    private fun renderEducations() {
        binding.educationsBlock.clearContent()
        if (educations.isEmpty()) {
            val educationBlockView = EmptyProfileBlockView(requireContext())
            educationBlockView.showMessage("Adja hozzá iskoláit, képzéseit!", R.drawable.ic_education_dark)
            binding.educationsBlock.setContentBackgroundIsYellow(true)
            educationBlockView.setTextColor(Color.parseColor("#CC323C50"))
            binding.educationsBlock.addViewWithMargins(educationBlockView)
        } else {
            binding.educationsBlock.setContentBackgroundIsYellow(false)
            // The list is sorted in place before indices are handed to the rows, so a later
            // saveEducation at editingEducationIndex hits the same entry the user tapped.
            if (educations.size > 1) {
                educations.sortWith(ApplyPamUnregisteredFragment.EducationComparator())
            }
            var isFirst = true
            var index = 0
            for (educationEntity in educations) {
                if (isFirst) {
                    isFirst = false
                } else {
                    binding.educationsBlock.addSeparator()
                }
                val educationView = PAMEducationView(requireContext())
                binding.educationsBlock.addViewWithMargins(educationView)
                educationView.bind(educationEntity, educationClickListener, index)
                index++
            }
        }
        updateMissingSectionHint()
    }

    /**
     * Languages are rendered in insertion order without sorting, so their indices stay stable
     * across saves.
     */
    private fun renderLanguages() {
        binding.languagesBlock.clearContent()
        if (languages.isEmpty()) {
            val languageBlockView = EmptyLanguagesBlockView(mainActivity!!)
            languageBlockView.showMessage(if (this.languageState == "noLanguages") translate("profile_no_language_skills_input_prefilled") else "Adja hozzá nyelvismereteit vagy jelölje meg, hogy nem beszél idegen nyelvet!", R.drawable.ic_language_dark)
            languageBlockView.setTextColor(Color.parseColor("#CC323C50"))
            (languageBlockView.findViewById<ImageView>(R.id.edit_language_button)).let {
                it.setOnClickListener {
                    openLanguageForm()
                }
                it.visibility = View.GONE
            }
            // The yellow "missing" background is used unless the user has declared having no
            // languages.
            binding.languagesBlock.setContentBackgroundIsYellow(languageState != "noLanguages")
            binding.languagesBlock.addViewWithMargins(languageBlockView)
        } else {
            var isFirst = true
            var index = 0
            for (languageEntity in languages) {
                if (isFirst) {
                    isFirst = false
                } else {
                    binding.languagesBlock.addSeparator()
                }
                val languageView = LanguageView(mainActivity!!)
                binding.languagesBlock.addViewWithMargins(languageView)
                languageView.bind(languageEntity, languageClickListener, index)
                index++
            }
            binding.languagesBlock.setContentBackgroundIsYellow(false)
        }
        updateMissingSectionHint()
    }

    /**
     * An empty list shows either a first-job message when experienceFlag is "Y" or a yellow
     * prompt. Both versions open the add form when tapped.
     */
    private fun renderWorkplaces() {
        binding.workplacesBlock.clearContent()
        if (workplaces.isEmpty()) {
            val experienceBlockView = EmptyExperiencesBlockView(requireContext())
            if ("Y" == experienceFlag) {
                val title = "pályakezdő".uppercase(Locale.ROOT)
                val message = "$title\n\nNem volt még munkahelye"
                val messageText = SpannableString(message)
                messageText.setSpan(FontSpan(FontRegistry.Bold), 0, title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // The regular span starts at title.length + 2 to skip the two newline characters
                // after the uppercase title.
                messageText.setSpan(FontSpan(FontRegistry.Regular), title.length + 2, message.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                experienceBlockView.showSpannableMessage(messageText, R.drawable.ic_workplace_dark)
                binding.workplacesBlock.setContentBackgroundIsYellow(false)
            } else {
                experienceBlockView.showMessage("Adja hozzá korábbi munkahelyeit vagy jelölje meg, hogy pályakezdő!", R.drawable.ic_workplace_dark)
                binding.workplacesBlock.setContentBackgroundIsYellow(true)
            }
            experienceBlockView.setOnClickListener(View.OnClickListener {
                openWorkplaceForm()
            })
            (experienceBlockView.findViewById<ImageView>(R.id.edit_workplace_button)).visibility = if ("Y" == experienceFlag) View.VISIBLE else View.GONE
            experienceBlockView.setTextColor(Color.parseColor("#323C50"))
            binding.workplacesBlock.addViewWithMargins(experienceBlockView)
        } else {
            // The sorted copy replaces the field before indices are assigned, so row tags and
            // editingWorkplaceIndex refer to this new order.
            workplaces = workplaces.sortedWith(WorkplaceComparator()).toMutableList()
            var isFirst = true
            var index = 0
            for (workplaceEntity in workplaces) {
                if (isFirst) {
                    isFirst = false
                } else {
                    binding.workplacesBlock.addSeparator()
                }
                val workspaceView = PAMWorkspaceView(requireContext())
                binding.workplacesBlock.addViewWithMargins(workspaceView)
                // Row taps read the index back from the tag rather than capturing the loop
                // variable. The second listener has an empty body.
                workspaceView.bind(workplaceEntity, View.OnClickListener {
                    val index = it.getTag(R.id.tag_extra_data_index) as Int
                    openWorkplaceEditor(index)
                }, View.OnClickListener { }, index)
                index++
            }
            binding.workplacesBlock.setContentBackgroundIsYellow(false)
        }
        updateMissingSectionHint()
    }

    /**
     * Requires editingEducationIndex to be set by a row tap; with null the !! throws. The index is
     * cleared before re-rendering.
     */
    fun removeEditingEducation() {
        educations.removeAt(editingEducationIndex!!)
        editingEducationIndex = null
        renderEducations()
    }

    /**
     * Removes by equality, not by editingLanguageIndex, so it relies on how LanguageEntity defines
     * equals.
     */
    fun removeLanguage(language: LanguageEntity) {
        editingLanguageIndex = null
        languages.remove(language)
        renderLanguages()
    }

    /**
     * Same pattern as removeLanguage: the editing index is cleared and the first equal workplace
     * is removed.
     */
    fun removeWorkplace(workplace: WorkplaceEntity) {
        editingWorkplaceIndex = null
        workplaces.remove(workplace)
        renderWorkplaces()
    }

    /**
     * Appends when no row was being edited and replaces in place otherwise. The next render
     * re-sorts, so a new entry may not end up last.
     */
    fun saveEducation(education: EducationEntity) {
        if (editingEducationIndex == null) {
            educations.add(education)
        } else {
            educations[editingEducationIndex!!] = education
            editingEducationIndex = null
        }
        renderEducations()
    }

    /**
     * Null means the user declared having no languages: the list is emptied and the state set to
     * "noLanguages". Any saved language switches the state to "unknown".
     */
    fun saveLanguage(language: LanguageEntity?) {
        if (language == null) {
            languageState = "noLanguages"
            languages = ArrayList()
            editingLanguageIndex = null
        } else {
            if (editingLanguageIndex == null) {
                var added = true
                // For a new language, the first existing entry with the same writingLevel only
                // receives the new readingLevel, and the new entity is not added. Only when none
                // matches is it appended.
                for (existingLanguage in languages) {
                    if (existingLanguage.writingLevel == language.writingLevel) {
                        existingLanguage.readingLevel = language.readingLevel
                        added = false
                        break
                    }
                }
                if (added) {
                    languages.add(language)
                }
            } else {
                languages[editingLanguageIndex!!] = language
                editingLanguageIndex = null
            }
            languageState = "unknown"
        }
        renderLanguages()
    }

    /**
     * Null sets the first-job flag but keeps any workplaces already listed, so the list still
     * renders if it is non-empty.
     */
    fun saveWorkplace(workplace: WorkplaceEntity?) {
        if (workplace == null) {
            experienceFlag = "Y"
        } else {
            if (editingWorkplaceIndex == null) {
                workplaces.add(workplace)
            } else {
                workplaces[editingWorkplaceIndex!!] = workplace
                editingWorkplaceIndex = null
            }
        }
        renderWorkplaces()
    }

    /**
     * Opens the editor for a blank workplace with the editing index cleared, so saveWorkplace
     * appends the result.
     */
    private fun openWorkplaceForm() {
        editingWorkplaceIndex = null
        val activity = mainActivity ?: return
        val profile = ProfileEntity("")
        profile.city = experienceFlag
        val fragment = EditWorkplaceFragment.newInstance(WorkplaceEntity(""), profile, true)
        fragment.setTargetFragment(this@ApplyPamUnregisteredFragment, 4)
        activity.pushFragment(fragment)
    }

    /**
     * A new entry needs no delete button. The footer is hidden once at least one language exists.
     */
    private fun openLanguageForm() {
        editingLanguageIndex = null
        val activity = mainActivity ?: return
        val fragment = EditLanguageFragment.newInstance(LanguageEntity(""), languageState)
        fragment.setTargetFragment(this@ApplyPamUnregisteredFragment, 4)
        fragment.setHideDelete(true)
        fragment.setHideFooter(languages.size != 0)
        activity.pushFragment(fragment)
    }

    /**
     * Clears the editing index so the saved education is appended; request code 3 matches the
     * education row taps.
     */
    private fun openEducationForm() {
        editingEducationIndex = null
        val activity = mainActivity ?: return
        val fragment = EditEducationFragment.newInstance(EducationEntity(""))
        fragment.setTargetFragment(this@ApplyPamUnregisteredFragment, 3)
        activity.pushFragment(fragment)
    }

    /**
     * Checks run in on-screen order and stop at the first failure, scrolling to it. Only after
     * every check passes are the loading state and the request started.
     */
    private fun submitApplication() {
        binding.nameTextField.text.toString().trim { it <= ' ' }.let { name ->
            if (TextUtils.isEmpty(name) || name.length < 6 || name.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.size < 2) {
                showEditDialog("Hiányzó adat", "A jelentkezéshez adja meg a nevét!", binding.nameTextField)
                binding.scrollView.smoothScrollTo(0, binding.nameView.top)
                return
            }

            if (!EmailValidator.isValid(binding.emailTextField.text.toString())) {
                showEditDialog("Hiányzó adat", "A jelentkezéshez adja meg az e-mail címét.", binding.emailTextField)
                binding.scrollView.smoothScrollTo(0, binding.emailView.top)
                return
            }

            // The phone number only has to be at least ApiEndpoints.environmentFtr characters
            // long; its content is not checked.
            if (binding.phoneTextField.text.toString().length < ApiEndpoints.environmentFtr) {
                showEditDialog("Hiányzó adat", "A jelentkezéshez adja meg a telefonszámát.", binding.phoneTextField)
                binding.scrollView.smoothScrollTo(0, binding.phoneView.top)
                return
            }

            if (selectedLocation == null) {
                showEditDialog("Hiányzó adat", "A jelentkezéshez adja meg a lakhelyét!", binding.locationTextField)
                binding.scrollView.smoothScrollTo(0, binding.locationView.top)
                return
            }

            // The salary view shows its own message, so this branch only scrolls.
            if (!binding.salaryView.validateInput()) {
                binding.scrollView.smoothScrollTo(0, binding.salaryView.top)
                return
            }

            if (!binding.conditionsCheckbox.isChecked) {
                showDialog("Hiányzó adat", "A jelentkezéshez az adatvédelmi nyilatkozat elfogadása szükséges!")
                return
            }

            if (!binding.compareCheckbox.isChecked) {
                showDialog("Hiányzó adat", "A jelentkezéshez a hozzájárulás elfogadása szükséges!")
                return
            }

            // An empty salary is sent as 0; otherwise spaces are removed before parsing, as in
            // submitOrNavigate.
            val salary = binding.salaryView.binding.editText.text.toString().replace(" ", "")
            val salaryValue = if (salary.isEmpty()) 0 else salary.toInt()
            binding.applyLoadingIndicator.visibility = View.VISIBLE
            binding.applyButton2.visibility = View.INVISIBLE
            // The e-mail text is read twice, once for the request and once for the callback, which
            // stores it in the session on success.
            JobApplicationApi.buildJobApplication(advertisement, name, binding.emailTextField.text.toString(),
                    binding.phoneTextField.text.toString(), salaryValue, binding.marketingCheckbox.isChecked, selectedLocation!!.score,
                    languages, educations, workplaces).withCallback(createApplyCallback(advertisement, binding.emailTextField.text.toString())).build().post()
        }
    }

    /**
     * Deserialized from the arguments on every access. It requires the fragment to have been built
     * by newInstance, because requireArguments throws when no arguments are set.
     */
    val advertisement: Article
        get() = requireArguments().getSerializable("ApplicationFragment://Extra/Data") as Article

    private class NoOpCallback : ResultCallback {
        override fun onResult(statusCode: Int, data: Any?) {}
    }

    /**
     * Orders by startDate descending, because the arguments are swapped. compareValues puts null
     * before any value, so entries without a startDate end up last.
     */
    private class EducationComparator : Comparator<EducationEntity> {
        override fun compare(first: EducationEntity, other: EducationEntity): Int {
            return compareValues(other.startDate, first.startDate)
        }
    }

    /**
     * Newest createdDate first, with missing dates last, by the same swapped compareValues call.
     */
    private class WorkplaceComparator : Comparator<WorkplaceEntity> {
        override fun compare(first: WorkplaceEntity, other: WorkplaceEntity): Int {
            return compareValues(other.createdDate, first.createdDate)
        }
    }

    companion object {
        /**
         * Stores the advertisement under the key the advertisement getter reads; this is the only
         * place the arguments are set.
         */
        fun newInstance(advertisement: Article): ApplyPamUnregisteredFragment {
            val args = Bundle()
            args.putSerializable("ApplicationFragment://Extra/Data", advertisement)
            val fragment = ApplyPamUnregisteredFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
