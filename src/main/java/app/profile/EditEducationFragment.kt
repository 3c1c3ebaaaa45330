/*
 * Lets the user edit one education entry, which arrives as a serialized argument and is shown and
 * edited through EditEducationView. Save and delete depend on UserSession login state. For a
 * guest, the entry is handed to the target ApplyPamUnregisteredFragment and the popup closes with
 * no network call. For a logged-in user, CvApi sends a POST for an entry without an id, a PUT for
 * one with an id, or a DELETE after a confirmation dialog. On HTTP 200 the popup closes and the
 * target PhotoPickerFragment is notified through onDataChanged. Arguments must come from
 * newInstance, because onViewCreated and saveEducation both read the entity back under the same
 * key.
 */
package app.profile

import android.content.DialogInterface
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import analytics.Analytics
import analytics.ResultCallback
import app.application.ApplyPamUnregisteredFragment
import app.candidate.EducationEntity
import app.cv.sync.CvApi
import app.settings.UserSession
import app.ui.binding.EditEducationBinding
import app.ui.photo.BaseBindingPopupFragment
import app.ui.photo.PhotoPickerFragment
import app.util.ViewStyler
import hu.dalronor.app.AnalyticsTracker
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.R
import hu.dalronor.app.ui.widgets.ToolbarLayout
import hu.dalronor.profile.ui.widgets.EditEducationView
import java.net.HttpURLConnection

/**
 * Popup for editing one education entry. Logged-in users save through CvApi, while guests hand the
 * entry back to the calling ApplyPamUnregisteredFragment.
 */
class EditEducationFragment : BaseBindingPopupFragment<EditEducationBinding>() {
    /**
     * Assigned in onViewCreated and read by handleBackPress, the save and delete paths and the
     * keyboard listener, so none of them may run before the view exists.
     */
    private lateinit var editEducationView: EditEducationView
    /**
     * Kept so onDestroyView can unregister the same listener instance and drop the reference.
     */
    private var keyboardListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    override fun createBinding(): EditEducationBinding {
        return EditEducationBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<ToolbarLayout>(R.id.toolbar)
        toolbar.showBackButton()

        val title = view.findViewById<TextView>(hu.dalronor.app.R.id.action_bar_title)
        title.text = translate("profile_education_title")

        val bundle = requireArguments()
        // The key must match the one written in newInstance; if the argument is absent, the cast
        // to a non-null EducationEntity throws.
        val entity = bundle!!.getSerializable("EditEducationFrament://Extra/Data") as EducationEntity

        editEducationView = view.findViewById(R.id.editEducation)
        editEducationView.hideDeleteButton()
        editEducationView.bindEntity(entity)

        val saveButton = view.findViewById<TextView>(R.id.save_button)
        val fontRegistry = FontRegistry.instance
        saveButton.typeface = fontRegistry.boldTypeface
        ViewStyler.stylePrimaryButton(saveButton)
        saveButton.setOnClickListener { onSaveClick(view) }

        val deleteButton = view.findViewById<TextView>(R.id.delete_button)
        deleteButton.typeface = fontRegistry.mediumTypeface
        deleteButton.text = translate("profile_link_language_workplace_education_delete")

        // A new entry of a logged-in user has nothing to delete yet
        if (TextUtils.isEmpty(entity.id) && UserSession.getInstance().isLoggedIn()) {
            deleteButton.visibility = View.GONE
        }

        deleteButton.setOnClickListener { onDeleteClick(view) }

        // Global layout callbacks fire on every layout pass, not just keyboard changes, so the
        // handler may run many times while the keyboard stays hidden.
        val listener = ViewTreeObserver.OnGlobalLayoutListener { onKeyboardVisibilityChanged(view) }
        keyboardListener = listener
        view.viewTreeObserver.addOnGlobalLayoutListener(listener)

        // Called here so the screen view is logged once the view is set up; onLanguageChanged then
        // sets the save button text.
        onCleanup()
        onLanguageChanged()
    }

