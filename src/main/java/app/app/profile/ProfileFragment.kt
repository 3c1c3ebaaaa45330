/*
 * Shows a user's CV profile screen and lets them edit it: personal and contact data, work history,
 * education, languages, honours, job expectations, hobbies, skills, introduction and uploaded
 * documents, plus two mirrored switches that publish the profile. refreshProfile chooses between
 * the logged-in layout and the empty login/registration layout. For a logged-in user,
 * loadProfileData clears every block and requests the profile through CvApi; on success,
 * bindProfile fills the header before each section loader requests and draws its own block. The
 * workplace, education and language callbacks set loaded flags, and once all three have arrived
 * updateMissingInfo decides the missing-data banner and replays a pending push notification. Edits
 * open child fragments through pushFragment with a target request code, onDataChanged maps each
 * code's result to the matching reload, and EventBus events received between onStart and onStop
 * trigger reloads too.
 */
package app.profile

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ImageSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey

import app.cv.sync.CvApi

import app.ui.photo.BaseBindingPopupFragment as BaseFragment

import app.ui.binding.FragmentProfileBinding
import app.ui.photo.PhotoPickerFragment
import hu.dalronor.app.util.AdActions
import hu.dalronor.employee.ui.fragment.EditExpectationsFragment

import app.accessibility.DeveloperOptionsFragment as DebugFragment

import app.account.ParameterCache as Dictionary
import app.account.UserAccount as DictionaryItem
import app.account.Rating as Location

import app.candidate.ResumeEntity as CVDocument
import app.candidate.EducationEntity
import app.candidate.JobPreferences as ExpectationEntity
import app.candidate.LanguageEntity
import app.candidate.ProfileEntity
import app.candidate.WorkplaceEntity

import hu.dalronor.app.AnalyticsTracker
import hu.dalronor.app.ClickGuard
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.MainActivity
import hu.dalronor.app.R
import hu.dalronor.app.util.DialogHelper
import hu.dalronor.profile.network.entities.AchievementEntity
import hu.dalronor.profile.ui.widgets.AchievementView
import hu.dalronor.profile.ui.widgets.EducationView
import hu.dalronor.profile.ui.widgets.EmptyExperiencesBlockView
import hu.dalronor.profile.ui.widgets.EmptyLanguagesBlockView
import hu.dalronor.profile.ui.widgets.EmptyProfileBlockView
import hu.dalronor.profile.ui.widgets.ExpectationView
import hu.dalronor.profile.ui.widgets.HobbyView
import hu.dalronor.profile.ui.widgets.LanguageView
import hu.dalronor.profile.ui.widgets.LocationView
import hu.dalronor.profile.ui.widgets.PersonalDataView
import hu.dalronor.employee.ui.widget.PhoneNumberView
import hu.dalronor.profile.ui.widgets.SkillView
import hu.dalronor.profile.ui.widgets.WorkspaceView

import java.io.File
import java.net.HttpURLConnection
import java.util.Locale

import org.json.JSONObject

import app.download.Logger

import app.accessibility.SettingsFragment
import ratings.wizard.MyRatingsFragment
import analytics.FirebaseEvents
import app.login.LoginFragment
import app.login.LoginSource
import app.login.RegistrationFragment

import hu.dalronor.app.gcm.PushNotification

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import analytics.Analytics
import analytics.ResultCallback
import analytics.ScreenTracker

import app.settings.AchievementChangedEvent
import app.settings.DocumentsChangedEvent
import app.settings.ExternalStorageReadGrantedEvent
import app.settings.LoginEvent
import app.settings.LogoutEvent
import app.settings.ProfileUpdatedEvent as ProfileChangedEvent
import app.settings.RatingSubmittedEvent
import app.settings.UserSession
import app.settings.WorkplacesChangedEvent

import app.util.FontSpan as CustomTypefaceSpan
import app.util.AppUtils as FileTypes
import app.util.DeviceUtils as FileUtils
import app.util.LocalizedText as StringUtils
import app.util.ViewStyler as ViewUtils

/**
 * Instance fields cache the last loaded profile and section lists, so the edit screens and
 * CvGeneratorFragment get them without a new request. Most callbacks capture a local binding taken
 * before the request and check isAdded before touching views.
 */
class ProfileFragment : BaseFragment<FragmentProfileBinding>() {

    /**
     * Count and start time of the current tap series on the toolbar title, used only by
     * handleDebugTap; a lastClickTime of 0 means no series is running.
     */
    private var clickCount = 0
    private var lastClickTime: Long = 0
    /**
     * Read by onExternalStorageReadGrantedEvent, which replays the upload button click only while
     * this is true and then clears it.
     */
    private var pendingStoragePermission = false
    /**
     * Push notification waiting to be acted on; setPendingEntity stores it, and
     * handlePendingEntity consumes and clears it once workplaces, education and languages have all
     * loaded.
     */
    private var pendingEntity: PushNotification? = null
    /**
     * Set by reloadIfNeeded so that the next bindProfile runs checkPersonalData exactly once;
     * bindProfile clears it before running the check.
     */
    private var needsDataCheck = false

    private var needsRefresh = false
    /**
     * Last bound profile and section lists. loadProfileData clears them at the start of a reload
     * and the callbacks fill them again; they feed getMissingCvFields, the workplace editors and
     * CvGeneratorFragment.
     */
    private var profile: ProfileEntity? = null
    private var workplaces: List<WorkplaceEntity>? = null
    private var educations: List<EducationEntity>? = null
    private var languages: List<LanguageEntity>? = null
    private var achievements: List<AchievementEntity>? = null
    private var hobbies: List<String>? = null
    /**
     * Introduction text handed to EditIntroductionFragment and CvGeneratorFragment; loadSummary
     * sets it to the loaded text, or back to an empty string when the loaded text is empty.
     */
    private var summaryText: String? = ""
    /**
     * Result of getLangState. It is compared with "noLanguages" to pick the empty-languages
     * message and the add button's visibility, and is passed on to EditLanguageFragment.
     */
    private var languageStatus: String? = null
    /**
     * Each becomes true when its section's callback finishes, whether the request succeeded or
     * failed, and loadProfileData resets all three; updateMissingInfo acts only when all three are
     * true.
     */
    private var workplacesLoaded = false
    private var educationLoaded = false
    private var languagesLoaded = false
    /**
     * Guard against overlapping reloads. loadProfileData does nothing while any of these is true.
     * Each section's callback clears its own flag, and a failed profile request clears all three.
     */
    private var workplaceBlockLoading = false
    private var educationBlockLoading = false
    private var languageBlockLoading = false
    /**
     * Start true and become false only when a section loads with content, or for experience when
     * profile.city is "Y". They drive the banner, getMissingCvFields and the banner's navigation
     * order.
     */
    private var missingExperience = true
    private var missingEducation = true
    private var missingLanguage = true
    /**
     * Counts reloads made while missing info should be shown. Once it goes above 3,
     * updateMissingInfo no longer updates the banner, so it stays hidden as loadProfileData left
     * it; a registration result of 4 resets it to 0.
     */
    private var completionAttempts = 0
    /**
     * Read in onViewCreated and loadCvDocuments. It changes only through setHideActionButtons, so
     * it must be set before the view is created for the blocks to be hidden there.
     */
    private var hideActionButtons = false

