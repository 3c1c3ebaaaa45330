/*
 * Runs the start screen of the profile wizard, which offers a CV upload, manual filling or
 * skipping. In the upload path, openFilePicker launches a document chooser and onActivityResult
 * reads the picked file and Base64-encodes it. uploadCv sends it to CvApi.parseDocument, and
 * handleUploadResponse runs on the main thread through handler. A successful parse fills the
 * shared queue in enqueueParsedData, and uploadNext and onUploadFinished then send the queued
 * items one at a time, advancing uploadIndex. After the last item, a success dialog is shown,
 * followed by navigation. The queue and its index live in the companion object, so every instance
 * of the fragment shares them, and each new parse result resets them.
 */
package app.profile

import analytics.ApiErrorListener
import analytics.EventLogger
import analytics.ResultCallback
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.OpenableColumns
import android.text.Html
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.account.ErrorReport
import app.candidate.EducationEntity
import app.candidate.LanguageEntity
import app.candidate.ProfileEntity
import app.candidate.WorkplaceEntity
import app.cv.sync.CvApi
import app.settings.UserSession
import app.ui.binding.WizardStarterBinding
import app.ui.photo.PhotoPickerFragment as BaseFragment
import app.util.DeviceUtils
import app.util.ViewStyler
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.R
import java.net.HttpURLConnection

class ProfileIntroFragment : BaseFragment() {
    
    /**
     * Bound to the main looper, so parse responses posted through it run on the UI thread, where
     * they touch views and show dialogs.
     */
    val handler = Handler(Looper.getMainLooper())
    
    companion object {
        // Shared by all instances of this fragment; it holds entities and the skills list, so it
        // is typed as Any and dispatched by runtime type in uploadNext.
        private val pendingItems = mutableListOf<Any>()
        // Index of the queued item currently being sent; only enqueueParsedData resets it and only
        // onUploadFinished advances it.
        private var uploadIndex = 0
    }
    
    /**
     * Assigned in onCreateView; as a lateinit property, any access before that throws.
     */
    private lateinit var binding: WizardStarterBinding

    /**
     * NO_WRAP keeps the encoded output on a single line with no inserted line breaks.
     */
    private fun encodeBase64(data: ByteArray): String {
        return Base64.encodeToString(data, Base64.NO_WRAP)
    }
    
    private fun getFileName(uri: Uri): String {
        return if (uri.scheme == "content") {
            queryDisplayName(uri, requireContext())
        } else {
            uri.pathSegments.last()
        }
    }
    
    /**
     * Reads the DISPLAY_NAME column of the first row and closes the cursor before returning.
     */
    private fun queryDisplayName(uri: Uri, context: Context): String {
        val cursor = context.contentResolver.query(uri, null, null, null, null)!!
        val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        cursor.moveToFirst()
        val fileName = cursor.getString(nameIndex)
        cursor.close()
        return fileName!!
    }
    
    /**
     * The parse result is posted to the main thread before handleUploadResponse sees it. The
     * caller's listener is only called on a failed parse; a successful one goes straight into the
     * upload queue.
     */
    private fun uploadCv(fileData: String, docName: String, listener: ResultCallback) {
        CvApi.parseDocument(
            fileName = docName,
            fileContent = fileData
        , listener = object : ResultCallback {
            override fun onResult(status: Int, result: Any?) {
                handler.post {
                    handleUploadResponse(status, result, listener)
                }
            }
        })
    }
    
    /**
     * Does nothing without a main activity; otherwise it opens a chooser for any openable document
     * of any MIME type.
     */
    private fun openFilePicker() {
        val activity = getMainActivity() ?: return
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "*/*"
        }
        
