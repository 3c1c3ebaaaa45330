/*
 * Shows a job application screen that applies with the filled-in profile alone. It loads the
 * profile first, then requests the educations, workplaces, language status and languages one after
 * another, and renders each section as its result arrives. The salary input and the premium banner
 * load separately. Each load callback stores its result in a field and calls the matching render
 * method, and each render method starts the next load, so rerunning any step also reruns the steps
 * after it. Editors pushed from the add and edit actions target this fragment, and a matching
 * onDataChanged result reloads the sections.
 */
package app.application

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.account.ParameterCache
import app.attachment.Attachment
import app.apply.JobApplicationApi
import app.applications.ui.ApplicationStatusHelpSheet
import app.cv.sync.CvApi
import app.premium.PremiumWebPageFragment
import app.profile.EditEducationFragment
import app.profile.EditLanguageFragment
import app.profile.EditProfileFragment
import app.profile.EditWorkplaceFragment
import app.profile.ProfileFragment
import app.settings.AuthManager
import app.subscription.PremiumBannerInfos
import app.subscription.PremiumMySubscription
import app.ui.binding.ApplyPamRegisteredBinding
import app.ui.binding.ToolbarBinding
import app.ui.photo.BaseBindingPopupFragment
import app.ui.photo.PhotoPickerFragment
import app.util.FontSpan
import app.util.ViewStyler

import analytics.ResultCallback

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey

import data.premium.PremiumRequests

import hu.dalronor.app.AnalyticsTracker
import hu.dalronor.app.Application
import hu.dalronor.app.FeatureFlags
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.R
import hu.dalronor.app.network.impl.PredictionioCall
import hu.dalronor.app.util.AdActions
import app.candidate.EducationEntity
import app.candidate.LanguageEntity
import app.candidate.ProfileEntity
import app.candidate.WorkplaceEntity
import hu.dalronor.profile.ui.widgets.EmptyExperiencesBlockView
import hu.dalronor.profile.ui.widgets.EmptyLanguagesBlockView
import hu.dalronor.profile.ui.widgets.EmptyProfileBlockView
import hu.dalronor.profile.ui.widgets.LanguageView
import hu.dalronor.profile.ui.widgets.PAMEducationView
import hu.dalronor.profile.ui.widgets.PAMExpandView
import hu.dalronor.profile.ui.widgets.PAMWorkspaceView
import app.search.Article

import java.net.HttpURLConnection
import java.util.ArrayList

import kotlin.math.roundToInt

/**
 * Application screen for applying with the filled-in profile: shows the profile sections,
 * the salary input and the premium banner, and submits the application.
 */
class ApplyPamRegisteredFragment : BaseBindingPopupFragment<ApplyPamRegisteredBinding>() {
    /**
     * Set only by a successful profile request. bindProfile reads it, the workplace editors need
     * it, and the beginner checks compare its city with "Y", so the profile!! calls assume this
     * load has finished.
     */
    private var profile: ProfileEntity? = null
    /**
     * Null until loaded or after a failed load. renderWorkplaces replaces it with a copy sorted by
     * newest createdDate first.
     */
    private var workplaces: List<WorkplaceEntity>? = null
    /**
     * Null until loaded or after a failed load. A null list makes renderLanguages return without
     * drawing rows or updating the missing-sections hint.
     */
    private var languages: MutableList<LanguageEntity>? = null
    /**
     * Set only when the status request succeeds. The value "noLanguages" switches the empty
     * languages block to the translated prefilled text and clears its yellow background, and the
     * value is passed on to the language editor.
     */
    private var languageStatus: String? = null
    /**
     * Sorted in place by renderEducations, newest startDate first, whenever it holds more than one
     * item.
     */
    private var educations: MutableList<EducationEntity>? = null

    /**
     * Once the expand link sets one of these, that section shows all its items on every later
     * render; nothing here resets the flags.
     */
    private var workplacesExpanded = false
    private var languagesExpanded = false
    private var educationsExpanded = false

    /**
     * Rebuilds the educations block from the field and then hands on to loadWorkplaces in both
     * branches. With more than two items and the section collapsed, only indexes 0 and 1 are
     * drawn, followed by a separator and an expand link. For example, five educations show two
     * rows and the link.
     */
    private fun renderEducations() {
        binding.educationsBlock.clearContent()

        // A failed load leaves educations null and returns here, after the block was cleared. It
        // still starts loadWorkplaces, so the workplaces, language status and languages loads
        // that follow in the chain still run.
        val educations = educations ?: return loadWorkplaces()
        if (educations.isEmpty()) {
            val emptyBlock = EmptyProfileBlockView(requireContext())
            emptyBlock.showMessage("Adja hozzá iskoláit, képzéseit!", R.drawable.ic_education_dark)
            binding.educationsBlock.setContentBackgroundIsYellow(true)
            emptyBlock.setTextColor(Color.parseColor("#CC323C50"))
            binding.educationsBlock.addViewWithMargins(emptyBlock)
        } else {
            if (educations.size > 1)
                educations.sortByDescending { it.startDate }

            // Separators go only between drawn rows: first stays true until the first row is
            // added, so no separator comes before it.
            var first = true
            for ((count, education) in educations.withIndex()) {
                if (hasManyEducations && !educationsExpanded && count >= 2)
                    continue

                if (!first)
                    binding.educationsBlock.addSeparator()
                first = false

                val educationView = PAMEducationView(requireContext())
                binding.educationsBlock.addViewWithMargins(educationView)
                educationView.bind(education, educationEditListener, count)
            }

            if (hasManyEducations && !educationsExpanded) {
                val expandView = PAMExpandView(requireContext())
                expandView.setOnClickListener { onExpandEducationsClick(it) }
                binding.educationsBlock.addSeparator()
                binding.educationsBlock.addViewWithMargins(expandView)
            }
        }

        // Because this runs after both branches, expanding educations also reloads the workplaces,
        // the language status and the languages.
        loadWorkplaces()
    }