    override fun onDestroyView() {
        keyboardListener?.let { activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
        keyboardListener = null
        super.onDestroyView()
    }

    override fun onCleanup() {
        super.onCleanup()
        Analytics.AnalyticsTrackerCompanion.getInstance().logScreen("Képzés szerkesztése | Jobportal.example")
    }

    /**
     * Estimates keyboard height as the root view height minus the visible window frame height.
     * With a root of 2000 px and a frame from 80 to 1280, the result is 800 px, so the keyboard
     * counts as open and nothing happens. With a frame from 80 to 1920, the result is 160 px, so
     * the country text is restored.
     */
    private fun onKeyboardVisibilityChanged(parent: View) {
        val r = Rect()
        parent.getWindowVisibleDisplayFrame(r)
        val screenHeight = parent.rootView.height

        val keypadHeight = screenHeight - (r.bottom - r.top)

        // Keyboard is treated as hidden when it takes up no more than 500 px
        if (keypadHeight <= 500) {
            editEducationView.restoreCountryText()
        }
    }

    private fun onDeleteClick(view: View) {
        showDeleteDialog()
    }

    private fun onSaveClick(view: View? = null) {
        saveEducation()
    }

    /**
     * Validates through editEducationView.errorMessage, then either hands the edited entity to the
     * guest apply screen or sends it to the server. The original argument's id chooses between
     * creating and updating.
     */
    private fun saveEducation() {
        val session = UserSession.getInstance()
        if (!session.isLoggedIn()) {
            // Without an account the entry is handed back to the calling apply screen
            val fragment = targetFragment as ApplyPamUnregisteredFragment
            val error = editEducationView.errorMessage

            // A non-null message means validation failed, so the dialog shows and the popup stays
            // open with the edits intact.
            if (error != null) {
                showDialog(LocalizationManager.getInstance().translate("alert_general_error_title"), error)
                return
            }

            val activity = getMainActivity()
            // The popup is closed first and the edited entity is passed on afterwards, still read
            // from editEducationView.
            activity?.onBackPressed()

            fragment.saveEducation(editEducationView.entity)
            return
        }


        // Analytics events are logged only for logged-in saves, before validation runs.
        AnalyticsTracker().logTanulmanyokMentesTap()
        AnalyticsTracker().logLastModifiedEvent("Tanulmányok")

        val requestContext = requireView()
        val toolbar = requestContext.findViewById<ToolbarLayout>(R.id.toolbar)
        val bundle = requireArguments()
        // The entity comes from the arguments, not from the edited view, so the id that existed
        // when the popup opened decides POST versus PUT.
        val entity = bundle!!.getSerializable("EditEducationFrament://Extra/Data") as EducationEntity

        val mainActivity = getMainActivity()
        ViewStyler.hideKeyboard(mainActivity)

        val error = editEducationView.errorMessage
        // TextUtils.isEmpty treats both null and an empty string as no error.
        if (TextUtils.isEmpty(error)) {
            // An empty id means the entry does not exist on the server yet, so it is created with
            // POST.
            if (TextUtils.isEmpty(entity.id)) {
                val fragment = this

                toolbar.showProgress()
                CvApi.saveEducation(editEducationView.entity)
                        .setCallback(object : ResultCallback {
                            override fun onResult(resultCode: Int, result: Any?) {
                                // Progress is hidden for every result code; on anything but 200
                                // the popup stays open and no message is shown.
                                toolbar!!.hideProgress()
                                if (resultCode == HttpURLConnection.HTTP_OK) {
                                    val activity = fragment.getMainActivity()
                                    activity?.apply {
                                        onBackPressed()
                                        // Logged-in flows assume the target fragment is a
                                        // PhotoPickerFragment; it is notified with its own request
                                        // code after the popup closes.
                                        val target = fragment.targetFragment as PhotoPickerFragment
                                        target.onDataChanged(
                                                fragment.targetRequestCode,
                                                5)
                                    }
                                }
                            }
                        })
                        .build()
                        .post()
            } else {
                val fragment = this

                toolbar.showProgress()
                CvApi.updateEducation(editEducationView.entity)
                        .setCallback(object : ResultCallback {
                            override fun onResult(resultCode: Int, result: Any?) {
                                toolbar!!.hideProgress()
                                if (resultCode == HttpURLConnection.HTTP_OK) {
                                    val activity = fragment.getMainActivity()
                                    activity?.apply {
                                        onBackPressed()
                                        val target = fragment.targetFragment as PhotoPickerFragment
                                        target.onDataChanged(
                                                fragment.targetRequestCode,
                                                5)
                                    }
                                }
                            }
                        })
                        .build()
                        .put()
            }
        } else {
            val localized = LocalizationManager.getInstance().translate("alert_general_error_title")
            // Reaching this branch means isEmpty returned false, so error holds a non-empty
            // message.
            showDialog(localized, error!!)
        }
    }

    /**
     * Guests remove the entry immediately with no confirmation and no request. Logged-in users get
     * a yes/no dialog, and only yes sends the DELETE.
     */
    private fun showDeleteDialog() {
        val session = UserSession.getInstance()
        if (!session.isLoggedIn()) {
            val fragment = targetFragment as ApplyPamUnregisteredFragment
            fragment.removeEditingEducation()
            val activity = getMainActivity()
            activity?.onBackPressed()
        } else {
            AnalyticsTracker().logTanulmanyokTorlesTap()

            val requestContext = requireView()
            val toolbar = requestContext.findViewById<ToolbarLayout>(R.id.toolbar)

            val activity = getMainActivity()
            // With no activity, or one that is finishing, no dialog appears and the tap has no
            // effect.
            if (activity != null && !activity.isFinishing) {
                val tracker = ViewStyler
                tracker.hideKeyboard(activity)

                val builder = AlertDialog.Builder(activity)

                val manager = LocalizationManager.getInstance()
                builder.setTitle(manager.translate("profile_link_language_workplace_education_delete"))
                builder.setMessage(manager.translate("configured_job_alerts_nativ_modal_are_you_sure_you_wan"))
                val fragment = this

                builder.setPositiveButton(manager.translate("configured_job_alerts_nativ_modal_yes")) { dialog, which ->
                    dialog.dismiss()
                    toolbar.showProgress()
                    // The entity from the view is the one deleted, so its id must be set for the
                    // server to identify it.
                    CvApi.deleteEducation(this.editEducationView.entity)
                            .setCallback(object : ResultCallback {
                                override fun onResult(resultCode: Int, result: Any?) {
                                    toolbar.hideProgress()
                                    if (resultCode == HttpURLConnection.HTTP_OK) {
                                        // Uses the activity captured when the dialog was built,
                                        // not a fresh lookup at callback time.
                                        activity?.apply {
                                            onBackPressed()
                                            val target = fragment.targetFragment as PhotoPickerFragment
                                            target.onDataChanged(
                                                    fragment.targetRequestCode,
                                                    5)
                                        }
                                    }
                                }
                            })
                            .build()
                            .delete()
                }

                builder.setNegativeButton(manager.translate("configured_job_alerts_nativ_modal_no")) { dialog, which ->
                    dismissDialog2(dialog, which)
                }

                builder.show()
            }
        }
    }

    /**
     * The negative button only closes the dialog and leaves the entry and the popup unchanged.
     */
    private fun dismissDialog2(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    override fun onLanguageChanged() {
        super.onLanguageChanged()
        // Called from onViewCreated and on every language switch, so the save label follows the
        // current language.
        binding.saveButton?.let {
            it.text = translate("profile_save_button")
        }
    }

    override fun handleBackPress(): Boolean {
        // EditEducationView gets the back press first; only when dismissPopup returns false does
        // the popup's own back handling run.
        if (editEducationView.dismissPopup()) return true
        return super.handleBackPress()
    }

    companion object {

        /**
         * Stores the entity under the argument key that onViewCreated and saveEducation read it
         * back from.
         */
        fun newInstance(educationEntity: EducationEntity): EditEducationFragment {
            val bundle = Bundle()
            bundle.putSerializable("EditEducationFrament://Extra/Data", educationEntity)

            val fragment = EditEducationFragment()
            fragment.arguments = bundle

            return fragment
        }
    }
}