        try {
            EventLogger.getInstance().logPrimaryEvent(getMainActivity())
            // Request code 42 is the value onActivityResult checks to recognise this picker's
            // result.
            startActivityForResult(Intent.createChooser(intent, "File valasztasa"), 42)
        } catch (ex: ActivityNotFoundException) {
            // Reached when no installed app can handle the chooser intent.
            Toast.makeText(activity, "Please install a File Manager.", Toast.LENGTH_SHORT)
                .show()
        }
    }
    
    /**
     * Blocks all three actions and shows progress while a CV is read, parsed and uploaded;
     * enableButtons reverses each step.
     */
    private fun disableButtons() {
        binding.apply {
            notNow.isClickable = false
            fillProfileButton.isClickable = false
            uploadCvButton.isClickable = false
            progressIndicator.visibility = View.VISIBLE
        }
    }
    
    private fun enableButtons() {
        binding.apply {
            notNow.isClickable = true
            fillProfileButton.isClickable = true
            uploadCvButton.isClickable = true
            progressIndicator.visibility = View.GONE
        }
    }
    
    override fun onLanguageChanged() {
        super.onLanguageChanged()
        binding.apply {
            successTitle.text = translate("profile_wizard_intro_title")
            successDesc.text = translate("profile_wizard_intro_description1")
            uploadCvButton.text = translate("profile_wizard_intro_upload_cv_button")
            uploadCvDesc.text = translate("profile_wizard_intro_description2")
            fillProfileButton.text = translate("profile_wizard_intro_fill_profile_button")
            fillProfileDesc.text = translate("profile_wizard_intro_fill_profile_description")
            // The translated text is wrapped in u tags and parsed with Html.fromHtml so the link
            // renders underlined.
            @Suppress("DEPRECATION")
            notNow.text = Html.fromHtml("<u>" + LocalizationManager.getInstance().translate("profile_wizard_intro_not_now_button") + "</u>")
        }
    }
    
    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        
        // A cancelled pick or another request code is ignored, and because disableButtons runs
        // only inside this check, the buttons stay usable in those cases.
        if (requestCode == 42 && resultCode == android.app.Activity.RESULT_OK) {
            disableButtons()
            
            // There are three outcomes: no URI, unreadable bytes, or a parse request; the first
            // two show the document parse error at once.
            if (data?.data != null) {
                val fileBytes = DeviceUtils.readUriBytes(data.data!!)
                if (fileBytes != null) {
                    val base64Data = encodeBase64(fileBytes)
                    uploadCv(base64Data, getFileName(data.data!!), object : ResultCallback {
                        override fun onResult(status: Int, result: Any?) {
                            // Only an Int result, the string resource id passed from
                            // handleUploadResponse on a failed parse, re-enables the buttons and
                            // shows an error. A successful parse never calls this callback, so the
                            // buttons stay disabled during the upload chain.
                            if (result != null && result is Int) {
                                enableButtons()
                                showDialogByTitleRes(LocalizationManager.getInstance().translate("alert_general_error_title"), result)
                            }
                        }
                    })
                } else {
                    enableButtons()
                    showDialogByTitleRes(LocalizationManager.getInstance().translate("alert_general_error_title"), R.string.doc_parse_error)
                }
            } else {
                enableButtons()
                showDialogByTitleRes(LocalizationManager.getInstance().translate("alert_general_error_title"), R.string.doc_parse_error)
            }
        }
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated against the container without attaching, and kept for every later view access.
        binding = WizardStarterBinding.inflate(inflater, container, false)
        return binding.root
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        EventLogger.getInstance().logQuaternaryEvent(getMainActivity())
        
        val title = view.findViewById<TextView>(hu.dalronor.app.R.id.action_bar_title)
        title.text = translate("profile_head_title")
        
        binding.successTitle.typeface = FontRegistry.instance.boldTypeface
        binding.successDesc.typeface = FontRegistry.instance.mediumTypeface
        
        val fillProfileButton = view.findViewById<TextView>(R.id.fill_profile_button)
        fillProfileButton.typeface = FontRegistry.instance.boldTypeface
        // The button is made unclickable for about one second to absorb repeated taps. With an
        // activity present, the click pops this screen and, for a logged-in user, opens the
        // workplace step.
        fillProfileButton.setOnClickListener {
            fillProfileButton.isClickable = false
            val activity = getMainActivity()
            if (activity != null) {
                activity.onBackPressed()
                navigateAfterUpload()
            }
            Handler().postDelayed({ fillProfileButton.isClickable = true }, 1000)
        }
        
        binding.progressIndicator.visibility = View.GONE
        
        ViewStyler.styleSecondaryButton(binding.uploadCvButton)
        binding.uploadCvButton.typeface = FontRegistry.instance.boldTypeface
        binding.uploadCvButton.visibility = View.VISIBLE
        // The picker opens only while a main activity is available.
        binding.uploadCvButton.setOnClickListener {
            if (getMainActivity() != null) {
                openFilePicker()
            }
        }
        
        binding.uploadCvDesc.typeface = FontRegistry.instance.mediumTypeface
        binding.fillProfileDesc.typeface = FontRegistry.instance.mediumTypeface
        
        val notNow = view.findViewById<TextView>(R.id.not_now)
        notNow.typeface = FontRegistry.instance.mediumTypeface
        // Skipping pops this screen, re-enables profile editing and refreshes the current
        // fragment, but does not open the workplace step.
        notNow.setOnClickListener {
            val activity = getMainActivity() ?: return@setOnClickListener
            activity.onBackPressed()
            ProfileFragment.setEditingEnabled(true)
            activity.refreshCurrentFragment()
        }
        
        // Applies the initial translated texts once all views exist.
        onLanguageChanged()
    }
    
    /**
     * Queue order is profile, workplaces, education, languages, then the whole skills list as a
     * single item. Empty lists add nothing. Any earlier queue is dropped and sending starts at 0.
     */
    fun enqueueParsedData(parsedData: CvApi.CvDataResponse) {
        pendingItems.clear()
        uploadIndex = 0
        pendingItems.add(parsedData.profile)
        
        for (workplace in parsedData.workplaces) {
            pendingItems.add(workplace)
        }
        
        for (edu in parsedData.education) {
            pendingItems.add(edu)
        }
        
        for (lang in parsedData.languages) {
            pendingItems.add(lang)
        }
        
        // The skills list is added unconditionally, as one element. For example, two workplaces,
        // one education entry and no languages give five items: profile, two workplaces,
        // education, skills, at indices 0 to 4.
        pendingItems.add(parsedData.skills)
        uploadNext()
    }

    /**
     * On HTTP 200 the response is cast to CvDataResponse and the upload queue starts. On any other
     * status, the data_generate_error resource id goes to the listener, which shows the error
     * dialog.
     */
    private fun handleUploadResponse(status: Int, response: Any?, listener: ResultCallback) {
        if (status == HttpURLConnection.HTTP_OK) {
            EventLogger.getInstance().logTertiaryEvent(getMainActivity())
            enqueueParsedData(response as CvApi.CvDataResponse)
        } else {
            Log.w("Failed to get data.", "status: $status")
            EventLogger.getInstance().logSecondaryEvent(getMainActivity())
            listener.onResult(status, R.string.data_generate_error)
        }
    }

    
    /**
     * Every caller passes response.toString(), so error is non-null even on success; a null
     * response arrives as the text "null" and is still logged.
     */
    private fun onUploadFinished(error: String?) {
        if (error != null) {
            Log.w("Upload finished,error: ", error)
        }
        
        // Advances while the current index is before the last slot: with five items, indices 0 to
        // 3 move on, and index 4 falls through to the success dialog.
        if (uploadIndex < pendingItems.size - 1) {
            uploadIndex++
            uploadNext()
            return
        }
        
        // Without a main activity the chain ends silently and no dialog appears.
        val activity = getMainActivity() ?: return
        val builder = AlertDialog.Builder(activity).apply {
            setTitle(translate("profile_wizard_intro_upload_cv_success_alert_title"))
            setCancelable(false)
            setMessage(translate("profile_wizard_intro_upload_cv_success_alert_text"))
            // The dialog cannot be cancelled, so OK is the only way out; it pops the screen,
            // re-enables editing, refreshes, and then navigates.
            setPositiveButton(R.string.dialog_ok) { dialog, which ->
                dialog.dismiss()
                activity.onBackPressed()
                ProfileFragment.setEditingEnabled(true)
                activity.refreshCurrentFragment()
                navigateAfterUpload()
            }
        }
        builder.show()
    }
    
    /**
     * Resets the wizard steps and opens the workplace screen only for a logged-in session;
     * otherwise it does nothing.
     */
    private fun navigateAfterUpload() {
        val activity = getMainActivity() ?: return
        if (UserSession.getSession().isLoggedIn) {
            WizardFragment.resetSteps()
            activity.pushFragment(WorkplaceFragment())
        }
    }
    
    // Uploads the queued item at uploadIndex; each completion moves on to the next one.
    private fun uploadNext() {
        // The error handlers below do nothing: a failed request still reaches its onComplete
        // callback, which moves on to the next item. An item matching no branch ends the chain.
        val item = pendingItems[uploadIndex]
        
        // Dispatch depends on runtime type: entities go to their own save calls and any List goes
        // to the skills call.
        when (item) {
            is ProfileEntity -> {
                // The profile is first posted; DocumentUploadCallback then sends a PUT, and only
                // that second completion advances the queue.
                CvApi.saveProfileSalary(item)
                    .onComplete(DocumentUploadCallback(item, this))
                    .onHidden422Error(SingleUploadErrorHandler())
                    .build().post()
            }
            is WorkplaceEntity -> {
                CvApi.saveWorkplace(item)
                    .onComplete(object : ResultCallback {
                        override fun onResult(status: Int, response: Any?) {
                            Log.w("Req_complete - ", "status: $status")
                            onUploadFinished(response.toString())
                        }
                    })
                    .onHidden422Error(RecordUploadErrorHandler())
                    .build().post()
            }
            is EducationEntity -> {
                CvApi.saveEducation(item)
                    .onComplete(object : ResultCallback {
                        override fun onResult(status: Int, response: Any?) {
                            Log.w("Req_complete - ", "status: $status")
                            onUploadFinished(response.toString())
                        }
                    })
                    .onHidden422Error(ItemUploadErrorHandler())
                    .build().post()
            }
            is LanguageEntity -> {
                CvApi.saveLanguage(item)
                    .onComplete(object : ResultCallback {
                        override fun onResult(status: Int, response: Any?) {
                            Log.w("Req_complete - ", "status: $status")
                            onUploadFinished(response.toString())
                        }
                    })
                    .onHidden422Error(ObjectUploadErrorHandler())
                    .build().post()
            }
            is List<*> -> {
                // The list's elements are taken to be skill strings.
                @Suppress("UNCHECKED_CAST")
                CvApi.saveSkills(item as List<String>)
                    .onComplete(object : ResultCallback {
                        override fun onResult(status: Int, response: Any?) {
                            Log.w("Req_complete - ", "status: $status")
                            onUploadFinished(response.toString())
                        }
                    })
                    .onHidden422Error(ListUploadErrorHandler())
                    .build().post()
            }
        }
    }
    
    // After the profile has been posted, sends it again with a PUT before the queue continues.
    private class DocumentUploadCallback(
            private val item: Any,
            private val fragment: ProfileIntroFragment
        ) : ResultCallback {
            /**
             * The status and result of the POST are not examined; a PUT of the same profile is
             * always issued afterwards.
             */
            override fun onResult(status: Int, result: Any?) {
                CvApi.saveProfile(item as ProfileEntity)
                    .onComplete(StatusLoggingListener(fragment))
                    .onHidden422Error(IgnoreErrorHandler())
                    .build()
                    .put()
            }
            
            /**
             * Logs the PUT status and hands the response text to onUploadFinished, which moves the
             * queue forward.
             */
            private class StatusLoggingListener(private val fragment: ProfileIntroFragment) : ResultCallback {
                override fun onResult(status: Int, response: Any?) {
                    Log.w("Req_complete - ", "status: $status")
                    fragment.onUploadFinished(response.toString())
                }
            }
            
            /**
             * With an empty onError, an error in the PUT leaves the queue to the completion
             * callback.
             */
            private class IgnoreErrorHandler : ApiErrorListener {
                override fun onError(report: ErrorReport) {
                    // Ignore errors
                }
            }
        }
    
    /**
     * Each of the per-type error handlers below has an empty onError.
     */
    private class SingleUploadErrorHandler : ApiErrorListener {
        override fun onError(report: ErrorReport) {
            // Ignore errors
        }
    }
    
    private class RecordUploadErrorHandler : ApiErrorListener {
        override fun onError(report: ErrorReport) {
            // Ignore errors
        }
    }
    
    private class ItemUploadErrorHandler : ApiErrorListener {
        override fun onError(report: ErrorReport) {
            // Ignore errors
        }
    }
    
    private class ObjectUploadErrorHandler : ApiErrorListener {
        override fun onError(report: ErrorReport) {
            // Ignore errors
        }
    }
    
    private class ListUploadErrorHandler : ApiErrorListener {
        override fun onError(report: ErrorReport) {
            // Ignore errors
        }
    }
}