    /**
     * Each listener is built once per fragment and shared by every row of its section; the row
     * views receive it through bind.
     */
    private val infoClickListener = View.OnClickListener { v -> onInfoClick(v) }
    private val workplaceEditListener = View.OnClickListener { v -> onEditWorkplaceClick(v) }
    private val educationEditListener = View.OnClickListener { v -> onEditEducationClick(v) }
    private val languageEditListener = View.OnClickListener { v -> onEditLanguageClick(v) }

    /**
     * Rebuilds the languages block and is the last step of the load chain, which is why it
     * refreshes the missing-sections hint: educations and workplaces have been loaded by then. A
     * null list returns before the block is cleared, so earlier rows stay on screen. Unlike the
     * other two sections, languages are drawn in the order received, with no sorting.
     */
    private fun renderLanguages() {
        val languages = languages ?: return
        updateMissingSectionsHint()

        binding.languagesBlock.clearContent()
        if (languages.isEmpty()) {
            val view = EmptyLanguagesBlockView(mainActivity!!)
            view.showMessage(
                if (languageStatus == "noLanguages")
                    translate("profile_no_language_skills_input_prefilled")
                else
                    "Adja hozzá nyelvismereteit vagy jelölje meg, hogy nem beszél idegen nyelvet!",
                R.drawable.ic_language_dark
            )
            view.setTextColor(Color.parseColor("#CC323C50"))

            // The empty view's edit button is given the add-language action but kept GONE, so
            // adding goes through the block's add link set in onViewCreated.
            view.findViewById<ImageView>(R.id.edit_language_button).apply {
                setOnClickListener { openAddLanguageDialog() }
                visibility = View.GONE
            }

            // The yellow background is dropped only when languageStatus is "noLanguages".
            binding.languagesBlock.setContentBackgroundIsYellow(languageStatus != "noLanguages")

            binding.languagesBlock.addViewWithMargins(view)
        } else {
            var first = true
            for ((count, language) in languages.withIndex()) {
                if (hasManyLanguages && !languagesExpanded && count >= 2)
                    continue

                if (!first)
                    binding.languagesBlock.addSeparator()
                first = false

                val languageView = LanguageView(mainActivity!!)

                // A non-empty list clears the yellow background that an earlier empty render may
                // have set.
                binding.languagesBlock.setContentBackgroundIsYellow(false)

                binding.languagesBlock.addViewWithMargins(languageView)
                languageView.bind(language, languageEditListener)
                // The title size is forced to 16sp after bind, so it overrides any size the layout
                // or bind applied.
                languageView.findViewById<TextView>(hu.dalronor.app.R.id.title).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            }

            if (hasManyLanguages && !languagesExpanded) {
                val expandView = PAMExpandView(requireContext())
                expandView.setOnClickListener { onExpandLanguagesClick(it) }

                binding.languagesBlock.addSeparator()
                binding.languagesBlock.addViewWithMargins(expandView)
            }
        }
    }

    /**
     * Each add and edit method passes request code 4 to setTargetFragment, the same code
     * onDataChanged checks before reloading. This one returns silently when no main activity is
     * attached.
     */
    private fun openAddEducationDialog() {
        val activity = mainActivity ?: return
        val fragment = EditEducationFragment.newInstance(EducationEntity(""))
        fragment.setTargetFragment(this, 4)
        activity.pushFragment(fragment)
    }

    private fun openAddLanguageDialog() {
        val activity = mainActivity ?: return
        val fragment = EditLanguageFragment.newInstance(LanguageEntity(""), languageStatus)
        fragment.setTargetFragment(this, 4)
        activity.pushFragment(fragment)
    }

    /**
     * Opens the editor only when both an activity and the loaded profile exist. The last argument
     * is true only when the workplaces list was loaded and is empty; a null list gives false.
     */
    private fun openAddWorkplaceDialog() {
        val activity = mainActivity
        val profile = profile

        if (activity != null && profile != null) {
            val fragment = EditWorkplaceFragment.newInstance(WorkplaceEntity(""), profile, workplaces?.isEmpty() == true)
            fragment.setTargetFragment(this, 4)
            activity.pushFragment(fragment)
        }
    }

