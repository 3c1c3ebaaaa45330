/*
 * Shows the apply screen for the job advertisement passed in the arguments and posts the
 * application for a signed-in user. onViewCreated starts separate asynchronous loads of the
 * profile, the salary expectation and the CV documents, then wires up the cover letter, salary and
 * privacy controls. Each network callback first checks isAdded, because the reply may arrive after
 * the fragment is detached. The apply button runs a fixed chain of checks, and any of them can
 * stop with a dialog before the post. Results from the editor screens return through onDataChanged
 * by request code, and the system picker's result returns through onActivityResult.
 */
package app.application

import analytics.Analytics
import analytics.AnalyticsScreen
import analytics.ApiEndpoints
import analytics.EventLogger
import analytics.ResultCallback
import advertisement.AdvertisementApi
import androidx.appcompat.app.AlertDialog
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import app.apply.JobApplicationApi
import app.attachment.Attachment
import app.candidate.JobPreferences
import app.candidate.ProfileEntity
import app.candidate.ResumeEntity
import app.cv.sync.CvApi
import app.download.Logger
import com.bumptech.glide.request.RequestOptions
import app.profile.CVEditFragment
import app.profile.EditProfileFragment
import app.profile.ProfileFragment
import app.search.Article
import app.settings.StoragePermissionEvent
import app.settings.UserSession
import app.ui.binding.ApplicationFragmentBinding
import app.ui.photo.BaseBindingPopupFragment
import app.ui.photo.LinkHelper
import app.util.AppUtils
import app.util.DeviceUtils
import app.util.LinkifyHelper
import app.util.ViewStyler
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import hu.dalronor.app.AnalyticsTracker
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.R
import hu.dalronor.app.network.impl.PredictionioCall
import hu.dalronor.app.util.AdActions
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.io.File
import java.net.HttpURLConnection
import kotlin.math.roundToInt

class ApplicationFragment : BaseBindingPopupFragment<ApplicationFragmentBinding>() {

    /**
     * Read and then cleared by onExternalStorageReadGrantedEvent, which replays an upload click
     * only while this is true.
     */
    private var pendingAttachClick: Boolean = false
    /**
     * Optional hook that handleBackPress runs after logging and before it delegates to the
     * superclass.
     */
    private var onBackAction: (() -> Unit)? = null
    /**
     * Cover letter text captured when the letter field gains focus, so that losing focus can tell
     * whether the user changed it.
     */
    private var letterSnapshot: String? = null

    /**
     * Set only after a successful post; while false, handleBackPress logs the application as
     * unfinished.
     */
    private var applied: Boolean = false
    /**
     * Null until CvApi.getProfile answers with a ProfileEntity, and reloaded after the profile
     * editor returns; submitApplication's checks read it.
     */
    var profile: ProfileEntity? = null
    /**
     * When non-empty, submitApplication also requires a mobile number of at least 8 characters;
     * the value is also passed to the finished and unfinished log events.
     */
    var referrer: String? = null
    /**
     * Filled from the salary expectation reply, but submitApplication posts its own local salary
     * parsed from the input field rather than this property.
     */
    var salary: Int? = null

