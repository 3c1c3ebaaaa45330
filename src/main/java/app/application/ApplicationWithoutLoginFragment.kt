/*
 * Lets a user who is not logged in apply to a job advertisement. The screen collects a name,
 * email, phone, location, salary, CV attachments, an optional cover letter and consent checkboxes,
 * then validates them in a fixed order. When validation passes, it asks the server whether the
 * email is already registered. A registered email opens an inline login dialog. Otherwise it posts
 * a combined registration and application, confirms the email, optionally saves the salary, and
 * replaces this screen with a success screen. The chosen location is kept as a tag on the location
 * view under R.id.tag_data, and several steps read it from there. EventBus delivers location and
 * permission events only between onStart and onStop.
 */
package app.application

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Annotation
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import analytics.ApiEndpoints
import analytics.AnalyticsTracker
import analytics.EventLogger
import analytics.ResultCallback
import app.account.ParameterCache
import app.account.Rating
import app.account.ShareSettings
import app.account.UserAccount
import advertisement.AdvertisementApi
import app.apply.JobApplicationApi
import app.cv.sync.CvApi
import app.download.Logger
import app.login.ForgottenPasswordFragment
import app.login.LoginFragment
import app.login.RatingSource
import app.login.RegistrationFragment
import app.profile.CVEditFragment
import app.settings.ExternalStorageReadGrantedEvent
import hu.dalronor.app.event.LocationArrivedEvent
import hu.dalronor.app.event.LocationRequestEvent
import app.settings.UserSession
import app.ui.binding.ApplicationWithoutLoginBinding
import app.util.AppUtils
import app.util.DeviceUtils
import app.util.EmailValidator
import app.util.FontSpan
import app.util.LocalizedText
import app.util.ParameterUtil
import app.util.ViewStyler
import hu.dalronor.app.MainActivity
import hu.dalronor.app.R
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.network.impl.PredictionioCall
import app.ui.photo.BaseBindingPopupFragment
import app.ui.photo.PhotoPickerFragment
import app.ui.photo.LinkHelper
import hu.dalronor.app.ui.widgets.ItemPopupAdapter
import hu.dalronor.app.util.AdActions
import hu.dalronor.app.util.LinkSpan
import app.attachment.Attachment
import hu.dalronor.apply.ui.widgets.CVBlockView
import app.search.Article
import java.io.File
import java.net.HttpURLConnection
import kotlin.math.roundToInt
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ApplicationWithoutLoginFragment : BaseBindingPopupFragment<ApplicationWithoutLoginBinding>() {

    /**
     * Assigned in setupLocationField during onViewCreated, so it must exist before
     * resetLocationField runs. resetLocationField detaches it around its own setText calls so that
     * rewriting the text does not rerun the search.
     */
    private lateinit var locationWatcher: TextWatcher

    /**
     * When true, the next ExternalStorageReadGrantedEvent replays a tap on the upload button. It
     * is cleared after every such event, whether or not it was set.
     */
    private var pendingAttachClick = false

    /**
     * Becomes true once the registration request returns HTTP OK. While it is false, leaving
     * through back logs an unfinished application.
     */
    private var loginCompleted = false

    /**
     * Holds the email text from the moment the email field gains focus.
     */
    private var lastEmail = ""

    /**
     * Set through setPhoneNumber. When it is non-empty, the phone hint switches to the mandatory
     * wording and onApplyClick enforces a minimum length on the phone field. It is also passed to
     * the analytics events.
     */
    private var phoneNumber: String? = null

    /**
     * Set only by the location button and cleared by the first LocationArrivedEvent that follows,
     * so location events that this screen did not request are ignored.
     */
    private var awaitingLocation = false

    override fun createBinding(): ApplicationWithoutLoginBinding {
        return ApplicationWithoutLoginBinding.inflate(layoutInflater)
    }

    /**
     * The value is read when the hint is set in onViewCreated and again at apply time, so it
     * should be set before the view is created for the hint to match.
     */
    fun setPhoneNumber(number: String?) {
        phoneNumber = number
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the document picker result is handled here. Every other request code falls through
        // after the super call.
        super.onActivityResult(requestCode, resultCode, data)
        // 141: result of the document picker opened by openFilePicker
        if (requestCode == 141) {
            val activity = mainActivity ?: return
            if (resultCode != Activity.RESULT_OK) return
            // A RESULT_OK reply from the picker is taken to carry a URI.
            val uri = data!!.data!!
            val uriSchema = uri.scheme
            // Non-file URIs, such as content URIs, get their display name from DeviceUtils. A file
            // URI uses the last segment of its path. A lookup failure is logged and becomes a null
            // name, which ends the handling without any message.
            val fileName = if (uriSchema == null || !uriSchema.equals("file", true)) {
                try {
                    DeviceUtils.getFileName(uri, activity)
                } catch (e: Exception) {
                    Logger.errorWithTag("Attach file", "Attach system file", e)
                    null
                }
            } else {
                File(uri.path).name
            }
            if (fileName == null) return

            // Only names that AppUtils accepts as documents are read. Any other file shows an info
            // dialog.
            if (AppUtils.isDocumentFile(fileName)) {
                val bytes = DeviceUtils.readUriBytes(uri)
                if (bytes != null) {
                    val attachment = Attachment()
                    attachment.name = fileName
                    attachment.uri = uri.toString()
                    // Size is whole kilobytes by integer division: 2,560 bytes gives "2 KB", and
                    // anything under 1,024 bytes gives "0 KB".
                    attachment.size = (bytes.size / 1024).toString() + " KB"
                    attachment.bytes = bytes
                    // The edit fragment is targeted with request code 16. Its result comes back
                    // through onDataChanged, which adds the attachment to the CV block.
                    val editFragment = CVEditFragment.newInstanceFromAttachment(attachment)
                    editFragment.setTargetFragment(this, 16)
                    mainActivity?.pushFragment(editFragment)
                }
            } else {
                showDialogByResIds(R.string.dialog_title_info, R.string.application_file_format)
            }
        }
    }

    @Subscribe
    fun onExternalStorageReadGrantedEvent(event: ExternalStorageReadGrantedEvent) {
        // Replays the attach tap only if one was pending. The flag is then reset so a later grant
        // does not trigger another click.
        if (pendingAttachClick) {
            binding.uploadCvButton.performClick()
        }
        pendingAttachClick = false
    }

    @Subscribe
    fun onLocationArrived(event: LocationArrivedEvent) {
        // Clearing the flag first means only the first arriving event is used per button tap.
        if (awaitingLocation) {
            awaitingLocation = false
            if (event.addresses.isNotEmpty()) {
                // ParameterUtil turns the event into a Rating. Storing it in the tag is what the
                // apply validation and sendApplicationRequest later read as the place.
                val rating = ParameterUtil.findByAddress(event)
                if (rating != null) {
                    binding.location.setText(rating.title)
                    binding.location.setTag(R.id.tag_data, rating)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop, so both subscribers only fire while the fragment is
        // started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun getTypeName(): String {
        // This label is also passed to AdActions.trackProductView in onViewCreated.
        return "Apply with new user"
    }

    override fun getScreenshotLabel(): Int {
        return R.string.screenshot_label_application
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // mPopup is created before bindAdvertisement because the location watcher and
        // resetLocationField both dismiss it. bindClickListeners runs after bindAdvertisement and
        // also configures the salary field.
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.toolbar.hideProgress()
        mPopup = PopupWindow(view)
        applyTypefaces()
        bindAdvertisement()
        bindClickListeners()
        EventLogger.getInstance().logAddToCart(mainActivity)
        val advertisement = advertisement
        AdActions.trackProductView(advertisement, getTypeName())
        // For an already logged-in session, a prediction report for the advertisement's offset is
        // posted and its result is ignored.
        if (UserSession.AuthManagerCompanion.getSession().isLoggedIn) {
            val offset = advertisement.offset!!
            JobApplicationApi.buildPredictionReport(offset)
                .setCallback(object : ResultCallback {
                    override fun onResult(code: Int, `object`: Any?) {}
                }).build().post()
        }
        // Cached advertisements fetch their detail. A success reveals the third-party consent
        // block, which onApplyClick then requires to be accepted.
        if (advertisement.isCached) {
            checkApplicationStatus()
        }
    }

    override fun handleBackPress(): Boolean {
        // Returning true consumes the back press when the CV block closed an open popup, so the
        // screen stays open.
        if (binding.cvBlock.dismissPopup()) return true
        // Backing out before a successful registration logs an unfinished application with the
        // phone value, the offset and the headline. Once the back press is not consumed, the base
        // class handles it.
        if (!loginCompleted) {
            mainActivity?.let {
                val advertisement = advertisement
                val eventLogger = EventLogger.getInstance()
                val offset = advertisement.offset!!
                eventLogger.logApplicationUnfinished(it, phoneNumber, offset, advertisement.headline)
            }
        }
        return super.handleBackPress()
    }

    /**
     * Deserialized from the arguments on every access, so the fragment must be created through
     * newInstance.
     */
    val advertisement: Article
        get() = requireArguments().getSerializable(EXTRA_DATA) as Article

    override fun onDataChanged(requestCode: Int, data: Any?) {
        super.onDataChanged(requestCode, data)
        // Code 1 comes from the LoginFragment opened by openLoginSheet, code 2 from the
        // RegistrationFragment opened by openSupportDialog, and code 16 from the CV edit screen.
        when (requestCode) {
            1 -> if (data is Int) {
                val button = data
                // From the login screen, button 1 opens registration. Button 3 closes this screen
                // and passes 2 to the target fragment, which must be a PhotoPickerFragment for the
                // cast to hold.
                if (button == 1) {
                    openSupportDialog()
                } else if (button == 3) {
                    mainActivity?.onBackPressed()
                    (targetFragment as PhotoPickerFragment).onDataChanged(targetRequestCode, 2)
                }
            }
            2 -> if (data is Int) {
                val button = data
                // From the registration screen, button 2 returns to the login sheet. Button 4
                // closes this screen and notifies the PhotoPickerFragment target the same way as
                // code 1.
                if (button == 2) {
                    openLoginSheet(RatingSource.APPLY)
                } else if (button == 4) {
                    mainActivity?.onBackPressed()
                    (targetFragment as PhotoPickerFragment).onDataChanged(targetRequestCode, 2)
                }
            }
            16 -> {
                // The CV edit result for code 16 is taken to be an Attachment.
                val cvView: CVBlockView? = binding.cvBlock
                if (cvView != null) {
                    cvView.addFromAttachment(data as Attachment)
                }
            }
            else -> {}
        }
    }

    /**
     * Returns the value given to setPhoneNumber, not the text in the phone field.
     */
    val phone: String?
        get() = phoneNumber

    /**
     * Three policy texts are built. The first two also get a "what it means" link that opens a
     * modal. The term lists are then cleared and refilled with other phrasings for the apply
     * description, because terms are matched by exact substring against each translated text.
     */
    private fun setupPolicyTexts() {
        val usagePolicyLink = mutableListOf("Terms of Use", "Felhasználási Feltételeket")
        val privacyPolicyLink = mutableListOf("Privacy Policy", "Adatkezelési Tájékoztatót")
        var policyText = binding.privacyDesc
        setLinkedPolicyText(
            policyText, "application_new_user_i_accept_the_terms_of_use_checkbox",
            "application_new_user_terms_of_use_what_it_means_link",
            "application_new_user_by_applying_i_consent_modal",
            usagePolicyLink, privacyPolicyLink
        )
        policyText = binding.marketingDesc
        setLinkedPolicyText(
            policyText,
            "application_new_user_i_consent_to_profession_checkbox",
            "application_new_user_edm_what_it_means_link",
            "application_new_user_edm_modal",
            usagePolicyLink,
            privacyPolicyLink
        )
        usagePolicyLink.clear()
        usagePolicyLink.add("Terms of Use")
        usagePolicyLink.add("Felhasználási Feltételek")
        privacyPolicyLink.clear()
        privacyPolicyLink.add("Privacy Notice")
        privacyPolicyLink.add("Adatkezelési Tájékoztató")
        policyText = binding.applyDesc
        setLinkedPolicyText(
            policyText,
            "application_new_user_by_pressiong_the_application_text",
            null,
            null,
            usagePolicyLink,
            privacyPolicyLink
        )
    }

    private fun setLinkedPolicyText(
        view: TextView,
        policyTextKey: String,
        meansLinkKey: String?,
        meansText: String?,
        usagePolicyTerms: List<String>,
        privacyPolicyTerms: List<String>
    ) {
        // Both keys are translated now. meansText stays a key and is only translated when its link
        // is tapped.
        var policyText = translate(policyTextKey)
        // A null or empty link translation adds no blank-line suffix and no it_means link.
        val policyMeansText = meansLinkKey?.let { translate(it) } ?: ""
        if (policyMeansText.isNotEmpty()) policyText += "\n\n$policyMeansText"
        val linkedText = SpannableString(policyText)
        // All matches of every term are annotated first. The loop below then turns each annotation
        // into its link and font spans.
        for (term in usagePolicyTerms) {
            linkifySpans(policyText, linkedText, "name", "usage_policy", term)
        }
        for (term in privacyPolicyTerms) {
            linkifySpans(policyText, linkedText, "name", "privacy_policy", term)
        }
        if (policyMeansText.isNotEmpty()) {
            linkifySpans(policyText, linkedText, "name", "it_means", policyMeansText)
        }
        // Every annotation, including overlapping ones from different terms, gets its own link
        // span and font span.
        val annotations = linkedText.getSpans(0, linkedText.length, Annotation::class.java)
        for (annotation in annotations) {
            val start = linkedText.getSpanStart(annotation)
            val end = linkedText.getSpanEnd(annotation)
            var typeface: Typeface = FontRegistry.Bold
            when (annotation.value) {
                "usage_policy" -> {
                    linkedText.setSpan(
                        LinkSpan(
                            ApiEndpoints.getContractUrl()
                        ) { url: String -> onUsagePolicyLink(url) },
                        start,
                        end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // Policy links use the regular typeface, while the it_means link is bold and
                    // coloured buttonBlue.
                    typeface = FontRegistry.regularTypeface
                }

                "privacy_policy" -> {
                    linkedText.setSpan(
                        LinkSpan(
                            ApiEndpoints.getPrivacyPolicyUrl()
                        ) { url: String -> onPrivacyPolicyLink(url) },
                        start,
                        end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    typeface = FontRegistry.regularTypeface
                }

                "it_means" -> {
                    val linkSpan =
                        LinkSpan("it_means") { text: String -> onMeansLink(meansText, text) }
                    linkSpan.setLinkColor(
                        ContextCompat.getColor(
                            view.context,
                            R.color.buttonBlue
                        )
                    )
                    linkedText.setSpan(linkSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    typeface = FontRegistry.Bold
                }
            }
            // The font span covers exactly the same range as the link span set above.
            linkedText.setSpan(FontSpan(typeface), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Lets the text view pass taps to the link spans. Without it, the spans would be styled
        // but would not react.
        view.movementMethod = LinkMovementMethod.getInstance()
        view.text = linkedText
    }

    // Puts an annotation over every occurrence of term so the span loop can style it later
    private fun linkifySpans(
        originalText: String, linkedText: SpannableString, key: String,
        value: String, term: String
    ) {
        // The search is case-sensitive. After each match, pos moves past the term so matches never
        // overlap: in "abab", the term "ab" is annotated at [0,2) and [2,4).
        var pos = 0
        while (originalText.indexOf(term, pos).also { pos = it } != -1) {
            pos += term.length
            linkedText.setSpan(
                Annotation(key, value),
                pos - term.length,
                pos,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    private fun openDocumentUrl(url: String) {
        // PDF URLs and the exact contract URL open in the in-app PDF viewer. Anything else opens
        // through LinkHelper.
        if (url.endsWith(".pdf") || url == ApiEndpoints.getContractUrl()) {
            mainActivity?.let {
                val uri = Uri.parse(url)
                it.pushFragment(PdfViewFragment.newInstance(uri))
            }
        } else {
            mainActivity?.pushFragment(LinkHelper.newInstance(url))
        }
    }

    private fun onUsagePolicyLink(url: String) {
        openDocumentUrl(url)
    }

    private fun onPrivacyPolicyLink(url: String) {
        openDocumentUrl(url)
    }

    private fun onMeansLink(meansText: String?, url: String) {
        // A null key shows a dialog with an empty message. The title is always empty.
        val text = meansText?.let { translate(it) } ?: ""
        showDialog("", text)
    }

    private fun bindClickListeners() {
        val ui = binding
        // Listener fields are built when the fragment is constructed but only touch binding when
        // they fire, after the view exists.
        ui.uploadCvButton.setOnClickListener(attachClickListener)
        ui.emptyLetterBlock.setOnClickListener(letterFocusListener)
        ui.email.onFocusChangeListener = emailFocusListener
        ViewStyler.stylePrimaryButton(ui.applyButton)
        ui.applyButton.setOnClickListener(applyClickListener)
        // The close button and the banner close button both only hide the login dialog and leave
        // the form as it is.
        ui.close.setOnClickListener { ui.loginDialog.visibility = View.GONE }
        ui.loginPassword.setOnEditorActionListener(loginEditorActionListener)
        ViewStyler.setupPasswordToggle(ui.loginPassword, ui.passwordEye)
        ui.loginButton.setOnClickListener(loginClickListener)
        // The forgotten-password button is wired to registerClickListener, which opens
        // ForgottenPasswordFragment.
        ui.forgottenPasswordButton.setOnClickListener(registerClickListener)
        ui.closeButton.setOnClickListener(hideBannerListener)
        ui.writeLetterTitle.setOnClickListener(coverLetterToggleListener)
        // Salary setup reads advertisement, so the arguments must already be set.
        setupSalaryField()
    }

    private fun focusCoverLetter(view: View?) {
        val ui = binding
        // Puts the caret at the start of the letter before raising the keyboard.
        ui.letterText.setSelection(0)
        ViewStyler.showKeyboard(ui.letterText)
    }

    private val attachClickListener = View.OnClickListener { view: View ->
        openFilePicker(view)
    }
    private val letterFocusListener = View.OnClickListener { view: View ->
        focusCoverLetter(view)
    }
    private val emailFocusListener =
        View.OnFocusChangeListener { view: View, hasFocus: Boolean ->
            onEmailFocusChanged(
                view,
                hasFocus
            )
        }
    private val applyClickListener = View.OnClickListener { view: View -> onApplyClick(view) }
    private val loginEditorActionListener: TextView.OnEditorActionListener =
        object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // The IME send action on the password field acts as a tap on the login button.
                // Other actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    binding.loginButton?.performClick()
                    return true
                }
                return false
            }
        }
    private val loginClickListener = View.OnClickListener { view: View -> onLoginClick(view) }
    private val registerClickListener =
        View.OnClickListener { view: View -> openRegister(view) }
    private val hideBannerListener = View.OnClickListener { view: View ->
        binding.loginDialog?.visibility = View.GONE
    }
    private val coverLetterToggleListener =
        View.OnClickListener { view: View -> toggleCoverLetter(view) }

    private fun onApplyClick(view: View) {
        // Checks run in a fixed order, and the first failure shows a dialog and returns: name,
        // name length and word count, email, phone, place, salary, privacy consent, then
        // third-party consent for cached advertisements.
        val ui = binding
        ViewStyler.hideKeyboard(mainActivity)
        // Resetting the location first normalizes the field. Text shorter than three characters
        // drops the stored place, so the place check below sees the committed state.
        resetLocationField()
        if (TextUtils.isEmpty(ui.name.text.toString().trim())) {
            val title = LocalizationManager.sharedInstance
                .translate("alert_general_error_title")
            val message = LocalizationManager.sharedInstance
                .translate("applications_jelentkezes_uj_fiok_it_is_mandatory_to_a")
            showEditDialog(title, message, ui.name)
            return
        }
        // Trims every character up to space. "Ann Li" (6 characters, 2 words) passes, "Ann L"
        // fails the length check, and "Annabelle" passes length but fails the two-word check.
        val namePart = ui.name.text.toString().trim { it <= ' ' }
        if (!namePart.isNotEmpty() || namePart.length < 6) {
            val title = LocalizationManager.sharedInstance
                .translate("alert_general_error_title")
            val message = LocalizationManager.sharedInstance
                .translate("application_missing_name_error_modal")
            showEditDialog(title, message, ui.name)
            return
        }
        val parts =
            namePart.split(" ").filter { s: String -> s.isNotEmpty() }
        if (parts.size < 2) {
            val title = LocalizationManager.sharedInstance
                .translate("alert_general_error_title")
            val message = LocalizationManager.sharedInstance
                .translate("application_missing_name_error_modal")
            showEditDialog(title, message, ui.name)
            return
        }
        if (!EmailValidator.isValid(ui.email.text.toString())) {
            val title = LocalizationManager.sharedInstance
                .translate("alert_general_error_title")
            val message = translate("application_invalid_email_adress_error_modal")
            showEditDialog(title, message, ui.email)
            return
        }
        // The phone length rule only applies when a phone number was set on the fragment. The
        // field length is compared with ApiEndpoints.getEnvironmentFtr().
        if (!TextUtils.isEmpty(phone) && ui.phone.text.toString().length < ApiEndpoints.getEnvironmentFtr()
        ) {
            val title = LocalizationManager.sharedInstance
                .translate("alert_general_error_title")
            val message =
                translate("successful_application_normal_error_modal_phone_please_provide_your_")
            showEditDialog(title, message, ui.phone)
            return
        }
        // The place tag holds either a Rating, from search or GPS, or a UserAccount. Anything else
        // leaves place null and stops the apply.
        val place = if (ui.location.getTag(R.id.tag_data) is Rating) {
            ui.location.getTag(R.id.tag_data) as Rating?
        } else {
            ui.location.getTag(R.id.tag_data) as UserAccount?
        }
        if (place == null) {
            showDialog(
                LocalizationManager.sharedInstance
                    .translate("alert_general_error_title"),
                LocalizationManager.sharedInstance
                    .translate("profile_error_message_selection_of_place_o")
            )
            return
        }
        if (!ui.salaryView.validateInput()) {
            // The salary view shows its own error, so the screen only scrolls it into view.
            ui.scrollView.scrollTo(0, ui.salaryView.top)
            return
        }
        if (!ui.privacyCheckbox.isChecked) {
            showDialog(
                LocalizationManager.sharedInstance
                    .translate("alert_general_error_title"),
                translate("successful_application_simple_error_modal_uj_reg_please_accept_the_pr")
            )
            return
        }
        val appData = requireArguments()
            .getSerializable(EXTRA_DATA) as Article
        // The ats2ats block is the one made visible by showPromoBlock for cached advertisements.
        if (appData.isCached) {
            if (!ui.ats2atsView.isAccepted) {
                showDialog(
                    LocalizationManager.sharedInstance
                        .translate("alert_general_error_title"),
                    translate("successful_application_simple_adatkezelesi_harmadik_fel_i_accept_the_third_p")
                )
                return
            }
        }
        val callback: ResultCallback = object : ResultCallback {
            override fun onResult(code: Int, `object`: Any?) {
                ui.toolbar.toolbar.hideProgress()
                ui.applyButton.isClickable = true
                // Only HTTP OK with a true result counts as registered, which shows the login
                // dialog prefilled with the email. Any other outcome, including errors, goes on to
                // submit the application.
                if (code == HttpURLConnection.HTTP_OK && `object` is Boolean && `object`) {
                    ui.loginDialog.visibility = View.VISIBLE
                    ui.loginEmail.setText(ui.email.text.toString())
                } else {
                    sendApplicationRequest(appData, ui.email.text.toString())
                }
            }
        }
        // The button stays disabled and the progress bar stays shown until the callback runs.
        ui.applyButton.isClickable = false
        ui.toolbar.toolbar.showProgress()
        CvApi.checkEmailRegistered(ui.email.text.toString()).setCallback(callback).build().get()
    }

    private fun checkPhoneAndSubmit(advertisement: Article) {
        val ui = binding
        // For advertisements with isVisible, the same flag that makes salary required, the salary
        // is saved before the success screen opens. Spaces are removed, so "350 000" is sent as
        // 350000, and the success screen opens whatever the response.
        if (advertisement.isVisible) {
            val salaryText = ui.salaryView.binding.editText.text.toString().replace(" ", "")
            CvApi.updateSalary(salaryText.toInt())
                .setCallback(object : ResultCallback {
                    override fun onResult(code: Int, `object`: Any?) {
                        openApplySuccess()
                    }
                }).build().post()
        } else {
            openApplySuccess()
        }
    }

    fun openApplySuccess() {
        // Pops this screen before pushing the success screen, so back from success does not return
        // to the form. It needs a live activity.
        binding.toolbar.toolbar.hideProgress()
        val activity = mainActivity!!
        activity.popBackStack()
        activity.pushFragment(
            ApplicationSuccessFragment.newInstance(
                advertisement
            )
        )
    }

    private fun sendApplicationRequest(advertisement: Article, userEmail: String) {
        val ui = binding
        ui.applyButton.isClickable = false
        ui.toolbar.toolbar.showProgress()
        val requestCVs = ui.cvBlock.cVs
        // The letter is sent only while its block is visible. toggleCoverLetter also clears the
        // text when it hides the block.
        val coverLetter =
            if (ui.letterRootBlock.visibility == View.VISIBLE) ui.letterText.text.toString() else ""
        val place = if (ui.location.getTag(R.id.tag_data) is Rating) {
            ui.location.getTag(R.id.tag_data) as Rating?
        } else {
            ui.location.getTag(R.id.tag_data) as UserAccount?
        }
        // Regions are stored with rank -100; anything else is sent as a city
        val locationPair = if (place is Rating && place.rank == -100) {
            // A region Rating with score 5 gives regionId 5 and cityId 0. A city Rating with score
            // 12, or a UserAccount whose name parses to 12, gives regionId 0 and cityId 12.
            place.score to 0
        } else {
            val cityId = if (place is Rating) {
                place.score
            } else {
                (place as? UserAccount)?.name?.toInt() ?: 0
            }
            0 to cityId
        }
        val regionId = locationPair.first
        val cityId = locationPair.second
        val salaryText = ui.salaryView.binding.editText.text.toString().replace(" ", "")
        // "350 000" becomes 350000.0 and then 350000. Empty or non-numeric text sends 0.
        val expectedSalary = salaryText.toFloatOrNull()?.roundToInt() ?: 0
        val activity = mainActivity
        // Without an activity, no request is sent.
        if (activity != null) {
            val callback: ResultCallback = applyCallback(advertisement, userEmail, activity)
            JobApplicationApi
                .buildRegistration(
                    advertisement, advertisement.offset!!,
                    ui.name.text.toString(),
                    ui.email.text.toString(),
                    ui.phone.text.toString(),
                    cityId,
                    regionId, coverLetter, ui.privacyCheckbox.isChecked,
                    ui.marketingCheckbox.isChecked,
                    false, requestCVs, expectedSalary
                ).setCallback(callback).build()
                .post()
        }
    }

    private fun applyCallback(
        advertisement: Article, userEmail: String,
        activity: MainActivity
    ): ResultCallback {
        return object : ResultCallback {
            /**
             * Used for the prediction event, whose result is ignored.
             */
            private val noopCallback: ResultCallback = object : ResultCallback {
                override fun onResult(code: Int, `object`: Any?) {}
            }
            /**
             * Runs after the email confirmation. It continues to the optional salary save and then
             * to the success screen.
             */
            private val finishCallback: ResultCallback = object : ResultCallback {
                override fun onResult(code: Int, `object`: Any?) {
                    checkPhoneAndSubmit(advertisement)
                }
            }

            override fun onResult(code: Int, `object`: Any?) {
                val ui = binding
                ui.applyButton.isClickable = true
                ui.toolbar.toolbar.hideProgress()
                // A non-OK response only restores the button and progress bar and shows no
                // message.
                if (code == HttpURLConnection.HTTP_OK) {
                    EventLogger.getInstance().logApplicationFinished(
                        activity,
                        advertisement.offset!!, advertisement.headline!!, phone
                    )
                    if (ui.marketingCheckbox.isChecked) {
                        AnalyticsTracker.logSubscribeNewsletter(true)
                    } else {
                        AnalyticsTracker.logUnsubscribeNewsletter(true)
                    }
                    AdActions.trackPurchase(
                        advertisement,
                        getString(R.string.ga_transaction_application_normal)
                    )
                    val session = UserSession.AuthManagerCompanion
                    val predictionId = session.getSession().getUserId()
                    // The prediction event is posted only when the session has a user id.
                    if (!TextUtils.isEmpty(predictionId)) {
                        PredictionioCall.newSaveEventRequest(
                            PredictionioCall.ADV_APPLY, predictionId!!, advertisement.offset!!
                        ).setCallback(noopCallback).build().post()
                    }
                    // From here on, back presses no longer log an unfinished application.
                    loginCompleted = true
                    // The result is taken to be a pair: a success flag, then either the
                    // application id or an error message.
                    val result = `object` as Pair<Boolean, String>
                    if (result.first) {
                        val applicationId = result.second
                        // Success without an id closes the screen. With an id, the id and email
                        // are stored in the session and the email is confirmed, with the button
                        // locked again until finishCallback runs.
                        if (TextUtils.isEmpty(applicationId)) {
                            activity.onBackPressed()
                        } else {
                            ui.applyButton.isClickable = false
                            ui.toolbar.toolbar.showProgress()
                            session.getSession().setApplicationId(applicationId)
                            session.getSession().setEmail(userEmail)
                            CvApi.confirmEmail(applicationId, userEmail, true)
                                .setCallback(finishCallback).build().get()
                        }
                    } else {
                        var answer = result.second
                        // An empty server message is replaced by a generic translated error.
                        if (answer.isEmpty()) {
                            answer = LocalizationManager.sharedInstance
                                .translate("rate_your_workplace_1_error_modal_error_an_internal_er")
                        }
                        showDialog(
                            LocalizationManager.sharedInstance
                                .translate("alert_general_error_title"), answer
                        )
                    }
                }
            }
        }
    }

    private fun onEmailFocusChanged(view: View?, focus: Boolean) {
        val ui = binding
        // On gaining focus, the current email is remembered. On losing it, a valid address is
        // checked for registration. Only a true HTTP OK reply opens the login dialog, prefilled
        // with the address captured at focus loss.
        if (focus) {
            lastEmail = ui.email.text.toString()
        } else {
            val email = ui.email.text.toString()
            val callback: ResultCallback = object : ResultCallback {
                override fun onResult(code: Int, `object`: Any?) {
                    if (code == HttpURLConnection.HTTP_OK && `object` is Boolean && `object`) {
                        if (ui.loginDialog != null) {
                            ui.loginDialog.visibility = View.VISIBLE
                            ui.loginEmail.setText(email)
                        }
                    }
                }
            }
            if (EmailValidator.isValid(email)) {
                CvApi.checkEmailRegistered(email).setCallback(callback).build().get()
            }
        }
    }

    private fun openFilePicker(view: View) {
        val activity = mainActivity
        if (activity != null) {
            // Opens any MIME type limited to openable documents, inside a chooser. The result
            // arrives in onActivityResult under request code 141.
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            intent.type = "*/*"
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            try {
                startActivityForResult(
                    Intent.createChooser(intent, getString(R.string.file_attach_title)),
                    141
                )
            } catch (ex: ActivityNotFoundException) {
                // With no app able to handle the intent, a short toast is shown and nothing else
                // happens.
                Toast.makeText(
                    activity, "Please install a File Manager.",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    private fun openRegister(view: View) {
        mainActivity?.pushFragment(ForgottenPasswordFragment())
    }

    private fun onLoginClick(view: View) {
        val ui = binding
        ViewStyler.hideKeyboard(mainActivity)
        val shareSettings = UserSession.AuthManagerCompanion.getSession()
        // Share settings are reset to their defaults before any validation. The button is disabled
        // and re-enabled on each failure path.
        shareSettings.setShareSettings(ShareSettings.getDefaultInstance())
        ui.loginButton.isClickable = false
        if (!EmailValidator.isValid(ui.loginEmail.text.toString())) {
            ui.loginButton.isClickable = true
            showDialog(
                LocalizationManager.sharedInstance
                    .translate("alert_general_error_title"),
                translate("application_invalid_email_adress_error_modal")
            )
        } else if (TextUtils.isEmpty(ui.loginPassword.text.toString())) {
            ui.loginButton.isClickable = true
            showDialog(
                LocalizationManager.sharedInstance
                    .translate("alert_general_error_title"),
                translate("login_error_message_incorrect_password_o")
            )
        } else {
            ui.toolbar.toolbar.showProgress()
            val callback: ResultCallback = object : ResultCallback {
                override fun onResult(code: Int, `object`: Any?) {
                    // A non-OK login only re-enables the button. On OK, the result is the
                    // application id, which is stored with the login email and confirmed. The
                    // confirmation result then closes this screen and passes 2 to the
                    // PhotoPickerFragment target.
                    if (code != HttpURLConnection.HTTP_OK) {
                        ui.loginButton.isClickable = true
                        ui.toolbar.toolbar.hideProgress()
                    } else {
                        val applicationId = `object` as String
                        val shareSettings =
                            UserSession.AuthManagerCompanion.getSession()
                        shareSettings.setApplicationId(applicationId)
                        shareSettings.setEmail(ui.loginEmail.text.toString())
                        CvApi.confirmEmail(
                            applicationId, ui.loginEmail.text.toString(), true
                        ).setCallback(object : ResultCallback {
                            override fun onResult(code: Int, `object`: Any?) {
                                val activity = mainActivity
                                if (activity != null) {
                                    ui.toolbar.toolbar.hideProgress()
                                    activity.onBackPressed()
                                    (targetFragment as PhotoPickerFragment).onDataChanged(
                                        targetRequestCode,
                                        2
                                    )
                                }
                            }
                        }).build().get()
                    }
                }
            }
            CvApi.login(
                ui.loginEmail.text.toString(),
                ui.loginPassword.text.toString()
            ).setCallback(callback).build().post()
        }
    }

    private fun applyTypefaces() {
        // Sets typefaces for the toolbar, form, consent texts and login dialog.
        val ui = binding
        ui.toolbar.actionBarTitleMulti.typeface = FontRegistry.Bold
        ui.toolbar.actionBarSubtitleMulti.typeface = FontRegistry.regularTypeface
        ui.title.typeface = FontRegistry.Bold
        ui.name.typeface = FontRegistry.mediumTypeface
        ui.email.typeface = FontRegistry.mediumTypeface
        ui.phone.typeface = FontRegistry.mediumTypeface
        ui.privacyDesc.typeface = FontRegistry.mediumTypeface
        ui.marketingDesc.typeface = FontRegistry.mediumTypeface
        ui.applyDesc.typeface = FontRegistry.mediumTypeface
        ui.loginEmail.typeface = FontRegistry.mediumTypeface
        ui.writeLetterTitle.typeface = FontRegistry.Bold
        ui.letterTitle.typeface = FontRegistry.mediumTypeface
        ui.letterText.typeface = FontRegistry.mediumTypeface
        ui.applyButton.typeface = FontRegistry.Bold
        ui.loginQuestion.typeface = FontRegistry.mediumTypeface
        ui.loginTitle.typeface = FontRegistry.Bold
        ui.loginDesc.typeface = FontRegistry.regularTypeface
        ui.loginButton.typeface = FontRegistry.Bold
        ui.loginPassword.typeface = FontRegistry.mediumTypeface
        ui.forgottenPasswordButton.typeface = FontRegistry.Bold
        ui.closeButton.typeface = FontRegistry.mediumTypeface
    }

    private fun bindAdvertisement() {
        val ui = binding
        // Hides the toolbar progress and shows the two-line title: the advertisement category as
        // the title and its url as the subtitle.
        ui.toolbar.progress.visibility = View.GONE
        ui.toolbar.multititleBlock.visibility = View.VISIBLE
        val advertisement = requireArguments()
            .getSerializable(EXTRA_DATA) as Article
        ui.toolbar.actionBarTitleMulti.text = advertisement.category
        ui.toolbar.actionBarSubtitleMulti.text = advertisement.url
        ui.title.text =
            translate("application_new_user_apply_for_position_title")
        ui.name.hint =
            translate("application_new_user_name_input_prefilled")
        ui.email.hint =
            translate("application_new_user_email_prefilled")
        // The phone hint uses the mandatory wording only when a phone number was set through
        // setPhoneNumber.
        ui.phone.setHint(if (TextUtils.isEmpty(phone)) translate("application_new_user_phone_number_prefilled") else translate(
            "application_new_user_phone_number_mandatory_prefilled"
        ))
        setupLocationField()
        setupPolicyTexts()
        ui.uploadCvButton.setTitle(translate("application_new_user_upload_document_button"))
        ui.uploadCvButton.setTextSize(R.dimen.text_size_normal)
        ui.uploadCvButton.setIcon(R.drawable.ic_upload_cv)
        ui.writeLetterTitle.text =
            translate("application_new_user_write_cover_letter_link")
        // Advertisements with isRead hide the CV upload button.
        if (advertisement.isRead) {
            ui.uploadCvButton.visibility = View.GONE
        }
        ui.applyButton.text =
            translate("application_new_user_apply_button")
        ui.loginPassword.hint =
            translate("application_login_password_prefilled_input")
        ui.loginQuestion.text =
            translate("application_new_user_do_you_have_profession_profile_text")
        underlineText(ui.loginQuestion)
        // The login question opens the login sheet, whose result returns under request code 1.
        ui.loginQuestion.setOnClickListener { view: View? ->
            onLoginQuestionClick(view)
        }
        ui.letterTitle.text = translate("application_new_user_write_cover_letter_title")
    }

    private fun onLoginQuestionClick(view: View?) {
        openLoginSheet(RatingSource.APPLY)
    }

    private fun openLoginSheet(source: RatingSource) {
        val activity = mainActivity
        if (activity != null) {
            val loginFragment = LoginFragment()
            // Request code 1 routes the login screen's button result to the first branch of
            // onDataChanged.
            loginFragment.setPageType(source)
            loginFragment.setTargetFragment(this, 1)
            activity.pushFragment(loginFragment)
        }
    }

    private fun setupLocationField() {
        val ui = binding
        ui.location.hint =
            LocalizationManager.sharedInstance
                .translate("profile_personal_data_location_placeholder")
        ui.setLocation.setOnClickListener { view: View? -> onLocationButtonClick(view) }
        ui.location.typeface = FontRegistry.mediumTypeface
        // The IME done action is handled by onLocationEditorAction.
        ui.location.setOnEditorActionListener { editor: TextView?, actionId: Int, event: KeyEvent? ->
            onLocationEditorAction(
                ui, editor,
                actionId, event
            )
        }
        locationWatcher = object : TextWatcher {
            override fun beforeTextChanged(
                sequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                sequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable) {
                // Searching starts at three accent-stripped characters. Each Rating's text field
                // holds its accent-stripped name, so matching is a case-insensitive substring
                // match on stripped text.
                val text = LocalizedText.stripAccents(ui.location.text.toString())
                if (text.length > 2) {
                    val items =
                        ArrayList<ItemPopupAdapter.Item>()
                    val addedUids = ArrayList<String>()
                    val localLocations = ParameterCache.getCitiesWithBP2()
                    val regionList = ParameterCache.getCountries()
                    val countries: MutableList<Rating> = ArrayList()
                    // Each region's id comes from parsing the UserAccount name as an integer, and
                    // its title from the nickname. Rank -100 is the marker sendApplicationRequest
                    // uses to send a region id instead of a city id.
                    for (userAccount in regionList) {
                        val region = Rating()
                        region.score = userAccount.name!!
                            .toInt()
                        region.title = userAccount.nickname
                        region.text = LocalizedText.stripAccents(userAccount.nickname!!)
                        region.rank = -100
                        countries.add(region)
                    }
                    // Cities are added before regions, and a title already added is skipped. A
                    // region therefore never appears next to a city with the same title. Cities
                    // with score 0 are left out.
                    for (location in localLocations) {
                        if (!addedUids.contains(location.title) && location.score != 0) {
                            val title = location.text
                            if (title!!.contains(text, ignoreCase = true)) {
                                items
                                    .add(
                                        ItemPopupAdapter.Item(location.title!!, location)
                                    )
                                addedUids.add(location.title!!)
                            }
                        }
                    }
                    for (region in countries) {
                        if (!addedUids.contains(region.title)) {
                            val title = region.text
                            if (title!!.contains(text, ignoreCase = true)) {
                                items
                                    .add(
                                        ItemPopupAdapter.Item(region.title!!, region)
                                    )
                                addedUids.add(region.title!!)
                            }
                        }
                    }
                    if (items.isNotEmpty()) {
                        // Picking an entry stores its Rating in the tag. resetLocationField then
                        // rewrites the field to that entry's title without rerunning the search.
                        val anchor = ui.locationBlock
                        showPopupWithData(
                            anchor,
                            View.OnClickListener { cityView: View ->
                                val item = cityView.getTag(R.id.tag_data) as ItemPopupAdapter.Item
                                ui.location.setTag(R.id.tag_data, item.item)
                                resetLocationField()
                            },
                            items
                        )
                    }
                } else {
                    // Two characters or fewer closes the popup and drops any earlier selection.
                    mPopup.dismiss()
                    ui.location.setTag(R.id.tag_data, null)
                }
            }
        }
        ui.location.addTextChangedListener(locationWatcher)
    }

    private fun onLocationButtonClick(view: View?) {
        // The next LocationArrivedEvent fills the field, provided the fragment is still registered
        // on EventBus when it arrives.
        awaitingLocation = true
        EventBus.getDefault().post(LocationRequestEvent())
    }

    private fun onLocationEditorAction(
        ui: ApplicationWithoutLoginBinding,
        editor: TextView?, actionId: Int, event: KeyEvent?
    ): Boolean {
        // Returning false lets the IME's default handling continue after the keyboard is hidden.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            val manager = mainActivity!!
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            manager.hideSoftInputFromWindow(ui.location.windowToken, 0)
            resetLocationField()
        }
        return false
    }

    /**
     * Makes the field text match the stored place. The popup and keyboard are closed, and text
     * under three characters clears the tag. The watcher is detached while the text is rewritten
     * to the Rating title, the UserAccount name, or blank, so setText does not retrigger the
     * search.
     */
    private fun resetLocationField() {
        val ui = binding
        mPopup.dismiss()
        ui.location.clearFocus()
        val manager = mainActivity!!
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(ui.location.windowToken, 0)
        if (LocalizedText.stripAccents(
                ui
                    .location.text.toString()
            ).length < 3
        ) {
            ui.location.setTag(R.id.tag_data, null)
        }
        ui.location.removeTextChangedListener(locationWatcher)
        val store =
            if (ui.location.getTag(R.id.tag_data) is Rating) ui.location.getTag(R
                .id
                .tag_data) as Rating? else ui.location.getTag(R
                .id
                .tag_data) as UserAccount?
        if (store is Rating) {
            ui.location.setText(store.title)
        } else if (store is UserAccount) {
            ui.location.setText(store.name)
        } else {
            ui.location.setText(null)
        }
        ui.location.addTextChangedListener(locationWatcher)
    }

    private fun setupSalaryField() {
        val ui = binding
        // Salary is required exactly when checkPhoneAndSubmit will send it. canSaveToProfile is
        // always enabled here.
        ui.salaryView.required = advertisement.isVisible
        ui.salaryView.canSaveToProfile = true
        ui.salaryView.binding.infoLabel.text =
            translate("application_new_user_net_salary_is_the_amount_text")
    }

    private fun toggleCoverLetter(view: View?) {
        val ui = binding
        // Hiding the block also clears the letter, so reopening it starts empty.
        if (ui.letterRootBlock.visibility == View.VISIBLE) {
            ui.letterRootBlock.visibility = View.GONE
            ui.letterTitle.visibility = View.GONE
            ui.letterText.setText("")
            ui.writeLetterTitle.text =
                translate("application_new_user_write_cover_letter_link")
        } else {
            ui.letterRootBlock.visibility = View.VISIBLE
            ui.letterTitle.visibility = View.VISIBLE
            ui.writeLetterTitle.text =
                translate("application_new_user_write_cover_letter_delete_link")
        }
    }

    private fun checkApplicationStatus() {
        val callback: ResultCallback = object : ResultCallback {
            override fun onResult(code: Int, `object`: Any?) {
                // The response can arrive after the fragment is detached. isAdded keeps the promo
                // block from being shown then.
                if (isAdded) {
                    if (code == HttpURLConnection.HTTP_OK) {
                        showPromoBlock()
                    }
                }
            }
        }
        AdvertisementApi.requestAdvertisementDetail(
            advertisement, true
        ).setCallback(callback).build().get()
    }

    private fun showPromoBlock() {
        val ui = binding
        // Shows the third-party consent block with the advertisement's hint as HTML and hides the
        // cover-letter link.
        ui.ats2atsView.visibility = View.VISIBLE
        ui.ats2atsView.setHtml(advertisement.hint)
        ui.writeLetterTitle.visibility = View.GONE
    }

    private fun openSupportDialog() {
        val activity = mainActivity
        if (activity != null) {
            val registerFragment = RegistrationFragment()
            // Request code 2 routes the registration screen's button result to the second branch
            // of onDataChanged.
            registerFragment.setTargetFragment(this, 2)
            activity.pushFragment(registerFragment)
        }
    }

    companion object {
        /**
         * Argument key for the serialized advertisement.
         */
        private const val EXTRA_DATA = "ApplicationWithoutLoginFragment://Extra/Data"

        /**
         * The only place arguments are set. Both the advertisement getter and bindAdvertisement
         * depend on this key being present.
         */
        fun newInstance(advertisement: Article): ApplicationWithoutLoginFragment {
            val args = Bundle()
            args.putSerializable(EXTRA_DATA, advertisement)
            val fragment = ApplicationWithoutLoginFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