    /**
     * Rebuilds the workplaces block and then starts loadLanguageStatus. A null list from a failed
     * load returns before that call, so the language status and languages are not requested in
     * that run, and the languages block and missing-sections hint stay as they were.
     */
    private fun renderWorkplaces() {
        val workplaces = workplaces ?: return
        binding.workplacesBlock.clearContent()

        if (workplaces.isEmpty()) {
            val view = EmptyExperiencesBlockView(requireContext())
            // A profile city of "Y" selects the spannable text on a white background with the edit
            // button visible. Any other value shows the add prompt on yellow with the button
            // hidden.
            if (profile?.city == "Y") {
                val text1 = "pályakezdő".uppercase()
                val text2 = "$text1\n\nNem volt még munkahelye"
                val text = SpannableString(text2).apply {
                    val typefaceBold = FontRegistry.Bold
                    val typefaceRegular = FontRegistry.Regular
                    setSpan(FontSpan(typefaceBold), 0, text1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // The bold span covers exactly the uppercased first line. The regular span
                    // starts two characters after it, skipping the two line breaks, and runs to
                    // the end of the text.
                    setSpan(FontSpan(typefaceRegular), text1.length + 2, text2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                view.showSpannableMessage(text, R.drawable.ic_workplace_dark)
                binding.workplacesBlock.setContentBackgroundIsYellow(false)
            } else {
                view.showMessage("Adja hozzá korábbi munkahelyeit vagy jelölje meg, hogy pályakezdő!", R.drawable.ic_workplace_dark)
                binding.workplacesBlock.setContentBackgroundIsYellow(true)
            }
            view.setTextColor(Color.parseColor("#CC323C50"))


            // Tapping anywhere in the empty view opens the add-workplace editor.
            view.setOnClickListener { openAddWorkplaceDialog() }
            view.findViewById<ImageView>(R.id.edit_workplace_button)
                .apply {
                    visibility = if (profile?.city != "Y") View.GONE else View.VISIBLE
                }
            binding.workplacesBlock.addViewWithMargins(view)
        } else {
            // Stores the sorted copy back into the field, so the field and the drawn rows share
            // one order. The sort runs on every render, including after expanding.
            this.workplaces = workplaces.sortedByDescending { it.createdDate }
            var first = true
            for ((count, workplace) in this.workplaces!!.withIndex()) {
                if (hasManyWorkplaces && !workplacesExpanded && count >= 2) continue

                if (!first)
                    binding.workplacesBlock.addSeparator()
                first = false

                val workplaceView = PAMWorkspaceView(requireContext())
                binding.workplacesBlock.addViewWithMargins(workplaceView)
                binding.workplacesBlock.setContentBackgroundIsYellow(false)
                workplaceView.bind(workplace, workplaceEditListener, infoClickListener)
            }

            if (hasManyWorkplaces && !workplacesExpanded) {
                val expandView = PAMExpandView(requireContext())
                expandView.setOnClickListener { onExpandWorkplacesClick(it) }

                binding.workplacesBlock.addSeparator()
                binding.workplacesBlock.addViewWithMargins(expandView)
            }
        }

        // Called after both branches, so expanding workplaces also reloads the language status and
        // the languages.
        loadLanguageStatus()
    }

    /**
     * True for three or more items, the point where a section collapses to two rows plus an expand
     * link; a null list counts as zero. The other two getters follow the same rule.
     */
    val hasManyWorkplaces: Boolean
        get() {
            val workplaces = workplaces
            val size = workplaces?.size ?: 0
            return size > 2
        }

    val hasManyLanguages: Boolean
        get() {
            val languages = languages
            val size = languages?.size ?: 0
            return size > 2
        }

    val hasManyEducations: Boolean
        get() {
            val educations = educations
            val size = educations?.size ?: 0
            return size > 2
        }

    override fun createBinding() = ApplyPamRegisteredBinding.inflate(layoutInflater)

    /**
     * Styles the static texts and the toolbar, hides the title rows of the three section blocks
     * and wires the buttons. It then starts three independent loads: the profile chain, the salary
     * expectation and the premium banner.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        underlineText(binding.howItWorksTitle)

        val toolbarBinding = ToolbarBinding.bind(binding.root.findViewById(R.id.toolbar))
        toolbarBinding.toolbar.showBackButton()
        toolbarBinding.actionBarTitle.visibility = View.GONE
        toolbarBinding.multititleBlock.visibility = View.VISIBLE
        // The toolbar title and subtitle come from the advertisement's category and url, read from
        // the fragment arguments.
        toolbarBinding.actionBarTitleMulti.text = advertisement.category
        toolbarBinding.actionBarSubtitleMulti.text = advertisement.url
        toolbarBinding.actionBarTitleMulti.setTypeface(FontRegistry.Bold)
        toolbarBinding.actionBarSubtitleMulti.setTypeface(FontRegistry.Regular)

        binding.phoneWarningLabel.setTypeface(FontRegistry.mediumTypeface)
        binding.addPhoneButtonTitle.setTypeface(FontRegistry.Bold)
        binding.infoLabel1.setTypeface(FontRegistry.Regular)
        // The bold span uses fixed character offsets 18 to 64 into this literal, so editing the
        // sentence means recomputing them. The same holds for the three spans of the second label.
        val text1 = SpannableString("Erre a hirdetésre csak a kitöltött profiljával tud jelentkezni, önéletrajz csatolása nélkül.").apply {
            setSpan(FontSpan(FontRegistry.Bold), 18, 64, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        binding.infoLabel1.text = text1
        binding.infoLabel2.setTypeface(FontRegistry.Regular)
        val text2 = SpannableString("A jelentkezése a szakmai tapasztalat, nyelvtudás és képzettség adatai alapján lesz összehasonlítva a munkaadó elvárásaival, és ez alapján soroljuk be ígéretes vagy nem ígéretes jelentkezők közé, amit a besorolástól függetlenül mindenképp megkap a munkaadó.").apply {
            setSpan(FontSpan(FontRegistry.Bold), 17, 37, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(FontSpan(FontRegistry.Bold), 38, 48, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(FontSpan(FontRegistry.Bold), 52, 69, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        binding.infoLabel2.text = text2

        binding.languagesBlock.findViewById<LinearLayout>(R.id.title_block).visibility = View.GONE
        binding.educationsBlock.findViewById<LinearLayout>(R.id.title_block).visibility = View.GONE
        binding.workplacesBlock.findViewById<LinearLayout>(R.id.title_block).visibility = View.GONE

        binding.profileButton.setOnClickListener { onHelpClick(it) }
        binding.applyButton.setOnClickListener { onSubmitClick(it) }
        binding.howItWorksButton.setOnClickListener { onTipsClick(it) }

        // The workplace and education links take string resources, while the language link uses
        // translate with a key. Each click goes through a handler that blocks repeat taps for one
        // second.
        binding.workplacesBlock.showAddBlock(getString(R.string.profile_workplace_add)) { onAddWorkplaceButtonClick(it) }
        binding.languagesBlock.showAddBlock(translate("profile_add_new_language_skill_link")) { onAddLanguageButtonClick(it) }
        binding.educationsBlock.showAddBlock(getString(R.string.profile_education_add)) { onAddEducationButtonClick(it) }

        loadProfile()
        bindSalaryInput()
        loadPremiumBanner()
    }

    /**
     * Inside apply, binding resolves to the salary view's own binding, so infoLabel is the label
     * inside the salary view. The input is required only when advertisement.isVisible is true, and
     * loadExpectation runs after both flags are set.
     */
    private fun bindSalaryInput() {
        binding.salaryView.apply {
            required = advertisement.isVisible
            canSaveToProfile = true
            binding.infoLabel.text = translate("application_new_user_net_salary_is_the_amount_text")
            loadExpectation()
        }
    }

    /**
     * The feature flag skips every check and the network post and goes straight to
     * finishApplication. Otherwise three checks run in order: a visible addPhoneView (missing
     * contact data, from bindProfile) shows the warning and scrolls to the photo; an invalid
     * salary scrolls to the salary view; an unchecked consent box opens a dialog. The application
     * is posted only after all three pass.
     */
    private fun submitApplication() {
        if (FeatureFlags.isEpsilonEnabled) {
            finishApplication()
        } else {
            if (binding.addPhoneView.visibility == View.VISIBLE) {
                binding.phoneWarningView.visibility = View.VISIBLE
                binding.scrollView.smoothScrollTo(0, binding.photoImageView.top)
            } else if (!binding.salaryView.validateInput()) {
                binding.scrollView.smoothScrollTo(0, binding.salaryView.top)
            } else {
                // Spaces are removed before parsing, so "350 000" becomes 350000. A decimal such
                // as "12.6" rounds to 13, and empty or unparsable text sends 0.
                val salaryString = binding.salaryView.binding.editText.text.toString().replace(" ", "")
                val salaryNumber = salaryString.toFloatOrNull()
                val salary = if (salaryString.isEmpty() || salaryNumber == null) 0 else salaryNumber.roundToInt()
                if (!binding.privacyCheckbox.isChecked) {
                    showDialog(
                        "Hiányzó adat",
                        "A jelentkezéshez a hozzájárulás elfogadása szükséges!"
                    )
                    return
                }

                // The apply button is hidden while the request runs so it cannot be tapped twice;
                // the callback makes it visible again.
                binding.applyButton.visibility = View.INVISIBLE
                binding.loadingIndicator.visibility = View.VISIBLE
                // The post sends the advertisement, its offset, the session email, an empty
                // string, an empty attachment list and the rounded salary. Offset and email are
                // force-unwrapped, so either being null throws.
                JobApplicationApi
                    .buildAdApplication(advertisement, advertisement.offset!!, AuthManager
                        .session
                        .email!!, "", emptyList<Attachment>().toMutableList(), salary)
                    .setCallback(object : ResultCallback {
                        override fun onResult(result: Int, data: Any?) {
                            // Results that arrive after the fragment is removed are dropped. A
                            // non-OK result only restores the button, and this callback shows no
                            // message; only HTTP 200 finishes the application.
                            if (isAdded && mainActivity != null) {
                                binding.applyButton.visibility = View.VISIBLE
                                binding.loadingIndicator.visibility = View.INVISIBLE

                                if (result == HttpURLConnection.HTTP_OK) finishApplication()
                            }
                        }
                    })
                    .addLanguageParam()
                    .post()
            }
        }
    }

    /**
     * Records an apply event only when a user id exists and ignores its result. It then pops this
     * screen and pushes the success screen in its place. mainActivity!! throws if the fragment is
     * detached.
     */
    private fun finishApplication() {
        val activity = mainActivity!!
        val userId = AuthManager.session.userId
        if (!TextUtils.isEmpty(userId)) {
            PredictionioCall
                .newSaveEventRequest(PredictionioCall.ADV_APPLY, userId!!, advertisement.offset!!)
                .setCallback(object : ResultCallback {
                    override fun onResult(result: Int, data: Any?) {}
                })
                .addLanguageParam()
                .post()
        }

        activity.popBackStack()
        activity.pushFragment(SuccessWithProfileFragment.create(advertisement, false))
    }

    /**
     * Fills the contact card and decides whether the missing-data box shows; submitApplication
     * later checks that box's visibility to block sending. The name line joins profile.phone and
     * profile.lastName, and profile.firstName is loaded as the photo.
     */
    private fun bindProfile(profile: ProfileEntity) {

        binding.nameLabel.text = profile.phone + " " + profile.lastName
        binding.emailLabel.text = AuthManager.session.email

        if (!TextUtils.isEmpty(profile.mobile)) {
            binding.phoneLabel.text = profile.mobile
            binding.phoneLabel.visibility = View.VISIBLE
        } else {
            binding.phoneLabel.text = ""
            binding.phoneLabel.visibility = View.GONE
        }

        // Two parallel lists: the long forms build the warning sentence and the short forms build
        // the button title, so every added item must go into both.
        val missingList = ArrayList<String>()
        val missingListShort = ArrayList<String>()
        if (TextUtils.isEmpty(profile.mobile)) {
            missingList.add("telefonszámát")
            missingListShort.add("telefonszám")
        }
        // The residence check depends on which field is set. A non-null birthYear must be positive
        // and resolve through ParameterCache.getCityWithBP2. Otherwise birthMonth must be non-zero
        // and resolve through ParameterCache.getCountry, with null mapped to -1. Any failed lookup
        // adds the same residence item.
        if (profile.birthYear != null) {
            if (profile.birthYear!! <= 0 || ParameterCache.getCityWithBP2(profile.birthYear!!) == null) {
                missingList.add("lakóhelyét")
                missingListShort.add("lakóhely")
            }
        } else if (profile.birthMonth == 0) {
            missingList.add("lakóhelyét")
            missingListShort.add("lakóhely")
        } else {
            val country = ParameterCache.getCountry(profile.birthMonth ?: -1)
            if (country == null) {
                missingList.add("lakóhelyét")
                missingListShort.add("lakóhely")
            }
        }

        // Example with both items missing: the long forms are joined with " és a " into the
        // warning sentence. On the button, the capitalised first short form, " és ", the second
        // short form and then " megadása" form the title. Only the first short item is
        // capitalised, by removing it and reinserting the capitalised copy.
        if (!missingList.isEmpty()) {
            var missingString: String
            val headLetter = missingListShort.first()
            missingListShort.removeAt(0)
            missingListShort.add(0, headLetter.capitalize())
            missingString = missingList.joinToString(" és a ")
            missingString = "A jelentkezéshez adja meg a $missingString!"
            binding.phoneWarningLabel.text = missingString

            missingString = missingListShort.joinToString(" és ")
            missingString += " megadása"
            binding.addPhoneButtonTitle.text = missingString

            binding.addPhoneView.visibility = View.VISIBLE
        } else {
            binding.addPhoneView.visibility = View.GONE
            binding.phoneWarningView.visibility = View.GONE
        }

        // A value containing "null" counts as absent and shows the placeholder. Both caches are
        // skipped and the signature is the current time, so every bind downloads the photo again,
        // for example after the profile editor reloads the profile.
        if (!TextUtils.isEmpty(profile.firstName) &&
            profile.firstName?.contains("null") != true &&
            context != null
        ) {
            Glide
                .with(requireContext())
                .load(profile.firstName)
                .apply(RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.profile_placeholder)
                    .error(R.drawable.profile_placeholder)
                    .fallback(R.drawable.profile_placeholder))
                .signature(ObjectKey(System.currentTimeMillis().toString()))
                .into(binding.photoImageView)
        } else {
            binding.photoImageView.setImageResource(R.drawable.profile_placeholder)
        }

        // Tapping the missing-data box opens the profile editor through onApplyClick.
        binding.addPhoneView.setOnClickListener { onApplyClick(it) }
    }

    private fun onTipsClick(view: View) {
        val fragment = ApplicationStatusHelpSheet()
        val sheet = TypefaceFragment()
        sheet.show(Application.instance.mainActivity!!.supportFragmentManager, fragment.tag)
    }

    /**
     * Appends an info icon and the info button's text to the banner title and makes both tappable
     * to show a tooltip. If the drawable cannot be loaded, the title shows the sentence alone with
     * no tap target.
     */
    private fun bindPremiumBannerText() {
        val infoLabelView = binding.premiumBannerTitle
        val fullText = "Jelentkezés előtt megnézheti, hogy megfelel-e a munkaadó elvárásainak a profilja alapján. "
        val content = SpannableStringBuilder(fullText)
        val icon = ContextCompat.getDrawable(requireContext(), R.drawable.pam_premium_info_circle)
        if (icon != null) {
            icon.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)
            val desc = infoLabelView.paint.fontMetrics.descent
            val span = ImageSpan(icon, ImageSpan.ALIGN_BASELINE)
            // The trailing no-break space is the one character the icon replaces; the info button's word
            // follows it. The click span covers the icon and the word, whose no-break spaces keep
            // them on one line.
            content.append("\u00A0")
            val imageEnd = content.length
            val imageStart = imageEnd - 1
            content.append("\u00A0" + getString(R.string.company_info_button).replace(' ', '\u00A0'))
            val clickSpan2 = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    ViewStyler.showTooltip(infoLabelView, "A szakmai tapasztalat megfelelését a Workly Toborzási szakértője végzi, így az eredményt pár napon belül kapja meg.")
                }
            }
            // LinkMovementMethod is what delivers taps to the ClickableSpan; without it the span
            // would draw but never fire.
            infoLabelView.movementMethod = LinkMovementMethod.getInstance()
            // If the sentence has n characters, the no-break space at index n carries the image.
            // The click span runs from n to the end, covering the icon, the second no-break space
            // and the button word.
            content.setSpan(span, imageStart, imageEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            content.setSpan(clickSpan2, imageStart, content.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        infoLabelView.text = content
    }

    /**
     * Called once with nulls when loading starts and again with the results; the isAdded check
     * drops late answers. The banner is visible only with an active premium subscription. The
     * title styling runs before the null check, so the title is set up even when no banner info
     * arrives.
     */
    private fun bindPremiumBanner(bannerInfo: PremiumBannerInfos?, mySubscription: PremiumMySubscription?) {
        if (!isAdded) return // skip result when fragment is removed (closed before the answer)
        binding.premiumBannerView.visibility = if (mySubscription != null && mySubscription.isPremiumActive)
            View.VISIBLE
        else
            View.GONE

        bindPremiumBannerText()
        binding.premiumBannerMessage.setTypeface(FontRegistry.mediumTypeface)
        binding.premiumBannerButton.setTypeface(FontRegistry.Bold)
        underlineText(binding.premiumBannerButton)

        if (bannerInfo == null) return

        var showNoBanner = false
        // Three cases follow. If the info was already revealed, the notice, the button and the
        // tick show. If it was not revealed and the count is zero, the limit message shows and the
        // button is hidden. Otherwise the remaining count is shown in bold; for example, a count
        // of 3 is wrapped in b tags.
        val isNewListing = !bannerInfo.ppInfoShown && bannerInfo.count == 0
        if (bannerInfo.ppInfoShown) {
            binding.premiumBannerMessage.text = Html.fromHtml("Ezt az állást korábban már felfedte.")
            binding.premiumBannerButton.visibility = View.VISIBLE
            showNoBanner = true
        } else if (isNewListing) {
            binding.premiumBannerMessage.text = Html.fromHtml("A mai napon már nem tud több álláshirdetésről jelentkezési statisztikát felfedni. Próbálja meg holnap!")
            binding.premiumBannerButton.visibility = View.GONE
        } else {
            binding.premiumBannerMessage.text = Html.fromHtml("Ma még <b>" + bannerInfo.count + "</b> lehetősége maradt.")
            binding.premiumBannerButton.visibility = View.VISIBLE
        }

        binding.premiumBannerTick.visibility = if (showNoBanner) View.VISIBLE else View.GONE

        // The button listener is set only when a statistics URL exists; a click opens that page.
        if (bannerInfo.statisticsUrl.isNotEmpty())
            binding.premiumBannerButton.setOnClickListener { onPremiumButtonClick(bannerInfo) }
    }

    /**
     * First step of the load chain. Only an HTTP 200 carrying a ProfileEntity binds the profile
     * and starts loadEducations; any other result leaves the screen as it was and loads nothing
     * more. This also reruns when the profile editor is dismissed.
     */
    private fun loadProfile() {
        CvApi.getProfile()
            .setCallback(object: ResultCallback {
                override fun onResult(result: Int, data: Any?) {
                    if (result == HttpURLConnection.HTTP_OK && data is ProfileEntity) {
                        if (!isAdded) return // skip result when fragment is removed
                        profile = data
                        bindProfile(profile!!)

                        loadEducations()
                    }
                }
            })
            .addLanguageParam()
            .get()
    }

    private fun loadLanguages() {
        CvApi.getLanguages()
            .setCallback(object : ResultCallback {
                override fun onResult(result: Int, data: Any?) {
                    if (!isAdded) return // skip result when fragment is removed
                    // A non-OK result sets the list to null, which renderLanguages treats as
                    // nothing to draw. The unchecked cast assumes the success data is a mutable
                    // list.
                    languages = if (result == HttpURLConnection.HTTP_OK) data as MutableList<LanguageEntity> else null
                    renderLanguages()
                }
            })
            .addLanguageParam()
            .get()
    }

    private fun loadLanguageStatus() {
        CvApi.getLangState()
            .setCallback(object : ResultCallback {
                override fun onResult(result: Int, data: Any?) {
                    if (!isAdded) return // skip result when fragment is removed
                    // A failed status request keeps the previous status, and the chain continues
                    // to the languages either way.
                    if (result == HttpURLConnection.HTTP_OK) languageStatus = data as? String
                    loadLanguages()
                }
            })
            .addLanguageParam()
            .get()
    }

    /**
     * Stores null on failure and always calls its render method, which then decides whether the
     * chain continues.
     */
    private fun loadEducations() {
        CvApi.getEducationList()
            .setCallback(object : ResultCallback {
                override fun onResult(result: Int, data: Any?) {
                    if (!isAdded) return // skip result when fragment is removed
                    educations = if (result == HttpURLConnection.HTTP_OK) data as MutableList<EducationEntity> else null
                    renderEducations()
                }
            })
            .addLanguageParam()
            .get()
    }

    /**
     * Same pattern as loadEducations. renderWorkplaces stops the chain when this stores null.
     */
    private fun loadWorkplaces() {
        CvApi.getWorkplaces()
            .setCallback(object : ResultCallback {
                override fun onResult(result: Int, data: Any?) {
                    if (!isAdded) return // skip result when fragment is removed
                    workplaces = if (result == HttpURLConnection.HTTP_OK) data as MutableList<WorkplaceEntity> else null
                    renderWorkplaces()
                }
            })
            .addLanguageParam()
            .get()
    }

    /**
     * The first call hides the banner until answers arrive. Banner info is requested only after
     * the subscription request returns a PremiumMySubscription. Any other answer at either step
     * binds nulls, which keeps the banner hidden.
     */
    private fun loadPremiumBanner() {
        bindPremiumBanner(null, null)
        PremiumRequests.mySubscription()
            // as the others tab asks it: a non-subscriber's 403 shows no error dialog
            .apply { setHidden422Listener(true) }
            .setCallback(object : ResultCallback {
                override fun onResult(result: Int, data: Any?) {
                    if (data is PremiumMySubscription) {
                        val mySubscription = data
                        PremiumRequests.bannerInfo(advertisement)
                            .setCallback(object : ResultCallback {
                                override fun onResult(result: Int, data: Any?) {
                                    if (data is PremiumBannerInfos) bindPremiumBanner(data, mySubscription)
                                    else bindPremiumBanner(null, null)
                                }
                            })
                            .addLanguageParam()
                            .get()
                    } else bindPremiumBanner(null, null)
                }
            })
            .addLanguageParam()
            .get()
    }

    /**
     * Pushes the full profile screen with its action buttons hidden.
     */
    private fun onHelpClick(view: View) {
        Application.instance.mainActivity!!.pushFragment(ProfileFragment.newInstance().apply { setHideActionButtons(true) })
    }

    /**
     * Each expand handler sets its flag and redraws. Because each render starts the next load, the
     * later sections are fetched again.
     */
    private fun onExpandWorkplacesClick(view: View) {
        workplacesExpanded = true
        renderWorkplaces()
    }

    private fun onExpandLanguagesClick(view: View) {
        languagesExpanded = true
        renderLanguages()
    }

    private fun onExpandEducationsClick(view: View) {
        educationsExpanded = true
        renderEducations()
    }

    private fun onEditWorkplaceClick(v: View) {
        AnalyticsTracker().logProfilSzakmaitapSzerkTap()

        // Reads the entity from the view's tag_data tag; the cast throws if the tag holds anything
        // else.
        val workplace = v.getTag(R.id.tag_data) as WorkplaceEntity
        mainActivity?.let { activity ->
            val fragment = EditWorkplaceFragment.newInstance(workplace, profile!!, workplaces?.isEmpty() == true)
            fragment.setTargetFragment(this, 4)
            activity.pushFragment(fragment)
        }
    }

    private fun onEditLanguageClick(v: View) {
        AnalyticsTracker().logProfilNyelvSzerkTap()

        val language = v.getTag(R.id.tag_data) as LanguageEntity
        mainActivity?.let { activity ->
            val fragment = EditLanguageFragment.newInstance(language, languageStatus)
            fragment.setTargetFragment(this, 4)
            activity.pushFragment(fragment)
        }
    }

    private fun onEditEducationClick(v: View) {
        val education = v.getTag(R.id.tag_data) as EducationEntity
        mainActivity?.let { activity ->
            val fragment = EditEducationFragment.newInstance(education)
            fragment.setTargetFragment(this, 4)
            activity.pushFragment(fragment)
        }
    }

    /**
     * A tag of true opens the default screen. Otherwise tag_extra_data must hold a numeric string,
     * which is parsed to an int for the rating info; a non-numeric value throws.
     */
    private fun onInfoClick(v: View) {
        AnalyticsTracker().logProfilCegErtekelemTap()

        mainActivity?.let { activity ->
            val isDismiss = v.tag
            if (isDismiss is Boolean && isDismiss) activity.showDefaultFragment()
            else {
                val id = v.getTag(R.id.tag_extra_data) as String
                AdActions.showRateInfo(activity.layoutInflater, v.context, Integer.parseInt(id))
            }
        }
    }

    private fun onSubmitClick(view: View) {
        submitApplication()
    }

    /**
     * The add link is disabled for 1000 ms after a tap, so a quick double tap pushes one editor,
     * not two. The re-enable runs through a Handler on the current thread.
     */
    private fun onAddEducationButtonClick(it: View) {
        it.isClickable = false
        openAddEducationDialog()
        Handler().postDelayed({ it.isClickable = true }, 1000)
    }

    private fun onAddLanguageButtonClick(it: View) {
        it.isClickable = false
        openAddLanguageDialog()
        Handler().postDelayed({ it.isClickable = true }, 1000)
    }

    private fun onAddWorkplaceButtonClick(it: View) {
        it.isClickable = false
        openAddWorkplaceDialog()
        Handler().postDelayed({ it.isClickable = true }, 1000)
    }

    /**
     * Opens the profile editor with request code 7; its dismiss action reloads the profile, which
     * reruns bindProfile and the whole section chain. profile!! throws if the profile has not
     * loaded, but the box that calls this is only set up by bindProfile.
     */
    private fun onApplyClick(view: View) {
        val fragment = EditProfileFragment.newInstance(profile!!)
        fragment.setDismissAction { loadProfile() }
        fragment.setTargetFragment(this, 7)
        mainActivity?.pushFragment(fragment)
    }

    /**
     * Opens the statistics page with the platform query appended. The page's found-job action
     * opens a second page at foundJobUrl with foundJobEnabled set.
     */
    private fun onPremiumButtonClick(bannerInfo: PremiumBannerInfos) {
        PremiumWebPageFragment().apply {
            url = bannerInfo.statisticsUrl + "?platform=android"
            onFoundJobClicked = {
                openPremiumPage(bannerInfo)
            }
        }.also {
            Application.instance.mainActivity!!.pushFragment(it)
        }
    }

    /**
     * Only result 4 with data 5 triggers a reload. The three loads start in parallel, and each
     * render starts the loads after it, so workplaces and languages can be fetched more than once.
     */
    override fun onDataChanged(result: Int, data: Any?) {
        super.onDataChanged(result, data)

        when {
            result == 4 && data != null && data is Int &&
                    data == 5 -> {
                loadWorkplaces()
                loadLanguageStatus()
                loadEducations()
            }
        }
    }

    /**
     * Collects the empty sections, treating a null list as unknown rather than empty, and skips
     * workplaces when the profile city is "Y". Example: empty languages and educations give the
     * plural title with both names joined by a comma, while a single missing section picks its own
     * title and message.
     */
    private fun updateMissingSectionsHint() {
        val languages = languages
        val workplaces = workplaces
        val educations = educations
        val missingSectionList = ArrayList<String>()

        val isBeginner = profile?.city == "Y"

        if (workplaces != null && workplaces.isEmpty() && !isBeginner)
            missingSectionList.add("szakmai tapasztalat")

        if (languages != null && languages.isEmpty())
            missingSectionList.add("nyelvtudás")

        if (educations != null && educations.isEmpty())
            missingSectionList.add("képzettség")

        if (missingSectionList.isEmpty()) {
            binding.missingWarningView.visibility = View.GONE
            return
        } else if (missingSectionList.size > 1) {
            binding.missingWarningView.visibility = View.VISIBLE
            binding.missingWarningTitle.text = "Kérjük, adja meg az alábbi adatokat: ${missingSectionList.joinToString(", ")}"
            binding.missingWarningMessage.text = "Ezeket vesszük figyelembe az elvárások összehasonlításánál, ha nem adja meg, sajnos nem tudjuk az ígéretes jelöltek közé sorolni."
        } else {
            binding.missingWarningView.visibility = View.VISIBLE
            when (missingSectionList.first()) {
                "szakmai tapasztalat" -> binding.missingWarningTitle.text = "Kérjük, adja meg a szakmai tapasztalatait!"
                "nyelvtudás" -> binding.missingWarningTitle.text = "Kérjük, adja meg a nyelvtudását!"
                "képzettség" -> binding.missingWarningTitle.text = "Kérjük, adja meg a képzettségét!"
            }
            binding.missingWarningMessage.text = "Ezt is figyelembe vesszük az előszűrésnél, ha nem adja meg, sajnos nem tudjuk az ígéretes jelöltek közé sorolni."
        }
    }

    /**
     * Read from the arguments on every access. newInstance must store it under this same key, and
     * requireArguments throws if the fragment was created without arguments.
     */
    val advertisement: Article
        get() = requireArguments().getSerializable("ApplicationFragment://Extra/Data") as Article

    private fun openPremiumPage(bannerInfo: PremiumBannerInfos) {
        PremiumWebPageFragment().apply {
            foundJobEnabled = true
            url = bannerInfo.foundJobUrl + "?platform=android"
        }.also {
            Application.instance.mainActivity!!.pushFragment(it)
        }
    }

    /**
     * Builds the fragment with the advertisement that the advertisement getter later reads back.
     */
    companion object {
        fun newInstance(advertisement: Article): ApplyPamRegisteredFragment {
            val args = Bundle()
            args.putSerializable("ApplicationFragment://Extra/Data", advertisement)
            val fragment = ApplyPamRegisteredFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