    companion object {
        /**
         * Lives in the companion, so every instance shares it; setNeedsReloadFlag sets it, and
         * onShown or reloadIfNeeded consume it by resetting it before reloading.
         */
        private var needsReload = false
        private var profileEditingEnabled: Boolean = false

        /** Set when the profile tab is opened from elsewhere in the app. */
        var showProfileFromOthers = false

        fun isEditingEnabled(): Boolean = profileEditingEnabled

        /**
         * Adds the boolean argument that onViewCreated checks to hide the logout link and switch
         * the toolbar to its back-button mode.
         */
        fun newInstance(): ProfileFragment {
            val bundle = Bundle()
            bundle.putBoolean("ProfileFragment://Extra/Data", true)
            val fragment = ProfileFragment()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Requests the profile and calls completion from the callback whatever the status code or
         * body, so the caller learns only that the request has finished, not its outcome.
         */
        fun loadWithCompletion(completion: () -> Unit) {
            CvApi.getProfile().callback(object : ResultCallback {
                override fun onResult(statusCode: Int, body: Any?) {
                    completion()
                }
            }).build().get()
        }

        fun setEditingEnabled(value: Boolean) {
            profileEditingEnabled = value
        }

        fun setNeedsReloadFlag(value: Boolean) {
            needsReload = value
        }
    }

    /**
     * Row listeners are built once and handed to every bound row; each row view's tag_data
     * supplies the entity that was tapped.
     */
    private val educationClickListener = View.OnClickListener { view ->
        onEducationEditClick(view)
    }

    private val linkClickListener = View.OnClickListener { view ->
        onLinkClick(view)
    }

    private val workplaceClickListener = View.OnClickListener { view ->
        onWorkplaceEditClick(view)
    }

    private val languageClickListener = View.OnClickListener { view ->
        onLanguageEditClick(view)
    }

    /**
     * A single shared instance, so it can be detached with null and attached again around
     * isChecked changes made in code without firing onCvToggleChanged.
     */
    private val cvToggleListener = CompoundButton.OnCheckedChangeListener { button, checked ->
        onCvToggleChanged(button, checked)
    }

    override fun createBinding(): FragmentProfileBinding {
        return FragmentProfileBinding.inflate(layoutInflater)
    }

    /**
     * Reattaches the shared listener to both switches after a toggle request ends; the two
     * switches always show the same state and use one handler.
     */
    private fun attachCvToggleListeners() {
        val binding = this@ProfileFragment.binding
        binding.availableCheckbox.setOnCheckedChangeListener(cvToggleListener)
        binding.availableCheckbox2.setOnCheckedChangeListener(cvToggleListener)
    }

    // Five taps on the toolbar title within two seconds open the debug screen.
    private fun handleDebugTap() {
        // The two-second window counts from the first tap of a series. For example, taps at 0,
        // 0.5, 1, 1.5 and 1.9 s reach clickCount 4 before the fifth tap, which opens
        // DebugFragment; a tap at 2.5 s instead starts a new series with itself as the first tap.
        if (lastClickTime > 0 && System.currentTimeMillis() - lastClickTime > 2000) {
            lastClickTime = System.currentTimeMillis()
            clickCount = 0
        }
        if (clickCount == 0) {
            lastClickTime = System.currentTimeMillis()
        }
        // The fifth tap finds clickCount at 4, resets both counters and returns before
        // incrementing, so the next series starts from zero.
        if (clickCount == 4) {
            lastClickTime = 0
            clickCount = 0
            getMainActivity()?.pushFragment(DebugFragment())
            return
        }
        clickCount++
    }

    /**
     * Each switch drives its own label: when checked it shows the visible text, when unchecked the
     * prompt to make the profile visible, both with the info icon appended.
     */
    private fun updateCvAvailableTexts() {
        val binding = this@ProfileFragment.binding
        if (binding.availableCheckbox.isChecked) {
            setTextWithInfoIcon(binding.cvAvailableText, translate("profile_cv_is_visible_text"))
        } else {
            setTextWithInfoIcon(binding.cvAvailableText, translate("profile_make_my_profile_visible_text"))
        }
        if (binding.availableCheckbox2.isChecked) {
            setTextWithInfoIcon(binding.cvAvailableText2, translate("profile_cv_is_visible_text"))
            return
        }
        setTextWithInfoIcon(binding.cvAvailableText2, translate("profile_make_my_profile_visible_text"))
    }

    private fun shouldShowMissingInfo(): Boolean {
        return UserSession.getInstance().shouldShowMissingInfo()
    }

    private fun setTextWithInfoIcon(view: TextView, text: String) {
        // ALIGN_BASELINE places the bottom of the icon on the text baseline.
        val span = ImageSpan(view.context, R.drawable.cvdb_info, ImageSpan.ALIGN_BASELINE)
        val builder = SpannableStringBuilder()
        builder.append(text)
        builder.append("  ")
        // The info icon replaces the last of the two appended spaces.
        builder.setSpan(span, builder.length - 1, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        view.setText(builder, TextView.BufferType.SPANNABLE)
    }

    /**
     * Rebuilds the honours block without checking the status code. When added, the block is
     * cleared first; a list body then adds one AchievementView per entity, titled with achievement
     * and formattedDate joined with no separator, or the empty-state prompt for an empty list. Any
     * other body leaves the block cleared and empty.
     */
    private fun loadAchievements() {
        val binding = this@ProfileFragment.binding
        CvApi.getEmployeeData().callback(object : ResultCallback {
            override fun onResult(statusCode: Int, body: Any?) {
                if (isAdded) {
                    binding.resultsBlockView.clearContent()
                    if (body is MutableList<*>) {
                        if (body.isEmpty()) {
                            val view = EmptyProfileBlockView(binding.resultsBlockView.context)
                            view.showMessage(translate("profile_list_your_successess_text"), R.drawable.ic_result)
                            binding.resultsBlockView.appendView(view)
                            return
                        }
                        achievements = body as List<AchievementEntity>
                        for (entity in body) {
                            entity as AchievementEntity
                            val view = AchievementView(binding.resultsBlockView.context)
                            view.setTitleAndAction(entity.achievement + entity.formattedDate, null)
                            binding.resultsBlockView.appendView(view)
                        }
                    }
                }
            }
        }).build().get()
    }

    private fun refreshProfile() {
        if (UserSession.getInstance().isLoggedIn()) {
            showProfileContent(true)
            loadProfileData()
            return
        }
        clearProfileHeader()
        showProfileContent(false)
    }

    /**
     * Acts only on status 200. The documents are added newest first by startDate; the block is
     * shown only when it has documents and action buttons are not hidden, and an empty list hides
     * it.
     */
    private fun loadCvDocuments() {
        val binding = this@ProfileFragment.binding
        CvApi.getCvDocuments().callback(object : ResultCallback {
            override fun onResult(statusCode: Int, body: Any?) {
                if (isAdded && context != null && statusCode == HttpURLConnection.HTTP_OK) {
                    binding.cvBlock.clearDocuments()
                    val list = body as List<CVDocument>
                    if (list.isNotEmpty()) {
                        for (document in list.sortedByDescending { it.startDate }) {
                            binding.cvBlock.addDocument(document)
                        }
                        binding.cvBlock.visibility = if (!shouldHideActionButtons()) View.VISIBLE else View.GONE
                        return
                    }
                    binding.cvBlock.visibility = View.GONE
                }
            }
        }).build().get()
    }

    /**
     * The tapped view stays unclickable for one second so a double tap cannot push two editors.
     * HonorsFragment's onDone reloads the honours 500 ms later.
     */
    private fun openAchievementDialog(view: View) {
        view.isClickable = false
        val fragment = HonorsFragment()
        fragment.onDone = {
            Handler().postDelayed({ loadAchievements() }, 500)
        }
        getMainActivity()?.pushFragment(fragment)
        Handler().postDelayed({ view.isClickable = true }, 1000)
        AnalyticsTracker().logProfilEredSzerkTap()
    }

    /**
     * Does not clear the block itself; loadProfileData has already cleared it and set its title
     * before this request starts.
     */
    private fun loadEducation() {
        CvApi.getEducationList().callback(object : ResultCallback {
            override fun onResult(statusCode: Int, body: Any?) {
                val binding = this@ProfileFragment.binding
                // On a non-200 status nothing is drawn and missingEducation stays true, but the
                // flags below are still set, so updateMissingInfo is not held up by a failed
                // request.
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    if (!isAdded) {
                        return
                    }
                    val activity = getMainActivity()!!
                    val list = body as MutableList<EducationEntity>
                    educations = list
                    if (list.isEmpty()) {
                        val view = EmptyProfileBlockView(activity)
                        view.showMessage(translate("profile_by_adding_schools_trainings_input_prefilled"), R.drawable.ic_education)
                        binding.education.appendView(view)
                    } else {
                        // Sorted newest start date first, in place; educations refers to the same
                        // list, so the cached copy is sorted too. A separator goes before every
                        // row except the first: three entries give three rows and two separators.
                        list.sortByDescending { it.startDate }
                        var first = true
                        for (education in list) {
                            if (first) {
                                first = false
                            } else {
                                binding.education.addSeparator()
                            }
                            val view = EducationView(activity)
                            binding.education.appendView(view)
                            view.bind(education, educationClickListener)
                        }
                        missingEducation = false
                    }
                }
                // These run on every status, which lets the loaded check in updateMissingInfo
                // complete even when this request fails.
                educationLoaded = true
                educationBlockLoading = false
                updateMissingInfo()
            }
        }).build().get()
    }

    /**
     * A body that is not an ExpectationEntity returns early and leaves the placeholder that
     * loadProfileData drew. Otherwise the entity is stored in the block's tag for onCvEditClick,
     * and each non-empty part becomes a titled row in a fixed order: positions, sectors,
     * employment types, salary, benefits, place.
     */
    private fun loadExpectations() {
        val binding = this@ProfileFragment.binding
        CvApi.getExpectation().callback(object : ResultCallback {
            override fun onResult(statusCode: Int, body: Any?) {
                if (isAdded) {
                    val activity = getMainActivity()
                    if (activity != null) {
                        val expectations = body as? ExpectationEntity ?: return
                        binding.expectations.tag = expectations
                        binding.expectations.clearContent()
                        if (expectations.isEmpty()) {
                            val view = EmptyProfileBlockView(activity)
                            view.showMessage(translate("profile_do_you_know_what_you"), R.drawable.ic_expectation)
                            binding.expectations.appendView(view)
                            return
                        }
                        addExpectationTexts(expectations.positions, activity, translate("profile_job_titles_text"))
                        addExpectationItems(expectations.sectors.filterNotNull(), activity, translate("profile_suggested_categories_text")) { id ->
                            Dictionary.getSector(id.toString())
                        }
                        addExpectationItems(expectations.classificationIds.filterNotNull(), activity, translate("profile_type_of_employment_text")) { id ->
                            Dictionary.getClassificationType(id)
                        }
                        // The salary row appears only for a positive value; a salary of 250000
                        // shows as "250000 Ft".
                        if (expectations.salary > 0) {
                            val view = ExpectationView(activity)
                            view.setTitleAndExpectation(translate("profile_net_monthly_salary_claim_text"), "${expectations.salary} Ft")
                            binding.expectations.appendView(view)
                        }
                        addExpectationItems(expectations.otherCompensations.filterNotNull(), activity, translate("profile_requested_benefits")) { id ->
                            Dictionary.getSalaryBonusSearch(id)
                        }
                        // The place text is the city, then ", + ", then the distance and "Km": a
                        // city X with distance 20 gives "X, + 20Km".
                        if (!TextUtils.isEmpty(expectations.workplaceCity)) {
                            val view = ExpectationView(activity)
                            view.setTitleAndExpectation(
                                translate("profile_place_of_employment_text"),
                                "${expectations.workplaceCity}, + ${expectations.distance}Km"
                            )
                            binding.expectations.appendView(view)
                        }
                    }
                }
            }
        }).build().get()
    }

    /**
     * The tag holds the list that the edit screens and deletions use. It is reset to an empty list
     * and the rows are removed before the request, so a failed request leaves an empty block and
     * an empty tag. On success, the same list object is shared by the hobbies field, the tag and
     * every row's delete handler.
     */
    private fun loadHobbies() {
        val binding = this@ProfileFragment.binding
        val activity = getMainActivity()
        if (activity != null) {
            binding.hobbies.removeAllViews()
            binding.hobbies.setTag(R.id.tag_data, ArrayList<String>())
            CvApi.getHobbies().callback(object : ResultCallback {
                override fun onResult(statusCode: Int, body: Any?) {
                    if (isAdded && context != null && statusCode == HttpURLConnection.HTTP_OK) {
                        val list = body as MutableList<String>
                        hobbies = list
                        binding.hobbies.setTag(R.id.tag_data, list)
                        // An empty result shows the prompt on a bordered background; with rows
                        // present the background is removed, so each HobbyView draws its own look.
                        if (list.isEmpty()) {
                            binding.hobbies.removeAllViews()
                            val view = EmptyProfileBlockView(activity)
                            view.showMessage(translate("profile_freetime_input_prefilled"), R.drawable.ic_hobby)
                            binding.hobbies.addView(view)
                            binding.hobbies.setBackgroundResource(R.drawable.background_white_gray_border_shadow)
                            return
                        }
                        binding.hobbies.background = null
                        binding.hobbies.removeAllViews()
                        for (hobby in list) {
                            val hobbyView = HobbyView(activity)
                            // Deleting asks for confirmation first. It then removes the hobby from
                            // the shared list and its row at once, posts the shortened list, and
                            // reloads the block when the save returns, whatever the status.
                            hobbyView.bind(hobby) {
                                val builder = AlertDialog.Builder(activity)
                                builder.setTitle("")
                                builder.setMessage(translate("profile_delete_hobby_modal"))
                                builder.setPositiveButton(translate("profile_yes_native_button_text")) { dialog, _ ->
                                    dialog.dismiss()
                                    list.remove(hobby)
                                    binding.hobbies.removeView(hobbyView)
                                    CvApi.saveHobbies(list).callback(object : ResultCallback {
                                        override fun onResult(statusCode: Int, body: Any?) {
                                            if (isAdded) {
                                                loadHobbies()
                                            }
                                        }
                                    }).build().post()
                                }
                                builder.setNegativeButton(translate("profile_no_native_button_text")) { dialog, which ->
                                    onDismissDialog(dialog, which)
                                }
                                builder.show()
                            }
                            binding.hobbies.addView(hobbyView)
                        }
                    }
                }
            }).build().get()
        }
    }

    /**
     * Acts only on status 200 and clears the block first. A non-empty string is shown in a 14 sp
     * text view and cached in summaryText; an empty one resets summaryText and shows the prompt
     * instead.
     */
    private fun loadSummary() {
        val binding = this@ProfileFragment.binding
        CvApi.getIntroduction().callback(object : ResultCallback {
            override fun onResult(statusCode: Int, body: Any?) {
                if (isAdded && statusCode == HttpURLConnection.HTTP_OK) {
                    binding.introduction.clearContent()
                    val activity = getMainActivity()
                    if (activity != null) {
                        val text = body as String
                        if (text.length > 0) {
                            summaryText = text
                            val view = TextView(activity)
                            view.typeface = FontRegistry.instance.regularTypeface
                            // Context.getColor needs API 23 (M); older devices use black instead.
                            view.setTextColor(
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) activity.getColor(R.color.titleTextColor)
                                else Color.BLACK
                            )
                            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                            view.text = text
                            binding.introduction.appendView(view)
                            return
                        }
                        summaryText = ""
                        val view = EmptyProfileBlockView(activity)
                        view.showMessage(translate("profile_prefilled_input"), R.drawable.ic_introduction)
                        binding.introduction.appendView(view)
                    }
                }
            }
        }).build().get()
    }