    companion object {
        private const val EXTRA_DATA = "ApplicationFragment://Extra/Data"
        /**
         * Request code set on the EditProfileFragment target; onDataChanged reloads the profile
         * and expectations for it.
         */
        private const val REQUEST_REFRESH_DATA = 7
        /**
         * Request code set on the CVEditFragment target; onDataChanged adds the returned
         * Attachment as selected.
         */
        private const val REQUEST_SELECT_ATTACHMENT = 16
        /**
         * Request code for the system document picker, handled in onActivityResult.
         */
        private const val REQUEST_ATTACH_DOCUMENT = 142

        /**
         * The only shown way to build this fragment with the Article in its arguments; without
         * them, the advertisement getter's requireArguments throws.
         */
        fun newInstance(advertisement: Article): ApplicationFragment {
            val args = Bundle()
            args.putSerializable(EXTRA_DATA, advertisement)
            val fragment = ApplicationFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun createBinding(): ApplicationFragmentBinding =
        ApplicationFragmentBinding.inflate(layoutInflater)

    /**
     * Reads the Article from the arguments on every access instead of caching it.
     */
    val advertisement: Article
        get() = requireArguments().getSerializable(EXTRA_DATA) as Article

    private fun bindFonts() {
        val b = binding

        b.toolbar.actionBarTitleMulti.typeface = FontRegistry.boldTypeface
        b.toolbar.actionBarSubtitleMulti.typeface = FontRegistry.regularTypeface

        b.title.typeface = FontRegistry.boldTypeface
        b.nameView.typeface = FontRegistry.boldTypeface
        b.email.typeface = FontRegistry.mediumTypeface
        b.editProfileText.typeface = FontRegistry.boldTypeface
        b.letterTitle.typeface = FontRegistry.mediumTypeface
        b.letterText.typeface = FontRegistry.mediumTypeface
        b.applyButton.typeface = FontRegistry.boldTypeface
    }

    /**
     * Runs only after checkApplyEligibility gets HTTP 200; submitApplication later requires
     * ats2AtsView.isAccepted for cached advertisements.
     */
    private fun showHeader() {
        val b = binding

        b.ats2AtsView.visibility = View.VISIBLE
        b.ats2AtsView.setHtml(advertisement.hint)
        b.writeLetterTitle.visibility = View.GONE
    }

    override fun getScreenshotLabel(): Int = R.string.screenshot_label_application

    /**
     * For a read advertisement, the upload, attachment and CV blocks are hidden and nothing is
     * fetched. Otherwise the stored CV documents are fetched and added as attachments.
     */
    private fun loadCvDocuments() {
        val b = binding

        b.uploadCvButton.setTitle(getString(R.string.profile_upload_cv_title))
        b.uploadCvButton.setTextSize(R.dimen.text_size_normal)
        b.uploadCvButton.setIcon(R.drawable.ic_upload_cv)

        b.uploadCvButton.setOnClickListener { openFilePicker() }

        if (advertisement.isRead) {
            b.uploadCvButton.visibility = View.GONE

            b.attachmentBlock.visibility = View.GONE
            b.cvBlock.visibility = View.GONE
        }

        if (!advertisement.isRead) {
            val cb = object : ResultCallback {
                override fun onResult(resultCode: Int, result: Any?) {
                    // Bail out if the fragment was detached while the request was in flight, since
                    // binding would no longer be usable.
                    if (!isAdded) return

                    if (resultCode == HttpURLConnection.HTTP_OK) {
                        val data = result as List<ResumeEntity>

                        // A non-200 reply or an empty list leaves the attachment block untouched.
                        if (data.isNotEmpty()) {
                            for (entity in data) {
                                val attachment = Attachment()

                                attachment.id = entity.sequence.toString()
                                attachment.name = entity.position
                                attachment.subtitle = entity.company
                                // the document's address, which its open button opens (as the profile's CV list does)
                                attachment.url = entity.company
                                attachment.detail = entity.startDate

                                // Added unselected here; only the first entry is selected after
                                // the loop, so by default one stored CV goes with the application.
                                b.attachmentBlock.addAttachment(attachment, false)
                            }

                            b.attachmentBlock.selectFirstAttachment()
                        }
                    }
                }
            }

            CvApi.getCvDocuments()
                .setCallback(cb)
                .build()
                .get()
        }
    }

    /**
     * The link toggles the letter area. Hiding it also clears the text, and submitApplication
     * sends the letter only while both letter views are visible, so a hidden letter is never
     * posted.
     */
    private fun setupLetterSection() {
        val b = binding

        b.writeLetterTitle.typeface = FontRegistry.boldTypeface
        b.writeLetterTitle.text = translate("application_new_user_write_cover_letter_link")

        underlineText(b.writeLetterTitle)

        b.writeLetterTitle.setOnClickListener {
            if (b.letterRootBlock.visibility == View.VISIBLE) {
                b.letterTitle.visibility = View.GONE
                b.letterRootBlock.visibility = View.GONE
                b.letterText.setText("")

                b.writeLetterTitle.text = translate("application_new_user_write_cover_letter_link")
                underlineText(b.writeLetterTitle)
            } else {
                b.letterTitle.visibility = View.VISIBLE
                b.letterRootBlock.visibility = View.VISIBLE

                b.writeLetterTitle.text =
                    translate("application_new_user_write_cover_letter_delete_link")

                underlineText(b.writeLetterTitle)
            }
        }

        b.addLetterIcon.setOnClickListener {
            // Moves the cursor to the start before opening the keyboard.
            b.letterText.setSelection(0)

            ViewStyler.showKeyboard(b.letterText)
        }

        b.letterText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                letterSnapshot = b.letterText.text.toString()
            } else {
                // The change is tracked only when the text at focus loss differs from the
                // snapshot; for example, typing then deleting back to the same text sends nothing.
                if (letterSnapshot != b.letterText.text.toString()) {
                    Analytics.instance
                        .track(
                            AnalyticsScreen.instance(),
                            advertisement.offset,
                            advertisement.headline
                        )
                }

                letterSnapshot = ""
            }
        }

        // While the letter field has focus, the parent is stopped from intercepting touches so
        // that drags scroll the field's own text instead of the surrounding scroll view.
        b.letterText.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (b.letterText.hasFocus()) {
                    v.parent.requestDisallowInterceptTouchEvent(true)

                    // A generic ACTION_SCROLL event gives interception back to the parent and is
                    // consumed here.
                    if ((event.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_SCROLL) {
                        v.parent.requestDisallowInterceptTouchEvent(false)
                        return true
                    }
                }

                return false
            }
        })
    }

    /**
     * The tap is logged before the activity check, so it is counted even when no picker opens. The
     * chosen document returns through onActivityResult under REQUEST_ATTACH_DOCUMENT.
     */
    private fun openFilePicker() {
        val tracker = AnalyticsTracker()
        tracker.logVegoldalDokuTap()

        val activity = mainActivity ?: return

        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        // Any MIME type is offered; onActivityResult later rejects names that
        // AppUtils.isDocumentFile does not accept.
        intent.setType("*/*")
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        try {
            startActivityForResult(
                Intent.createChooser(intent, getString(R.string.file_attach_title)),
                REQUEST_ATTACH_DOCUMENT
            )
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(activity, "Please install a File Manager.", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The salary input becomes required only for visible advertisements, matching the privacy
     * label's visibility in onViewCreated.
     */
    private fun setupSalaryField() {
        val b = binding

        b.salaryView.required = advertisement.isVisible
        b.salaryView.canSaveToProfile = true
        b.salaryView.binding.infoLabel.text =
            translate("application_new_user_net_salary_is_the_amount_text")
        b.salaryView.loadExpectation()
    }

    /**
     * Checks run in this order: salary input, mobile number (only with a referrer), birth date,
     * acceptance of the ATS terms, then the name fields. The first that fails shows its message
     * and returns, so only one problem is reported per tap.
     */
    private fun submitApplication(advertisement: Article) {
        val b = binding

        if (!b.salaryView.validateInput()) {
            // Scrolls the invalid salary field into view before stopping.
            b.scrollView.scrollTo(0, b.salaryView.top)
            return
        }

        if (!TextUtils.isEmpty(referrer)) {
            val mobile = profile?.mobile
            // The mobile number must be present and at least 8 characters long: "1234567" stops
            // here, "12345678" passes.
            if (profile == null || TextUtils.isEmpty(mobile) || mobile!!.length < 8) {
                val main = mainActivity ?: return
                val dialog =
                    AlertDialog.Builder(b.applyButton.context)
                dialog.setTitle(
                    LocalizationManager.sharedInstance
                        .translate("alert_general_error_title")
                )
                dialog.setMessage(
                    LocalizationManager.sharedInstance.translate(
                        "successful_application_normal_error_modal_phone_please_provide_your_"
                    )
                )
                dialog.setPositiveButton(
                    R.string.dialog_ok
                ) { dialog, _ ->
                    dialog.dismiss()

                    // If the profile is still null, OK only closes the dialog without opening the
                    // editor.
                    val fragment = EditProfileFragment.newInstance(profile ?: return@setPositiveButton)
                    fragment.setTargetFragment(this, REQUEST_REFRESH_DATA)

                    main.pushFragment(fragment)
                }
                dialog.setNegativeButton(
                    R.string.dialog_cancel
                ) { dialog, _ -> dialog.dismiss() }
                dialog.show()

                return
            }
        }

        // Stops only when both birth year and birth month are 0; a null or non-zero value in
        // either lets the application continue.
        if (profile?.birthYear != null && profile?.birthYear == 0 && profile?.birthMonth != null && profile?.birthMonth == 0) {
            val main = mainActivity ?: return
            val dialog =
                AlertDialog.Builder(b.applyButton.context)
            dialog.setTitle(
                LocalizationManager.sharedInstance.translate("alert_general_error_title")
            )
            dialog.setMessage(
                LocalizationManager.sharedInstance.translate(
                    "profile_personal_and_contact_info_error_modal_please_provide_your_"
                )
            )
            dialog.setPositiveButton(
                R.string.dialog_ok
            ) { dialog, _ ->
                dialog.dismiss()

                val fragment =
                    EditProfileFragment.newInstance(profile!!, true)
                fragment.setTargetFragment(this, REQUEST_REFRESH_DATA)
                main.pushFragment(fragment)
            }
            dialog.show()

            return
        }

        // Acceptance is required only for cached advertisements, the same case in which
        // onViewCreated runs checkApplyEligibility to show the ATS view.
        if (advertisement.isCached && !b.ats2AtsView.isAccepted) {
            showDialog(
                LocalizationManager.sharedInstance.translate("alert_general_error_title"),
                translate("applications_apply_error_message_please_accept_the_th")
            )

            return
        }

        // Compares last name and phone, ignoring case, against the two listed words; a match in
        // either field opens the profile editor.
        if (profile?.lastName?.lowercase() == "keresztnév" ||
            profile?.phone?.lowercase() == "vezetéknév" ||
            profile?.lastName?.lowercase() == "vezetéknév" ||
            profile?.phone?.lowercase() == "keresztnév"
        ) {
            val dialog =
                AlertDialog.Builder(b.applyButton.context)
            dialog.setTitle(translate("alert_general_error_title"))
            dialog.setMessage(translate("applications_apply_error_message_please_provide_your_"))
            dialog.setPositiveButton(
                R.string.dialog_ok
            ) { dialog, _ ->
                dialog.dismiss()

                val fragment = EditProfileFragment.newInstance(profile!!)
                fragment.setTargetFragment(this, REQUEST_REFRESH_DATA)

                val main = mainActivity
                main?.pushFragment(fragment)
            }
            dialog.show()

            return
        }

        // The button is hidden, not disabled, while the request runs; the callback shows it again
        // whatever the result.
        b.applyButton.visibility = View.INVISIBLE
        b.loadingIndicator.visibility = View.VISIBLE

        var letterText = ""
        if (b.letterText.visibility == View.VISIBLE && b.letterRootBlock.visibility == View.VISIBLE) {
            letterText = b.letterText.text.toString()
        }

        // Spaces are removed before parsing, and the result is rounded: "12 500" gives 12500,
        // "1234.6" gives 1235, and empty or unparsable text gives 0.
        val sSalary = b.salaryView.binding.editText.text.toString().replace(" ", "")
        val dSalary = if (sSalary.isNotEmpty()) sSalary.toFloatOrNull() else null
        val salary = if (dSalary != null) dSalary.roundToInt() else 0

        val callback = object : ResultCallback {
            override fun onResult(resultCode: Int, result: Any?) {
                if (!isAdded) return

                val main = mainActivity ?: return

                b.applyButton.visibility = View.VISIBLE
                b.loadingIndicator.visibility = View.INVISIBLE

                b.applyButton.isClickable = true

                // On a non-200 reply the button is only restored and no message is shown.
                if (resultCode == HttpURLConnection.HTTP_OK) {
                    EventLogger.getInstance().logApplicationFinished(
                        main,
                        advertisement.offset!!,
                        advertisement.headline!!,
                        referrer
                    )
                    val type =
                        getString(R.string.ga_transaction_application_normal)
                    AdActions.trackPurchase(
                        advertisement,
                        type
                    )

                    // Create new PredictionIO Apply interaction
                    val uid = UserSession.getInstance().userId

                    // Handle predictionio
                    if (!TextUtils.isEmpty(uid)) {
                        // Posted with an empty callback, so its result never affects the flow; it
                        // is sent only when a user id exists.
                        PredictionioCall.newSaveEventRequest(
                            PredictionioCall.ADV_APPLY,
                            uid!!,
                            advertisement.offset!!
                        ).setCallback(object : ResultCallback {
                            override fun onResult(resultCode: Int, result: Any?) {
                                // nop
                            }
                        }).build().post()
                    }

                    applied = true

                    // Pops this screen before pushing the success screen, so back from there does
                    // not return to the form; the flag tells it whether any attachment was
                    // selected.
                    main.popBackStack()
                    main.pushFragment(
                        SuccessWithProfileFragment.create(
                            advertisement,
                            !b.attachmentBlock.selectedAttachments.isEmpty()
                        )
                    )
                }
            }
        }

        JobApplicationApi.buildAdApplication(
            advertisement,
            advertisement.offset!!,
            UserSession.getInstance().token!!,
            letterText,
            b.attachmentBlock.selectedAttachments,
            salary
        )
            .setCallback(callback)
            .build()
            .post()
    }

    /**
     * Requests the advertisement detail and, only on HTTP 200, shows the ATS header; any other
     * reply leaves the header as the layout has it.
     */
    private fun checkApplyEligibility() {
        AdvertisementApi.requestAdvertisementDetail(advertisement, true)
            .setCallback(object : ResultCallback {
                override fun onResult(resultCode: Int, result: Any?) {
                    if (!isAdded) return
                    if (resultCode == HttpURLConnection.HTTP_OK) {
                        showHeader()
                    }
                }
            })
            .build()
            .get()
    }

    /**
     * Starts two independent requests whose callbacks may finish in either order. Also rerun after
     * the profile editor returns through onDataChanged.
     */
    private fun loadProfileAndExpectations() {
        CvApi.getProfile()
            .setCallback(object : ResultCallback {
                override fun onResult(resultCode: Int, result: Any?) {
                    val b = binding
                    val article = advertisement
                    if (!isAdded) return
                    b.toolbar.toolbar.hideProgress()

                    if (resultCode == HttpURLConnection.HTTP_OK && result is ProfileEntity) {
                        profile = result
                        // Fills the name line from phone followed by lastName, and the photo comes
                        // from firstName, as the profile entity is used here.
                        b.nameView.text = profile!!.phone + " " + profile!!.lastName
                        b.email.text = profile!!.email

                        val photo = profile!!.firstName
                        // Skips loading when the value is empty or contains "null". Caching is
                        // disabled so a photo changed in the editor shows on reload, and the
                        // placeholder covers loading, error and null.
                        if (!TextUtils.isEmpty(photo) && !photo!!.contains("null") && context != null) {
                            Glide.with(
                                requireContext()
                            )
                                .load(photo)
                                .apply(
                                    RequestOptions()
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .skipMemoryCache(true)
                                        .placeholder(R.drawable.profile_placeholder)
                                        .error(R.drawable.profile_placeholder)
                                        .fallback(R.drawable.profile_placeholder)
                                )
                                .into(b.profilePicture)
                        }
                    }
                }
            })
            .build()
            .get()

        CvApi.getExpectation()
            .setCallback(object : ResultCallback {
                override fun onResult(resultCode: Int, result: Any?) {
                    if (!isAdded || result !is JobPreferences) return
                    val b = binding
                    val data = result as JobPreferences
                    salary = (data.salary)

                    if (b.salaryView != null) {
                        // Only a positive expectation is copied into the salary view; 0 leaves its
                        // original value unchanged.
                        if (data.salary > 0) {
                            b.salaryView.originalSalary = data.salary
                        }
                    }
                }
            })
            .build()
            .get()
    }

    override fun onLanguageChanged() {
        super.onLanguageChanged()

        val b = binding

        b.letterTitle.text = translate("application_write_cover_letter_title")
        b.title.text = translate("application_apply_with_profile_title")
        b.editProfileText.text = translate("application_edit_my_profile")
        b.applyButton.text = translate("application_new_user_apply_button")
        b.uploadCvButton.setTitleText(translate("application_new_user_upload_document_button"))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val b = binding

        // Progress is shown and hidden again within this method; the profile callback also hides
        // it when the reply arrives.
        b.toolbar.toolbar.showProgress()
        b.toolbar.actionBarBack.visibility = View.GONE
        b.toolbar.rightIcon.visibility = View.VISIBLE

        bindFonts()

        // getTypeName supplies the label for this product view event.
        AdActions.trackProductView(advertisement, getTypeName())

        b.toolbar.actionBarTitleMulti.text = advertisement.category
        b.toolbar.actionBarSubtitleMulti.text = advertisement.url
        b.toolbar.multititleBlock.visibility = View.VISIBLE
        b.toolbar.toolbar.hideProgress()

        ViewStyler.applyClickEffect(b.editBlock)
        b.editBlock.setOnClickListener {
            val tracker = AnalyticsTracker()
            tracker.logProfilBemutSzerkTap()

            val activity = mainActivity ?: return@setOnClickListener
            activity.pushFragment(ProfileFragment.newInstance())
        }

        // The loads start before the controls are configured, but their results arrive
        // asynchronously and only touch views that exist from inflation.
        loadProfileAndExpectations()
        setupLetterSection()
        loadCvDocuments()

        EventLogger.getInstance().logAddToCart(mainActivity)

        // Posted with an empty callback, so the reply is ignored.
        JobApplicationApi
            .buildPredictionReport(advertisement.offset!!)
            .setCallback(object : ResultCallback {
                override fun onResult(resultCode: Int, result: Any?) {
                }
            })
            .build()
            .post()

        ViewStyler.stylePrimaryButton(b.applyButton)

        b.applyButton.setOnClickListener { submitApplication(advertisement) }

        val privacyPolicyListener: () -> Unit = {
            val main = mainActivity
            if (main != null) {
                main.pushFragment(
                    LinkHelper.newInstance(ApiEndpoints.privacyPolicyUrl)
                )
            }
        }

        // Makes the given phrase inside privacyLabel clickable to open the privacy policy URL; the
        // two colour and typeface pairs style the link and the rest of the text.
        LinkifyHelper.linkify(
            b.privacyLabel,
            "Adatkezelési Tájékoztató",
            privacyPolicyListener,
            Color.parseColor("#4B5AA0"),
            FontRegistry.mediumTypeface,
            Color.parseColor("#323C50"),
            FontRegistry.mediumTypeface
        )

        b.privacyLabel.visibility = if (advertisement.isVisible) View.VISIBLE else View.GONE

        setupSalaryField()
        if (advertisement.isCached) {
            checkApplyEligibility()
        }

        // Runs after setup so that the translated titles are applied last.
        onLanguageChanged()
        // Calls the screen tracking in onCleanup once the view is set up.
        onCleanup()
    }

    override fun getTypeName(): String = "Apply with registered user"

    override fun onCleanup() {
        super.onCleanup()

        Analytics.instance.trackScreen("Jelentkezés | jobsite.example")
    }

    /**
     * Dispatches results from screens opened with this fragment as target, keyed by the request
     * codes set in submitApplication and onActivityResult; other codes are ignored.
     */
    override fun onDataChanged(requestCode: Int, result: Any?) {
        super.onDataChanged(requestCode, result)

        when (requestCode) {
            REQUEST_REFRESH_DATA -> {
                loadProfileAndExpectations()
            }

            REQUEST_SELECT_ATTACHMENT -> {
                if (binding.attachmentBlock != null) {
                    // Added as selected, unlike the stored CVs fetched in loadCvDocuments.
                    binding.attachmentBlock.addAttachment(result as Attachment, true)
                }
            }
        }
    }

    /**
     * The unfinished event is logged on every back press before a successful post, as long as the
     * activity exists. The superclass decides the return value.
     */
    override fun handleBackPress(): Boolean {
        if (!applied) {
            val main = mainActivity
            if (main != null) {
                EventLogger.getInstance()
                    .logApplicationUnfinished(
                        main,
                        referrer,
                        advertisement.offset!!,
                        advertisement.headline
                    )
            }
        }

        if (onBackAction != null) {
            onBackAction!!.invoke()
        }
        return super.handleBackPress()
    }

    /**
     * Only REQUEST_ATTACH_DOCUMENT with RESULT_OK and a non-null Uri is handled. The file is read
     * into memory and handed to CVEditFragment, whose result returns through onDataChanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        val activity = mainActivity
        if (activity != null && requestCode == REQUEST_ATTACH_DOCUMENT) {
            if (resultCode == Activity.RESULT_OK) {
                val uri = data!!.data
                uri?.let {
                    var filename: String? = null
                    val scheme = uri.scheme
                    // For file: URIs the name comes straight from the path; for other schemes a
                    // failing lookup is logged and leaves the name null, which ends handling
                    // silently.
                    if (scheme != null && scheme.equals(ContentResolver.SCHEME_FILE, ignoreCase = true)) {
                        filename = File(uri.path!!).name
                    } else {
                        try {
                            filename = DeviceUtils.getFileName(uri, activity)
                        } catch (e: Exception) {
                            Logger.errorWithTag("Attach file", "Attach system file", e)
                        }
                    }

                    if (filename != null) {
                        if (AppUtils.isDocumentFile(filename)) {
                            val bytes = DeviceUtils.readUriBytes(uri)

                            if (bytes != null) {
                                val attachment = Attachment()
                                attachment.name = filename
                                // Integer division truncates: 1500 bytes shows "1 KB" and 500
                                // bytes shows "0 KB".
                                attachment.detail = "${bytes.size / 1024} KB"
                                attachment.bytes = bytes
                                attachment.size = "${bytes.size / 1024} KB"

                                val f = CVEditFragment.newInstanceFromAttachment(attachment)
                                f.setTargetFragment(this, REQUEST_SELECT_ATTACHMENT)

                                val acc = mainActivity
                                acc?.pushFragment(f)
                            }
                        } else {
                            // Shown when the file name is not accepted as a document; a null byte
                            // read above shows nothing.
                            showDialogByResIds(R.string.dialog_title_info, R.string.application_file_format)
                        }
                    }
                }
            }
        }
    }

    @Subscribe
    fun onExternalStorageReadGrantedEvent(event: StoragePermissionEvent) {
        // The flag is cleared whether or not a click was replayed, so one permission event replays
        // at most one click.
        if (pendingAttachClick) {
            binding.uploadCvButton?.performClick()
        }
        pendingAttachClick = false
    }

    override fun onStart() {
        super.onStart()

        // Registration lasts from onStart until onStop, so storage permission events are delivered
        // only while the fragment is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        // Unregisters before the superclass stop, pairing each onStart registration with exactly
        // one unregister.
        EventBus.getDefault().unregister(this)

        super.onStop()
    }
}