    /**
     * Works only after bindProfile has stored the profile in profilePicture's tag, so nothing
     * opens before the first successful load. Request code 7 comes back to onDataChanged as a full
     * reload.
     */
    private fun openProfileEditor() {
        val profile = this@ProfileFragment.binding.profilePicture.getTag(R.id.tag_data) as ProfileEntity?
        if (profile != null) {
            val fragment = ProfileWizardFragment()
            fragment.setTargetFragment(this, 7)
            getMainActivity()?.pushFragment(fragment)
        }
    }

    /**
     * On 200, an empty list shows EmptyLanguagesBlockView. When languageStatus is "noLanguages" it
     * uses the no-skills message and shows the add button's container; otherwise it uses the add
     * placeholder and hides that container. A non-empty list gets one LanguageView per entry, with
     * separators between them.
     */
    private fun loadLanguages() {
        val binding = this@ProfileFragment.binding
        CvApi.getLanguages().callback(object : ResultCallback {
            override fun onResult(statusCode: Int, body: Any?) {
                if (!isAdded) {
                    return
                }
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    val list = body as MutableList<LanguageEntity>
                    languages = list
                    if (list.isEmpty()) {
                        val activity = getMainActivity()!!
                        val view = EmptyLanguagesBlockView(activity)
                        val textKey = if (languageStatus == "noLanguages") {
                            "profile_no_language_skills_input_prefilled"
                        } else {
                            "profile_add_new_language_placeholder"
                        }
                        view.showMessage(translate(textKey), R.drawable.ic_language)
                        view.editLanguageButton.setOnClickListener { openAddLanguage() }
                        (view.editLanguageButton.parent as View).visibility = if (languageStatus == "noLanguages") View.VISIBLE else View.GONE
                        binding.language.appendView(view)
                    } else {
                        var first = true
                        for (language in list) {
                            if (first) {
                                first = false
                            } else {
                                binding.language.addSeparator()
                            }
                            val activity = getMainActivity()!!
                            val view = LanguageView(activity)
                            binding.language.appendView(view)
                            view.bind(language, languageClickListener)
                        }
                        missingLanguage = false
                    }
                }
                languagesLoaded = true
                languageBlockLoading = false
                updateMissingInfo()
            }
        }).build().get()
    }

    /**
     * Runs before loadLanguages so the status is known when the empty block is drawn. A non-200
     * status keeps the previous status and still loads the languages.
     */
    private fun loadLanguageStatus() {
        CvApi.getLangState().callback(object : ResultCallback {
            override fun onResult(statusCode: Int, body: Any?) {
                if (!isAdded) {
                    return
                }
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    languageStatus = body as? String
                }
                loadLanguages()
            }
        }).build().get()
    }

    /**
     * Follows the same flow as loadHobbies but keeps no cached field: the list lives only in the
     * skills tag, which the skill editors and onCvGenerateClick read.
     */
    private fun loadSkills() {
        val binding = this@ProfileFragment.binding
        val activity = getMainActivity()
        if (activity != null) {
            binding.skills.removeAllViews()
            binding.skills.setTag(R.id.tag_data, ArrayList<String>())
            CvApi.getSkills().callback(object : ResultCallback {
                override fun onResult(statusCode: Int, body: Any?) {
                    if (isAdded && context != null && statusCode == HttpURLConnection.HTTP_OK) {
                        val list = body as MutableList<String>
                        binding.skills.setTag(R.id.tag_data, list)
                        if (list.isEmpty()) {
                            binding.skills.removeAllViews()
                            val view = EmptyProfileBlockView(activity)
                            view.showMessage(translate("profile_add_new_skill_text"), R.drawable.ic_skill)
                            binding.skills.addView(view)
                            binding.skills.setBackgroundResource(R.drawable.background_white_gray_border_shadow)
                            return
                        }
                        binding.skills.background = null
                        binding.skills.removeAllViews()
                        for (skill in list) {
                            val skillView = SkillView(activity)
                            skillView.setSkill(skill) {
                                val builder = AlertDialog.Builder(activity)
                                builder.setTitle("")
                                builder.setMessage(translate("profile_delete_skill_modal"))
                                // Removes the skill from the shared list and its row at once,
                                // posts the remaining list, and reloads the skills when the save
                                // returns.
                                builder.setPositiveButton(translate("profile_yes_native_button_text")) { dialog, _ ->
                                    dialog.dismiss()
                                    list.remove(skill)
                                    binding.skills.removeView(skillView)
                                    CvApi.saveSkills(list).callback(object : ResultCallback {
                                        override fun onResult(statusCode: Int, body: Any?) {
                                            if (isAdded) {
                                                loadSkills()
                                            }
                                        }
                                    }).build().post()
                                }
                                builder.setNegativeButton(translate("profile_no_native_button_text")) { dialog, which ->
                                    onDismissDialog(dialog, which)
                                }
                                builder.show()
                            }
                            binding.skills.addView(skillView)
                        }
                    }
                }
            }).build().get()
        }
    }

    /**
     * On an empty list the text depends on profile.city. When it is "Y", a fixed bold title and
     * regular body are shown, the edit button is visible, and experience no longer counts as
     * missing. Otherwise translated placeholder texts are used and the button is hidden. Tapping
     * the empty block opens the add-workplace editor.
     */
    private fun loadWorkplaces() {
        val binding = this@ProfileFragment.binding
        CvApi.getWorkplaces().callback(object : ResultCallback {
            override fun onResult(statusCode: Int, body: Any?) {
                if (!isAdded) {
                    return
                }
                val activity = getMainActivity()!!
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    val list = body as MutableList<WorkplaceEntity>
                    workplaces = list
                    if (list.isEmpty()) {
                        val view = EmptyExperiencesBlockView(activity)
                        val text: SpannableString
                        if (profile?.city == "Y") {
                            val title = "p\u00e1lyakezd\u0151".uppercase(Locale.ROOT)
                            val content = title + "\n\nNem volt m\u00e9g munkahelye"
                            text = SpannableString(content)
                            // The regular span starts two characters after the bold title so the
                            // two newlines stay unstyled: a 10-character title gives bold over
                            // 0–10 and regular from 12 to the end.
                            text.setSpan(CustomTypefaceSpan(FontRegistry.instance.boldTypeface), 0, title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            text.setSpan(CustomTypefaceSpan(FontRegistry.instance.regularTypeface), title.length + 2, content.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            missingExperience = false
                        } else {
                            val title = translate("profile_add_new_working_experience_placeholder_title")
                            val content = title + "\n\n" + translate("profile_add_new_working_experience_placeholder_text")
                            text = SpannableString(content)
                            text.setSpan(CustomTypefaceSpan(FontRegistry.instance.boldTypeface), 0, title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            text.setSpan(CustomTypefaceSpan(FontRegistry.instance.regularTypeface), title.length + 2, content.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                        view.showMessage(text, R.drawable.ic_workplace)
                        view.setOnClickListener { openAddWorkplace() }
                        view.editWorkPlaceButton.visibility = if (profile?.city == "Y") View.VISIBLE else View.GONE
                        binding.workplace.appendView(view)
                    } else {
                        // Sorted newest createdDate first, in place on the cached workplaces list.
                        list.sortByDescending { it.createdDate }
                        var first = true
                        for (workplace in list) {
                            if (first) {
                                first = false
                            } else {
                                binding.workplace.addSeparator()
                            }
                            val view = WorkspaceView(activity)
                            binding.workplace.appendView(view)
                            // Each row gets both the edit listener and the link listener;
                            // onLinkClick reads the row's tags to choose between the ratings list
                            // and an info popup.
                            view.bindWorkplace(workplace, workplaceClickListener, linkClickListener)
                        }
                        missingExperience = false
                    }
                }
                workplacesLoaded = true
                workplaceBlockLoading = false
                updateMissingInfo()
            }
        }).build().get()
    }

    /**
     * Hides both switches behind progress indicators and detaches the listener, then fetches the
     * CV database settings. Turning off, or turning on with no missing fields, goes on to
     * setCvAvailable. Turning on with missing fields unticks both switches, shows the list of
     * missing sections with a wizard entry point, and restores the controls here.
     */
    private fun onCvToggleChanged(button: CompoundButton, checked: Boolean) {
        val binding = this@ProfileFragment.binding
        AnalyticsTracker().logProfilSwitchTap(checked)
        if (checked) {
            AnalyticsTracker().logLastModifiedEvent("Profil elérhetőség")
        }
        binding.availableCheckbox.visibility = View.INVISIBLE
        binding.availableProgress.visibility = View.VISIBLE
        binding.availableCheckbox2.visibility = View.INVISIBLE
        binding.availableProgress2.visibility = View.VISIBLE
        binding.availableCheckbox.setOnCheckedChangeListener(null)
        binding.availableCheckbox2.setOnCheckedChangeListener(null)
        CvApi.getCvDbSettings().callback(object : ResultCallback {
            override fun onResult(statusCode: Int, body: Any?) {
                if (!isAdded) {
                    return
                }
                val missingFields = body as? List<*>
                // A body that is not a list becomes null and counts as nothing missing, so the
                // status change is still sent.
                if (!checked || missingFields.isNullOrEmpty()) {
                    setCvAvailable(checked)
                    return
                }
                // Required data is missing, so the switches go back to their previous state.
                binding.availableCheckbox.isChecked = false
                binding.availableCheckbox2.isChecked = false
                val fragmentActivity = getMainActivity()
                if (fragmentActivity != null) {
                    // The entries become strings, used both by the dialog and by
                    // createWizardListener, which matches them against names such as "city" and
                    // "workplace".
                    val uncompletedSections = missingFields.map { it.toString() }
                    AdActions.showCvdbMissings(fragmentActivity, uncompletedSections, createWizardListener(uncompletedSections))
                }
                binding.availableCheckbox.visibility = View.VISIBLE
                binding.availableProgress.visibility = View.INVISIBLE
                binding.availableCheckbox2.visibility = View.VISIBLE
                binding.availableProgress2.visibility = View.INVISIBLE
                attachCvToggleListeners()
                updateCvAvailableTexts()
            }
        }).build().get()
    }

    private fun createWizardListener(uncompletedSections: List<String>): View.OnClickListener {
        return View.OnClickListener {

            val fragmentActivity = getMainActivity()
            if (fragmentActivity != null) {
                val wizardFragment = WizardFragment.WizardCompanion
                // The step list comes from a shared companion, so it is cleared first to avoid
                // keeping steps from an earlier run.
                wizardFragment.steps.clear()
                wizardFragment.setActive(false)

                // Steps keep a fixed order. For example, ["city", "qualifications"] gives
                // ProfileWizardFragment, then EducationFragment, then AvailabilityFragment.
                if (uncompletedSections.contains("name") || uncompletedSections.contains("city")) {
                    wizardFragment.steps.add(ProfileWizardFragment::class.java)
                }

                if (uncompletedSections.contains("workplace")) {
                    wizardFragment.steps.add(WorkplaceFragment::class.java)
                }

                if (uncompletedSections.contains("qualifications")) {
                    wizardFragment.steps.add(EducationFragment::class.java)
                }

                if (uncompletedSections.contains("expectations")) {
                    wizardFragment.steps.add(EditExpectationsFragment::class.java)
                }

                // AvailabilityFragment is always added last, so index 0 below exists even when
                // no section matched.
                wizardFragment.steps.add(AvailabilityFragment::class.java)

                // Class.newInstance needs a public no-argument constructor on the first step
                // class; here that is the first matched section's fragment, or
                // AvailabilityFragment.
                val fragment = wizardFragment.steps[0].newInstance()
                // Every step class must be a PhotoPickerFragment, or this cast throws.
                fragmentActivity.pushFragment(fragment as PhotoPickerFragment)
            }
        }
    }

    /**
     * The row's tag_data holds its EducationEntity; request code 3 reloads the whole profile when
     * the editor returns 5.
     */
    private fun onEducationEditClick(view: View) {
        AnalyticsTracker().logProfilKepzSzerkTap()
        val education = view.getTag(R.id.tag_data) as EducationEntity
        val mainActivity = getMainActivity()
        if (mainActivity != null) {
            val fragment = EditEducationFragment.newInstance(education)
            fragment.setTargetFragment(this, 3)
            mainActivity.pushFragment(fragment)
        }
    }

    private fun showProfileContent(loggedIn: Boolean) {
        val binding = this@ProfileFragment.binding
        binding.emptyProfile.visibility = if (loggedIn) View.GONE else View.VISIBLE
        binding.profile.visibility = if (!loggedIn) View.GONE else View.VISIBLE
    }

    /**
     * Passes languageStatus along with the tapped language; request code 5 reloads the whole
     * profile on result 5.
     */
    private fun onLanguageEditClick(view: View) {
        AnalyticsTracker().logProfilNyelvSzerkTap()
        val language = view.getTag(R.id.tag_data) as LanguageEntity
        val mainActivity = getMainActivity()
        if (mainActivity != null) {
            val editLanguageFragment = EditLanguageFragment.newInstance(language, languageStatus)
            editLanguageFragment.setTargetFragment(this, 5)
            mainActivity.pushFragment(editLanguageFragment)
        }
    }

    /**
     * Opens the system document picker for any openable file with request code 1423, which
     * onActivityResult handles. The upload button is unclickable for one second, and the toast
     * appears only when no activity can handle the chooser.
     */
    private fun openDocumentPicker() {
        val binding = this@ProfileFragment.binding
        AnalyticsTracker().logProfilOnelMentesTap()
        val mainActivity = getMainActivity() ?: return
        binding.uploadCvButton.isClickable = false
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.type = "*/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        try {
            startActivityForResult(Intent.createChooser(intent, getString(R.string.file_attach_title)), 1423)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(mainActivity, "Kérem telepítsen egy file kezelőt.", Toast.LENGTH_SHORT).show()
        }
        Handler().postDelayed({ binding.uploadCvButton.isClickable = true }, 1000)
    }

    /**
     * Needs a bound profile. isFirstWorkplace is true only when the cached list has loaded and is
     * empty; while the list is null it is false.
     */
    private fun onWorkplaceEditClick(view: View) {
        AnalyticsTracker().logProfilSzakmaitapSzerkTap()
        val workplace = view.getTag(R.id.tag_data) as WorkplaceEntity
        val mainActivity = getMainActivity()
        if (mainActivity != null) {
            val isFirstWorkplace = workplaces?.isEmpty() == true
            val fragment = EditWorkplaceFragment.newInstance(workplace, profile!!, isFirstWorkplace)
            fragment.setTargetFragment(this, 4)
            mainActivity.pushFragment(fragment)
        }
    }

    /**
     * A row whose tag is Boolean true opens the user's ratings. Otherwise its tag_extra_data
     * string is parsed as an Int and handed to the info popup.
     */
    private fun onLinkClick(view: View) {
        AnalyticsTracker().logProfilCegErtekelemTap()
        val mainActivity = getMainActivity()
        if (mainActivity != null) {
            val tag = view.tag
            if (tag != null && tag is Boolean && tag == true) {
                // Already rated: the user's ratings open.
                mainActivity.pushFragment(MyRatingsFragment())
                return
            }
            val tagValue = view.getTag(R.id.tag_extra_data) as String
            DialogHelper.showInfoPopup(mainActivity.layoutInflater, view.context, tagValue.toInt())
        }
    }

    /**
     * The button is blocked for two seconds. If fields are missing, a dialog lists each message
     * and offers a link that follows the first entry's code. If none are missing, the cached
     * sections, the skills tag and summaryText go to CvGeneratorFragment.
     */
    private fun onCvGenerateClick() {
        val binding = this@ProfileFragment.binding
        AnalyticsTracker().logProfilOneletTap()
        binding.makeCvButton.isClickable = false
        Handler().postDelayed({ binding.makeCvButton.isClickable = true }, 2000)
        val mainActivity = getMainActivity()
        if (mainActivity != null) {
            val errors = getMissingCvFields()
            if (errors.isNotEmpty()) {
                val builder = AlertDialog.Builder(mainActivity)
                val inflater = LayoutInflater.from(mainActivity)
                val view = inflater.inflate(R.layout.widget_cv_upload_missings_dialog, null, false)
                builder.setView(view)
                val widgetDialog = builder.create()
                view.findViewById<ImageView>(R.id.close).setOnClickListener { onDismissWidget(widgetDialog, it) }
                val title = view.findViewById<TextView>(hu.dalronor.app.R.id.title)
                title.typeface = FontRegistry.instance.regularTypeface
                title.text = SpannableString(translate("profile_cv_modal_the_following_inform"))
                val messages = view.findViewById<LinearLayout>(R.id.messages_block)
                for (error in errors) {
                    val line = inflater.inflate(R.layout.widget_error_line, null, false) as TextView
                    line.text = error.second
                    line.typeface = FontRegistry.instance.regularTypeface
                    messages.addView(line)
                }
                val completeButton = view.findViewById<TextView>(R.id.complete_button)
                completeButton.text = translate("profile_complete_missing_fields_link")
                ViewUtils.styleAsLink(completeButton)
                completeButton.typeface = FontRegistry.instance.boldTypeface
                completeButton.isClickable = true
                completeButton.setOnClickListener { onMissingFieldClick(widgetDialog, errors, it) }
                val window = widgetDialog.window!!
                // A transparent window background lets the inflated layout's own shape show
                // instead of the default dialog frame.
                window.setBackgroundDrawableResource(android.R.color.transparent)
                widgetDialog.show()
                return
            }
            val skills = binding.skills.getTag(R.id.tag_data) as List<String>
            getMainActivity()!!.pushFragment(
                CvGeneratorFragment.newInstance(profile, workplaces, educations, languages, skills, achievements, hobbies, summaryText)
            )
        }
    }

    private fun onDismissWidget(widgetDialog: AlertDialog, view: View) {
        widgetDialog.dismiss()
    }

    /**
     * Opens the editor with a new EducationEntity built from an empty string, as an addition; it
     * uses the same request code 3 as editing.
     */
    private fun openAddEducation() {
        val mainActivity = getMainActivity()
        if (mainActivity != null) {
            val fragment = EditEducationFragment.newInstance(EducationEntity(""))
            fragment.setTargetFragment(this, 3)
            mainActivity.pushFragment(fragment)
        }
    }

    /**
     * Follows only the first error's code: 0 opens the profile editor, 1 the workplace editor, 2
     * the education editor. getMissingCvFields emits codes 0 and 2, and the dialog exists only for
     * a non-empty list, so errors[0] is present.
     */
    private fun onMissingFieldClick(
        widgetDialog: AlertDialog,
        errors: List<Pair<Int, String>>,
        view: View
    ) {
        widgetDialog.dismiss()
        when (errors[0].first) {
            0 -> openProfileEditor()
            1 -> openAddWorkplace()
            2 -> openAddEducation()
        }
    }

    private fun openAddLanguage() {
        val mainActivity = getMainActivity()
        if (mainActivity != null) {
            val fragment = EditLanguageFragment.newInstance(LanguageEntity(""), languageStatus)
            fragment.setTargetFragment(this, 5)
            mainActivity.pushFragment(fragment)
        }
    }

    private fun onDocumentsChanged() {
        loadCvDocuments()
    }

    /**
     * Public so other callers can start an addition. It does nothing until a profile is bound,
     * because EditWorkplaceFragment needs one.
     */
    fun openAddWorkplace() {
        val mainActivity = getMainActivity()
        if (mainActivity != null && profile != null) {
            val isFirstWorkplace = workplaces?.isEmpty() == true
            val fragment = EditWorkplaceFragment.newInstance(WorkplaceEntity(""), profile!!, isFirstWorkplace)
            fragment.setTargetFragment(this, 4)
            mainActivity.pushFragment(fragment)
        }
    }

    /**
     * Scrolls back to the top before reloading, so a new session starts at the header.
     */
    private fun onLoginRefresh() {
        this@ProfileFragment.binding.profileScrollview.scrollTo(0, 0)
        refreshProfile()
    }

    /**
     * Posts the requested state. On 200 it keeps that state; any other status shows the opposite,
     * so a failed request to turn on leaves both switches off. isChecked is set while the listener
     * is still detached, so this does not trigger another toggle request.
     */
    private fun setCvAvailable(available: Boolean) {
        val binding = this@ProfileFragment.binding
        CvApi.setCvStatus(available).callback(object : ResultCallback {
            override fun onResult(statusCode: Int, body: Any?) {
                if (!isAdded) {
                    return
                }
                val isAvailable = if (statusCode == HttpURLConnection.HTTP_OK) available else !available
                binding.availableCheckbox.isChecked = isAvailable
                binding.availableCheckbox2.isChecked = isAvailable
                binding.availableCheckbox.visibility = View.VISIBLE
                binding.availableProgress.visibility = View.INVISIBLE
                binding.availableCheckbox2.visibility = View.VISIBLE
                binding.availableProgress2.visibility = View.INVISIBLE
                attachCvToggleListeners()
                updateCvAvailableTexts()
            }
        }).build().post()
    }

    /**
     * Hides the registration success and missing-info banners before reloading the logged-out
     * layout.
     */
    private fun onLogoutRefresh() {
        val binding = this@ProfileFragment.binding
        binding.registrationSuccessView.visibility = View.GONE
        binding.profileMissingBlock.visibility = View.GONE
        refreshProfile()
    }

    // Asks for the personal data while the name fields still hold the placeholder texts.
    private fun checkPersonalData(profile: ProfileEntity) {
        val mainActivity = getMainActivity()!!
        // The dialog shows when either field, lowercased with Locale.ROOT, equals its literal. A
        // null field counts as not matching, so a profile with both fields null returns early.
        if (profile.lastName?.lowercase(Locale.ROOT) != "keresztnév") {
            if (profile.phone?.lowercase(Locale.ROOT) != "vezetéknév") {
                return
            }
        }
        val builder = AlertDialog.Builder(mainActivity)
        builder.setTitle("Profilom")
        builder.setMessage("Kérem adja meg a személyes adatait!")
        builder.setPositiveButton(R.string.dialog_ok) { dialog, which -> onNameDialogConfirm(dialog, which) }
        builder.setNegativeButton("Később") { dialog, which -> onDismissDialog(dialog, which) }
        builder.show()
    }

    private fun onNameDialogConfirm(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        openProfileEditor()
    }

    private fun onLoginClick(view: View) {
        openLoginFragment(LoginSource.COMPANY)
    }

    private fun onDismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun onCvAvailableInfoClick(view: View) {
        val mainActivity = getMainActivity()!!
        DialogHelper.showCvAvailabilityInfo(mainActivity.layoutInflater, view.context)
    }

    // Opens the part of the profile that the pending entity's version asks for.
    private fun handlePendingEntity() {
        val binding = this@ProfileFragment.binding
        val entity = pendingEntity
        if (entity != null) {
            // optString gives an empty string when there is no version, and that matches no case.
            // The entity is cleared before acting, so later updateMissingInfo calls do not repeat
            // the action.
            val version = JSONObject(entity.customData()).optString("version")
            pendingEntity = null
            when (version) {
                "cv-available-version-a" -> binding.makeCvButton.performClick()
                "cv-available-version-b" -> scheduleScrollToCv()
                "generate-your-cv" -> binding.makeCvButton.performClick()
            }
        }
    }

    /**
     * Resets the header to the placeholder picture and empty name and email for the logged-out
     * layout.
     */
    private fun clearProfileHeader() {
        val binding = this@ProfileFragment.binding
        binding.profilePicture.setImageResource(R.drawable.profile_placeholder)
        binding.name.text = ""
        binding.email.text = ""
    }

    /**
     * Disables the tapped view for one second and opens the skills editor with the list from the
     * skills tag; request code 6 reloads only the skills.
     */
    private fun onSkillsEditClick(binding: FragmentProfileBinding, view: View) {
        AnalyticsTracker().logProfilSzakmaSzerkTap()
        view.isClickable = false
        val mainActivity = getMainActivity()
        if (mainActivity != null) {
            val skills = binding.skills.getTag(R.id.tag_data) as List<String>
            val fragment = EditSkillsFragment.newInstance(skills)
            fragment.setTargetFragment(this, 6)
            mainActivity.pushFragment(fragment)
        }
        Handler().postDelayed({ view.isClickable = true }, 1000)
    }

    /**
     * Does nothing until workplaces, education and languages have all reported. Each call after
     * that records through FirebaseEvents whether getMissingCvFields is empty, then gives any
     * pending notification its chance to run.
     */
    private fun updateMissingInfo() {
        val binding = this@ProfileFragment.binding
        if (workplacesLoaded && educationLoaded && languagesLoaded) {
            if (getMissingCvFields().isEmpty()) {
                FirebaseEvents.logger().setUserProperty("ReadyToCVGenerating", "YES")
            } else {
                FirebaseEvents.logger().setUserProperty("ReadyToCVGenerating", "NO")
            }
            handlePendingEntity()
        }
        if (completionAttempts <= 3 && workplacesLoaded && educationLoaded && languagesLoaded) {
            // One missing section gets its own message, more of them a common one.
            var missingCount = if (missingExperience) 1 else 0
            if (missingEducation) {
                missingCount++
            }
            if (missingLanguage) {
                missingCount++
            }
            if (missingCount != 0) {
                // With two or three sections missing, a generic text is shown and the action opens
                // the first missing section in onMissingFieldNavigate's order. With exactly one
                // missing, that section gets its own text and editor. In both cases visibility
                // also depends on the session's shouldShowMissingInfo.
                if (missingCount != 1) {
                    binding.profileMissingBlock.visibility = if (shouldShowMissingInfo()) View.VISIBLE else View.GONE
                    binding.profileMissingInfo.text = translate("profile_alert_missing_infos")
                    binding.profileMissingAction.setOnClickListener { onMissingFieldNavigate(it) }
                    return
                }
                if (missingExperience) {
                    binding.profileMissingBlock.visibility = if (shouldShowMissingInfo()) View.VISIBLE else View.GONE
                    binding.profileMissingInfo.text = translate("profile_alert_missing_experiences")
                    binding.profileMissingAction.setOnClickListener { onMissingExperienceClick(it) }
                    return
                }
                if (missingEducation) {
                    binding.profileMissingBlock.visibility = if (shouldShowMissingInfo()) View.VISIBLE else View.GONE
                    binding.profileMissingInfo.text = getString(R.string.profile_missing_education)
                    binding.profileMissingAction.setOnClickListener { onMissingEducationClick(it) }
                    return
                }
                if (missingLanguage) {
                    binding.profileMissingBlock.visibility = if (shouldShowMissingInfo()) View.VISIBLE else View.GONE
                    binding.profileMissingInfo.text = translate("profile_alert_missing_language")
                    binding.profileMissingAction.setOnClickListener { onMissingLanguageClick(it) }
                    return
                }
            } else {
                binding.profileMissingBlock.visibility = View.GONE
                binding.profileMissingInfo.text = ""
                binding.profileMissingAction.setOnClickListener(null)
            }
        }
    }

    private fun onMissingExperienceClick(view: View) {
        openAddWorkplace()
    }

    /**
     * Same as onSkillsEditClick but logged as the add action; it opens the same editor with
     * request code 6.
     */
    private fun onSkillsTapClick(binding: FragmentProfileBinding, view: View) {
        AnalyticsTracker().logProfilErosHozzaTap()
        view.isClickable = false
        val mainActivity = getMainActivity()
        if (mainActivity != null) {
            val skills = binding.skills.getTag(R.id.tag_data) as List<String>
            val fragment = EditSkillsFragment.newInstance(skills)
            fragment.setTargetFragment(this, 6)
            mainActivity.pushFragment(fragment)
        }
        Handler().postDelayed({ view.isClickable = true }, 1000)
    }

    private fun onMissingEducationClick(view: View) {
        openAddEducation()
    }

    private fun onMissingLanguageClick(view: View) {
        openAddLanguage()
    }

    /**
     * Builds the list from the HobbyView rows on screen rather than from the tag, so the
     * empty-state view is skipped; request code 9 reloads only the hobbies.
     */
    private fun onHobbiesEditClick(binding: FragmentProfileBinding, view: View) {
        AnalyticsTracker().logProfilSzabadiSzerkTap()
        view.isClickable = false
        val mainActivity = getMainActivity()
        if (mainActivity != null) {
            val hobbies = ArrayList<String>()
            val childCount = binding.hobbies.childCount
            for (index in 0 until childCount) {
                val child = binding.hobbies.getChildAt(index)
                if (child is HobbyView) {
                    hobbies.add(child.title)
                }
            }
            val fragment = HobbyEditFragment.newInstance(hobbies)
            fragment.setTargetFragment(this, 9)
            mainActivity.pushFragment(fragment)
        }
        Handler().postDelayed({ view.isClickable = true }, 1000)
    }

    /**
     * Checks in the order experience, education, language; only the first missing section opens.
     */
    private fun onMissingFieldNavigate(view: View) {
        if (missingExperience) {
            openAddWorkplace()
            return
        }
        if (missingEducation) {
            openAddEducation()
            return
        }
        if (missingLanguage) {
            openAddLanguage()
        }
    }

    /**
     * Stores the profile, then fills the header and the four contact views that loadProfileData
     * created. The name label joins profile.phone and profile.lastName with a space and falls back
     * to the session's display name when that is blank after trimming.
     */
    private fun bindProfile(
        profile: ProfileEntity,
        phoneView: PhoneNumberView,
        locationView: LocationView,
        birthYearView: PersonalDataView,
        drivingLicenceView: PersonalDataView
    ) {
        val binding = this@ProfileFragment.binding
        this.profile = profile
        val mainActivity = getMainActivity()!!
        UserSession.getInstance().setFirstName(profile.lastName)
        binding.name.text = "${profile.phone} ${profile.lastName}"
        if (TextUtils.isEmpty(binding.name.text.trim())) {
            binding.name.text = UserSession.getInstance().getDisplayName()
        }
        if (needsDataCheck) {
            needsDataCheck = false
            checkPersonalData(profile)
        }
        // openProfileEditor reads this tag, so profile editing becomes possible only from here on.
        binding.profilePicture.setTag(R.id.tag_data, profile)
        // The literal string "null" is treated like a missing mobile number.
        if (!TextUtils.isEmpty(profile.mobile) && profile.mobile != "null") {
            phoneView.setPhoneNumber(profile.mobile)
        } else {
            phoneView.setPhoneNumber(translate("profile_telefonszam_not_available"))
        }
        // A positive birthYear is looked up with getCityWithBP2. Otherwise birthMonth selects a
        // country entry unless it is 0. For example, birthYear 0 with birthMonth null looks up -1,
        // while birthYear 0 with birthMonth 0 shows the not-provided text.
        if (profile.birthYear != null && profile.birthYear!! > 0) {
            val location = Dictionary.getCityWithBP2(profile.birthYear!!)
            if (location != null) {
                locationView.setLocation(location.title)
            } else {
                locationView.setLocation(translate("profile_cvdb_activation_residence_not_provid"))
            }
        } else {
            val countyId = profile.birthMonth
            if (countyId == null || countyId != 0) {
                val county = Dictionary.getCountry(profile.birthMonth ?: -1)
                if (county != null) {
                    val location = Location()
                    // Only location.title reaches the view. county.name must parse as an Int, and
                    // both county.name and nickname are asserted non-null here.
                    location.score = county.name!!.toInt()
                    location.title = county.nickname
                    location.text = StringUtils.stripAccents(county.nickname!!)
                    location.flagged = true
                    locationView.setLocation(location.title)
                } else {
                    locationView.setLocation(translate("profile_cvdb_activation_residence_not_provid"))
                }
            } else {
                locationView.setLocation(translate("profile_cvdb_activation_residence_not_provid"))
            }
        }
        // A positive birthDay is shown as its number; a null or non-positive value shows the
        // not-available text.
        if (profile.birthDay != null) {
            if (profile.birthDay!! > 0) {
                birthYearView.setTextData(profile.birthDay.toString())
            } else {
                birthYearView.setTextData(translate("profile_szuletesi_ev_not_available"))
            }
        } else {
            birthYearView.setTextData(translate("profile_szuletesi_ev_not_available"))
        }
        // Ids from profile.interests are mapped to driving licence entries and joined by nickname
        // with ", ". Unknown ids are dropped, and when nothing matches the not-available text is
        // shown.
        val licences = ArrayList<DictionaryItem>()
        for (licenceId in profile.interests) {
            try {
                val licence = Dictionary.getDrivingLicense(licenceId.toInt())
                if (licence != null) {
                    licences.add(licence)
                }
            } catch (e: Exception) {
                // Ids that are not numbers are skipped.
            }
        }
        val builder = StringBuilder()
        for (licence in licences) {
            if (builder.length > 0) {
                builder.append(", ")
            }
            builder.append(licence.nickname)
        }
        if (builder.length == 0) {
            drivingLicenceView.setTextData(translate("profile_drivers_licence_not_available"))
        } else {
            drivingLicenceView.setTextData(builder.toString())
        }
        // The listener is detached while isChecked is set from profile.subscribed, so loading does
        // not send a status change. The switches, disabled by loadProfileData, are enabled again
        // here.
        binding.availableCheckbox.setOnCheckedChangeListener(null)
        binding.availableCheckbox.isChecked = profile.subscribed
        binding.availableCheckbox.setOnCheckedChangeListener(cvToggleListener)
        binding.availableCheckbox.isEnabled = true
        binding.availableCheckbox2.setOnCheckedChangeListener(null)
        binding.availableCheckbox2.isChecked = profile.subscribed
        binding.availableCheckbox2.setOnCheckedChangeListener(cvToggleListener)
        binding.availableCheckbox2.isEnabled = true
        updateCvAvailableTexts()
        // For an unsubscribed profile the description depends on the settings check: an empty list
        // of missing fields gives one text, a non-empty list another, and a non-list body leaves
        // it unchanged.
        if (profile.subscribed) {
            binding.successDesc.text = translate("profile_text_your_profile_has_bec")
        } else {
            CvApi.getCvDbSettings().callback(object : ResultCallback {
                override fun onResult(statusCode: Int, body: Any?) {
                    if (!isAdded) {
                        return
                    }
                    if (body !is List<*>) {
                        return
                    }
                    if (body.isEmpty()) {
                        binding.successDesc.text = translate("profile_you_can_make_your_pr")
                        return
                    }
                    binding.successDesc.text = translate("profile_your_profile_has_bee")
                }
            }).build().get()
        }
        // profile.firstName is used as the image source. Disk and memory caching are off and the
        // signature is the current time, so every bind fetches the picture again instead of
        // showing a cached copy.
        if (!TextUtils.isEmpty(profile.firstName) && profile.firstName != "null" && context != null) {
            Glide.with(mainActivity)
                .load(profile.firstName)
                .apply(
                    RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .placeholder(R.drawable.profile_placeholder)
                        .error(R.drawable.profile_placeholder)
                        .fallback(R.drawable.profile_placeholder)
                )
                .signature(ObjectKey(System.currentTimeMillis().toString()))
                .into(binding.profilePicture)
        } else {
            binding.profilePicture.setImageResource(R.drawable.profile_placeholder)
        }
    }

    /**
     * Joins the strings with ", " into one titled row; an empty list adds no row.
     */
    private fun addExpectationTexts(list: List<String>, context: Context, title: String) {
        val binding = this@ProfileFragment.binding
        if (list.isNotEmpty()) {
            val view = ExpectationView(context)
            val builder = StringBuilder()
            for (text in list) {
                if (builder.length > 0) {
                    builder.append(", ")
                }
                builder.append(text)
            }
            view.setTitleAndExpectation(title, builder.toString())
            binding.expectations.appendView(view)
        }
    }

    private fun onHobbiesAddClick(binding: FragmentProfileBinding, view: View) {
        AnalyticsTracker().logProfilHobbiHozzaTap()
        view.isClickable = false
        val mainActivity = getMainActivity()
        if (mainActivity != null) {
            val hobbies = ArrayList<String>()
            val childCount = binding.hobbies.childCount
            for (index in 0 until childCount) {
                val child = binding.hobbies.getChildAt(index)
                if (child is HobbyView) {
                    hobbies.add(child.title)
                }
            }
            val fragment = HobbyEditFragment.newInstance(hobbies)
            fragment.setTargetFragment(this, 9)
            mainActivity.pushFragment(fragment)
        }
        Handler().postDelayed({ view.isClickable = true }, 1000)
    }

    /**
     * Each id is resolved through lookup and unresolved ids are skipped. The row is added for any
     * non-empty id list, so if every lookup fails it shows the title with an empty value.
     */
    private fun addExpectationItems(list: List<Int>, context: Context, title: String, lookup: (Int) -> DictionaryItem?) {
        val binding = this@ProfileFragment.binding
        if (list.isNotEmpty()) {
            val view = ExpectationView(context)
            val builder = StringBuilder()
            for (id in list) {
                val item = lookup(id)
                if (item != null) {
                    if (builder.length > 0) {
                        builder.append(", ")
                    }
                    builder.append(item.nickname)
                }
            }
            view.setTitleAndExpectation(title, builder.toString())
            binding.expectations.appendView(view)
        }
    }

    /**
     * Starts a full reload unless one is already running. It resets the caches and flags, rebuilds
     * the contact views and section headers, and requests the profile. On success bindProfile runs
     * before the section loaders, because loadWorkplaces reads profile.city and the editors need
     * the profile.
     */
    private fun loadProfileData() {
        val binding = this@ProfileFragment.binding
        val mainActivity = getMainActivity()
        if (mainActivity != null) {
            binding.warningForActivation.refresh()
            if (!workplaceBlockLoading && !educationBlockLoading && !languageBlockLoading) {
                workplaceBlockLoading = true
                educationBlockLoading = true
                languageBlockLoading = true
                binding.email.text = UserSession.getInstance().getEmail()
                binding.contact.clearContent()
                // The contact views are created here and handed to bindProfile through the
                // callback, so they exist before the profile arrives.
                val phoneView = PhoneNumberView(mainActivity)
                binding.contact.appendView(phoneView)
                binding.contact.addSeparator()
                val locationView = LocationView(mainActivity)
                binding.contact.appendView(locationView)
                locationView.mLocationIcon.visibility = View.INVISIBLE
                binding.contact.addSeparator()
                val birthYearView = PersonalDataView(mainActivity)
                birthYearView.setIcon(R.drawable.ic_personal_dob)
                binding.contact.appendView(birthYearView)
                binding.contact.addSeparator()
                val drivingLicenceView = PersonalDataView(mainActivity)
                drivingLicenceView.setIcon(R.drawable.ic_personal_driving_license)
                binding.contact.appendView(drivingLicenceView)
                val salaryView = PersonalDataView(mainActivity)
                salaryView.setIcon(R.drawable.ic_personal_salary)
                salaryView.setSuffix("Ft")
                binding.introduction.setEditListener { onSummaryEditClick(it) }
                binding.availableCheckbox.isEnabled = false
                binding.availableCheckbox2.isEnabled = false
                // Clearing profile also makes openAddWorkplace and onSummaryEditClick do nothing
                // until the new profile is bound.
                profile = null
                workplaces = null
                educations = null
                languages = null
                binding.profileMissingBlock.visibility = View.GONE
                workplacesLoaded = false
                educationLoaded = false
                languagesLoaded = false
                missingExperience = true
                missingEducation = true
                missingLanguage = true
                binding.workplace.clearContent()
                binding.workplace.setTitle(translate("profile_professional_experience_category"))
                binding.workplace.showAddBlock(
                    translate("profile_add_new_working_experience_link")
                ) { onWorkplaceAddClick(it) }
                binding.education.clearContent()
                binding.education.setTitle(translate("profile_education_category"))
                binding.education.showAddBlock(
                    translate("profile_add_new_education_link")
                ) { onEducationAddClick(it) }
                binding.language.clearContent()
                binding.language.setTitle(translate("profile_language_skills_category"))
                binding.language.showAddBlock(translate("profile_add_new_language_skill_link")) { onLanguageAddClick(it) }
                binding.resultsBlockView.clearContent()
                binding.resultsBlockView.setTitle(translate("profile_honors_category"))
                binding.resultsBlockView.showAddBlock(translate("profile_add_new_honor_or_award_link")) { onAchievementAddClick(it) }
                binding.resultsBlockView.setEditListener { onHonorAddClick(it) }
                binding.expectations.clearContent()
                binding.expectations.setTitle(translate("profile_expectations_category"))
                val emptyExpectationsView = EmptyProfileBlockView(mainActivity)
                emptyExpectationsView.showMessage(translate("profile_do_you_know_what_you"), R.drawable.ic_expectation)
                // This placeholder stays until loadExpectations replaces it; a body that is not an
                // ExpectationEntity leaves it in place.
                binding.expectations.appendView(emptyExpectationsView)
                binding.expectations.setEditListener { onCvEditClick(binding, mainActivity, it) }
                CvApi.getProfile().callback(object : ResultCallback {
                    override fun onResult(statusCode: Int, body: Any?) {
                        if (statusCode == HttpURLConnection.HTTP_OK && body is ProfileEntity && isAdded) {
                            bindProfile(body, phoneView, locationView, birthYearView, drivingLicenceView)
                            loadSummary()
                            loadWorkplaces()
                            loadEducation()
                            loadAchievements()
                            loadHobbies()
                            loadLanguageStatus()
                            loadExpectations()
                            loadSkills()
                            loadCvDocuments()
                        } else {
                            workplaceBlockLoading = false
                            educationBlockLoading = false
                            languageBlockLoading = false
                        }
                    }
                }).build().get()
            }
        }
    }

    /**
     * After confirmation the session logs out and the screen switches straight to the logged-out
     * layout.
     */
    private fun onLogoutClick(view: View) {
        val mainActivity = getMainActivity()
        if (mainActivity != null) {
            val dialogBuilder = AlertDialog.Builder(mainActivity)
            dialogBuilder.setMessage(translate("profile_logout_confirmation_modal"))
            dialogBuilder.setPositiveButton(translate("profile_yes_native_button_text")) { dialog, _ ->
                dialog.dismiss()
                UserSession.getInstance().logout()
                refreshProfile()
            }
            dialogBuilder.setNegativeButton(translate("profile_no_native_button_text")) { dialog, which ->
                onDismissDialog(dialog, which)
            }
            dialogBuilder.show()
        }
    }

    /**
     * Needs a bound profile. Request code 10 returns the edited text as a String, which
     * onDataChanged saves before reloading the introduction.
     */
    private fun onSummaryEditClick(view: View) {
        AnalyticsTracker().logProfilBemutSzerkTap()
        val mainActivity = getMainActivity()
        if (mainActivity != null && profile != null) {
            val fragment = EditIntroductionFragment.newInstance(summaryText ?: "")
            fragment.setTargetFragment(this, 10)
            mainActivity.pushFragment(fragment)
        }
    }

    /**
     * Blocks repeat taps for one second. The tap is logged even when openAddWorkplace does nothing
     * because no profile is bound.
     */
    private fun onWorkplaceAddClick(view: View) {
        view.isClickable = false
        openAddWorkplace()
        Handler().postDelayed({ view.isClickable = true }, 1000)
        AnalyticsTracker().logProfilMunkaHozzaTap()
    }

    private fun onBackPressedClick(view: View) {
        val mainActivity = getMainActivity()
        mainActivity?.onBackPressed()
    }

    private fun onEducationAddClick(view: View) {
        view.isClickable = false
        openAddEducation()
        Handler().postDelayed({ view.isClickable = true }, 1000)
        AnalyticsTracker().logProfilKepzesHozzaTap()
    }

    /**
     * ClickGuard.isClickAllowed filters rapid repeats; openSettings further requires a logged-in
     * user.
     */
    private fun onSettingsClick(view: View) {
        if (ClickGuard.isClickAllowed()) {
            openSettings()
        }
    }

    /**
     * The view is blocked for one second either way, and the editor opens only when logged in.
     */
    private fun onAvatarClick(view: View) {
        AnalyticsTracker().logProfilFenykepTap()
        view.isClickable = false
        if (UserSession.getInstance().isLoggedIn()) {
            openProfileEditor()
        }
        Handler().postDelayed({ view.isClickable = true }, 1000)
    }

    private fun onLanguageAddClick(view: View) {
        view.isClickable = false
        openAddLanguage()
        Handler().postDelayed({ view.isClickable = true }, 1000)
        AnalyticsTracker().logProfilNyelvHozzaTap()
    }

    private fun onProfileEditClick(view: View) {
        openProfileEditor()
        AnalyticsTracker().logProfilSzemAdatSzerkTap()
    }

    private fun onAchievementAddClick(view: View) {
        openAchievementDialog(view)
    }

    /**
     * Hands the block's current documents to the editor; changes come back through
     * DocumentsChangedEvent, which reloads the list.
     */
    private fun onDocumentsEdit(documents: List<CVDocument>) {
        getMainActivity()?.pushFragment(EditDocumentsFragment.newInstance(documents))
    }

    private fun onHonorAddClick(view: View) {
        openAchievementDialog(view)
    }

    private fun onCvUploadClick(view: View) {
        openDocumentPicker()
    }

    /**
     * Reads the ExpectationEntity that loadExpectations stored in the block's tag; request code 8
     * reloads only the expectations.
     */
    private fun onCvEditClick(binding: FragmentProfileBinding, mainActivity: MainActivity, view: View) {
        val jobPreferences = binding.expectations.tag as ExpectationEntity
        val fragment = EditExpectationsFragment.newInstance(jobPreferences)
        fragment.setTargetFragment(this, 8)
        mainActivity.pushFragment(fragment)
        AnalyticsTracker().logProfilElkepzelSzerkTap()
    }

    private fun onCvGenerateClick(view: View) {
        onCvGenerateClick()
    }

    /**
     * Builds (code, message) pairs: code 0 for an empty profile.lastName, an empty profile.phone,
     * or birthYear and birthMonth both 0; code 2 while education is missing. Null values add
     * nothing, so with no profile bound only the education entry can appear. For example, lastName
     * "" with no education gives two entries, the first with code 0.
     */
    private fun getMissingCvFields(): List<Pair<Int, String>> {
        val firstName: CharSequence? = profile?.lastName
        val lastName: CharSequence? = profile?.phone
        val cityId = profile?.birthYear
        val countyId = profile?.birthMonth
        val errors = ArrayList<Pair<Int, String>>()
        if (firstName != null && firstName.length == 0) {
            errors.add(Pair(0, translate("profile_cvdb_activation_name_not_provided")))
        }
        if (lastName != null && lastName.length == 0) {
            errors.add(Pair(0, translate("profile_cvdb_activation_surname_not_provided")))
        }
        if (cityId != null && cityId == 0 && countyId != null && countyId == 0) {
            errors.add(Pair(0, translate("profile_cvdb_activation_residence_not_provid")))
        }
        if (missingEducation) {
            errors.add(Pair(2, translate("profile_cvdb_activation_education_not_provid")))
        }
        return errors
    }

    /**
     * Waits one second so the reloaded layout has settled before scrolling to the top of the CV
     * block.
     */
    private fun scheduleScrollToCv() {
        val binding = this@ProfileFragment.binding
        Handler().postDelayed({ binding.profileScrollview.scrollTo(0, binding.makeCvBlock.top) }, 1000)
    }

    fun setHideActionButtons(hide: Boolean) {
        hideActionButtons = hide
    }

    /**
     * Stores the notification and reloads; handlePendingEntity acts on it only after the three
     * sections have loaded.
     */
    fun setPendingEntity(entity: PushNotification) {
        pendingEntity = entity
        refreshProfile()
    }

    override fun refresh() {
        refreshProfile()
    }

    /**
     * Consumes the shared reload flag when the tab is shown; unlike reloadIfNeeded, it does not
     * arm the personal-data check.
     */
    override fun onShown() {
        if (needsReload) {
            needsReload = false
            refreshProfile()
        }
    }

    /**
     * Request code 1: a result of Int 1 opens registration from onDataChanged.
     */
    fun openLoginFragment(source: LoginSource) {
        val fragment = LoginFragment()
        fragment.setPageType(source)
        fragment.setTargetFragment(this, 1)
        getMainActivity()?.pushFragment(fragment)
    }

    /**
     * Request code 2: a result of 2 opens login with the APPLY source, and 4 shows the success
     * banner, resets completionAttempts and opens settings.
     */
    fun openRegistration() {
        val fragment = RegistrationFragment()
        fragment.setTargetFragment(this, 2)
        getMainActivity()?.pushFragment(fragment)
    }

    fun openSettings() {
        if (UserSession.getInstance().isLoggedIn()) {
            getMainActivity()?.pushFragment(SettingsFragment())
        }
    }

    fun openProfileSettings() {
        if (UserSession.getInstance().isLoggedIn()) {
            // The profile wizard's start screen (upload a CV or fill in the profile); it resets the wizard's steps itself.
            getMainActivity()?.pushFragment(ProfileIntroFragment())
        }
    }

    /**
     * Unlike onShown, also arms the one-time personal-data check and counts toward the banner
     * limit whenever missing info should be shown.
     */
    fun reloadIfNeeded() {
        if (needsReload) {
            needsReload = false
            needsDataCheck = true
            needsRefresh = true
            if (shouldShowMissingInfo()) {
                completionAttempts++
            }
            refreshProfile()
        }
    }

    /**
     * Applies the current translations to the static texts. The logout text is wrapped in <u> and
     * parsed with Html.fromHtml to underline it.
     */
    override fun onLanguageChanged() {
        super.onLanguageChanged()
        val binding = this@ProfileFragment.binding
        binding.profileMissingAction.text = translate("profile_alert_add_link")
        val personalDataTitle = translate("profile_personal_and_contact_info_category").uppercase(Locale.ROOT)
        binding.contact.setTitle(personalDataTitle)
        binding.toolbar.actionBarTitle.text = translate("profile_head_title")
        binding.introduction.setTitle(translate("profile_introduction_category"))
        binding.emptyProfileQuestion.text = translate("main_page_dont_have_a_profession_profile_question")
        binding.emptyProfileDesc.text = translate("main_page_dont_have_a_profession_profile_text")
        binding.emptyProfileLogin.text = translate("main_page_profile_login_button")
        binding.emptyProfileRegistration.setTitleText(translate("main_page_profile_registration_button"))
        binding.showMoreCvs.text = translate("profile_documents_more_files")
        binding.addHobbyText.text = translate("profile_add_new_hobby_link")
        val logoutText = translate("profile_logout_link")
        binding.logout.text = Html.fromHtml("<u>$logoutText</u>")
        binding.addSkillText.text = translate("profile_add_new_skill_link")
        binding.hobbyTitle.text = translate("profile_personal_interests_category")
        updateCvAvailableTexts()
        binding.skillTitle.text = translate("profile_skills_category")
        binding.makeCvButton.setTitle(translate("profile_take_a_look_button"))
        binding.makeCvOfferText.text = translate("profile_create_downloadable_cv_text")
        binding.uploadCvButton.setTitle(translate("profile_add_document_button"))
        binding.successTitle.text = translate("profile_congratulations")
    }

    /**
     * Uses the default thread mode, so it runs on the posting thread.
     */
    @Subscribe
    fun onAchievementChanged(event: AchievementChangedEvent) {
        loadAchievements()
    }

    /**
     * Handles the picker's result (1423). For file URIs the name comes from the path; for others
     * FileUtils is asked, and a failure is logged and ignored. Only document or image names
     * continue: their bytes go to CVEditFragment, and any other type shows the format dialog.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1423) {
            val mainActivity = getMainActivity()
            if (mainActivity != null && resultCode == Activity.RESULT_OK) {
                val uri = data!!.data!!
                val name: String? = if (uri.scheme != null && uri.scheme!!.equals("file", ignoreCase = true)) {
                    File(uri.path).name
                } else {
                    try {
                        FileUtils.getFileName(uri, mainActivity)
                    } catch (e: Exception) {
                        Logger.errorWithTag("Attach file", "Attach system file", e)
                        null
                    }
                }
                if (name != null) {
                    if (FileTypes.isDocumentFile(name) || FileTypes.isImageFile(name)) {
                        val bytes = FileUtils.readUriBytes(uri)
                        if (bytes != null) {
                            val fragment = CVEditFragment()
                            fragment.fileName = name
                            fragment.fileBytes = bytes
                            mainActivity.pushFragment(fragment)
                        }
                    } else {
                        showDialogByResIds(R.string.dialog_title_info, R.string.application_file_format)
                    }
                }
            }
        }
    }

    /**
     * Already delivered on the main thread, so runOnUiThread runs the reload at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDocumentsChangedEvent(event: DocumentsChangedEvent) {
        getMainActivity()?.runOnUiThread { onDocumentsChanged() }
    }

    /**
     * Replays the upload tap only when a grant was awaited, and clears the flag either way. It
     * uses the default thread mode, so it runs on the posting thread.
     */
    @Subscribe
    fun onExternalStorageReadGrantedEvent(event: ExternalStorageReadGrantedEvent) {
        val binding = this@ProfileFragment.binding
        if (pendingStoragePermission) {
            binding.uploadCvButton.performClick()
        }
        pendingStoragePermission = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginEvent) {
        getMainActivity()?.runOnUiThread { onLoginRefresh() }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutEvent(event: LogoutEvent) {
        getMainActivity()?.runOnUiThread { onLogoutRefresh() }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProfileChangedEvent(event: ProfileChangedEvent) {
        loadProfileData()
    }

    /** A rating sent from a workplace row's wizard: the rows read their rating state again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRatingSubmittedEvent(event: RatingSubmittedEvent) {
        loadProfileData()
    }

    /**
     * Events reach this fragment only between onStart and onStop; anything posted while it is
     * stopped is not delivered here.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * Hides the activation and CV blocks when hideActionButtons was set beforehand, sets up fonts
     * and listeners, then loads the profile and applies the translations. The newInstance argument
     * switches the toolbar to back-button mode.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = this@ProfileFragment.binding
        if (hideActionButtons) {
            binding.topActivationBlock.visibility = View.GONE
            binding.uploadCvButton.visibility = View.GONE
            binding.cvBlock.visibility = View.GONE
            binding.cvTitle.visibility = View.GONE
            binding.makeCvBlock.visibility = View.GONE
            binding.expectations.visibility = View.GONE
        }
        binding.toolbar.actionBarTitle.setOnClickListener { handleDebugTap() }
        binding.profileMissingInfo.typeface = FontRegistry.instance.mediumTypeface
        binding.profileMissingAction.typeface = FontRegistry.instance.boldTypeface
        ViewUtils.styleAsLink(binding.profileMissingAction)
        binding.successTitle.typeface = FontRegistry.instance.boldTypeface
        binding.successDesc.typeface = FontRegistry.instance.mediumTypeface
        binding.emptyProfileQuestion.typeface = FontRegistry.instance.boldTypeface
        binding.emptyProfileDesc.typeface = FontRegistry.instance.mediumTypeface
        binding.emptyProfileLogin.typeface = FontRegistry.instance.boldTypeface
        ViewUtils.styleAsLink(binding.emptyProfileLogin)
        binding.emptyProfileLogin.setOnClickListener { onLoginClick(it) }
        binding.emptyProfileRegistration.setTitle(getString(R.string.empty_profile_registration))
        binding.emptyProfileRegistration.setTextSize(R.dimen.text_size_normal)
        binding.emptyProfileRegistration.setIcon(R.drawable.profil_registericon)
        binding.emptyProfileRegistration.setOnClickListener { openRegistration() }
        binding.toolbar.leftIcon.visibility = View.VISIBLE
        binding.toolbar.leftIcon.setImageBitmap(null)
        binding.toolbar.leftIcon.setOnClickListener { onSettingsClick(it) }
        binding.toolbar.rightIcon.visibility = View.GONE
        binding.profilePicture.setOnClickListener { onAvatarClick(it) }
        binding.name.typeface = FontRegistry.instance.boldTypeface
        binding.email.typeface = FontRegistry.instance.regularTypeface
        binding.contact.setEditListener { onProfileEditClick(it) }
        binding.cvBlock.visibility = View.GONE
        binding.cvBlock.setUpEditButton { documents -> onDocumentsEdit(documents) }
        binding.uploadCvButton.setIcon(R.drawable.ic_upload_cv)
        binding.uploadCvButton.setOnClickListener { onCvUploadClick(it) }
        binding.makeCvOfferText.typeface = FontRegistry.instance.mediumTypeface
        binding.makeCvButton.setIcon(R.drawable.login_eye)
        binding.makeCvBlock.visibility = if (!hideActionButtons) View.VISIBLE else View.GONE
        binding.makeCvButton.setOnClickListener { onCvGenerateClick(it) }
        binding.cvAvailableText.typeface = FontRegistry.instance.mediumTypeface
        binding.cvAvailableText2.typeface = FontRegistry.instance.mediumTypeface
        binding.cvAvailableText.setOnClickListener { onCvAvailableInfoClick(it) }
        binding.cvAvailableText2.setOnClickListener { onCvAvailableInfoClick(it) }
        binding.skillTitle.typeface = FontRegistry.instance.mediumTypeface
        // Both tags start as empty lists, so editors opened before the first load, and
        // onCvGenerateClick, receive a list rather than null.
        binding.skills.setTag(R.id.tag_data, ArrayList<String>())
        ViewUtils.applyClickEffect(binding.addSkillBlock)
        binding.editSkill.setOnClickListener { onSkillsEditClick(binding, it) }
        binding.addSkillBlock.setOnClickListener { onSkillsTapClick(binding, it) }
        view.findViewById<TextView>(R.id.add_skill_text).typeface = FontRegistry.instance.boldTypeface
        binding.hobbyTitle.typeface = FontRegistry.instance.mediumTypeface
        binding.hobbies.setTag(R.id.tag_data, ArrayList<String>())
        ViewUtils.applyClickEffect(binding.addHobbyBlock)
        binding.editHobby.setOnClickListener { onHobbiesEditClick(binding, it) }
        binding.addHobbyBlock.setOnClickListener { onHobbiesAddClick(binding, it) }
        binding.addHobbyText.typeface = FontRegistry.instance.boldTypeface
        binding.cvTitle.typeface = FontRegistry.instance.mediumTypeface
        binding.logout.typeface = FontRegistry.instance.mediumTypeface
        binding.logout.setOnClickListener { onLogoutClick(it) }
        val arguments = arguments
        if (arguments != null && arguments.getBoolean("ProfileFragment://Extra/Data", false)) {
            binding.logout.visibility = View.INVISIBLE
            binding.toolbar.leftIcon.visibility = View.GONE // the toolbar's worded back instead of the bare icon
            binding.toolbar.toolbar.setBackListener { onBackPressedClick(it) }
            binding.toolbar.toolbar.showBackButton()
        }
        refreshProfile()
        onLanguageChanged()
    }

    private fun onTrackScreen() {
        ScreenTracker.getInstance().trackScreen("\u00d6n\u00e9letrajz profil | jobsite.example")
    }

    override fun getScreenshotLabel(): Int {
        return R.string.screenshot_label_profile
    }

    /**
     * A back press first closes the documents block's popup if one is open, and only otherwise
     * goes to the base handling.
     */
    override fun handleBackPress(): Boolean {
        if (binding.cvBlock.dismissPopup()) {
            return true
        }
        return super.handleBackPress()
    }

    /**
     * Sends the results of pushed editors on by request code. For codes 3 to 9 only an Int 5
     * triggers a reload: 3, 4, 5 and 7 reload everything (4 also posts WorkplacesChangedEvent), 6
     * reloads skills, 8 expectations and 9 hobbies.
     */
    override fun onDataChanged(requestCode: Int, result: Any?) {
        super.onDataChanged(requestCode, result)
        when (requestCode) {
            1 -> if (result != null && result is Int) {
                if (result == 1) {
                    openRegistration()
                }
            }
            2 -> if (result != null && result is Int) {
                when (result) {
                    2 -> openLoginFragment(LoginSource.APPLY)
                    4 -> {
                        this@ProfileFragment.binding.registrationSuccessView.visibility = View.VISIBLE
                        completionAttempts = 0
                        openSettings()
                    }
                }
            }
            3 -> if (result != null && result is Int && result == 5) {
                loadProfileData()
            }
            4 -> if (result != null && result is Int && result == 5) {
                loadProfileData()
                EventBus.getDefault().post(WorkplacesChangedEvent())
            }
            5 -> if (result != null && result is Int && result == 5) {
                loadProfileData()
            }
            6 -> if (result != null && result is Int && result == 5) {
                loadSkills()
            }
            7 -> if (result != null && result is Int && result == 5) {
                loadProfileData()
            }
            8 -> if (result != null && result is Int && result == 5) {
                loadExpectations()
            }
            9 -> if (result != null && result is Int && result == 5) {
                loadHobbies()
            }
            // Saves the introduction here; the section reloads whatever status the save returns.
            10 -> if (result != null && result is String) {
                CvApi.saveIntroduction(result).callback(object : ResultCallback {
                    override fun onResult(statusCode: Int, body: Any?) {
                        loadSummary()
                    }
                }).build().post()
            }
        }
    }

    fun shouldHideActionButtons(): Boolean {
        return hideActionButtons
    }
}
