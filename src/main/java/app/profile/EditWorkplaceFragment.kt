/*
 * Edits one workplace in an EditWorkplaceView, with an extra checkbox that marks the whole profile
 * as having no work experience. Every getter reads the fragment arguments, so the fragment must be
 * built through newInstance before its view is created. On save, a signed-out user's entry (or
 * null for no experience) is handed straight to the target ApplyPamUnregisteredFragment. A
 * signed-in user's entry is validated and then POSTed when it has no id, PUT when it has one, or
 * the profile is PUT instead when the checkbox is ticked. Each request callback hides progress
 * and, on HTTP 200, pops the screen and reports to the target BaseFragment via onDataChanged.
 */
package app.profile

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import analytics.Analytics
import analytics.ResponseHelper
import analytics.ResultCallback
import app.application.ApplyPamUnregisteredFragment
import app.candidate.ProfileEntity
import app.candidate.WorkplaceEntity
import app.cv.sync.CvApi
import app.settings.UserSession
import app.ui.binding.EditWorkplaceBinding
import app.ui.photo.BaseBindingPopupFragment
import app.ui.photo.PhotoPickerFragment as BaseFragment
import app.util.ViewStyler
import hu.dalronor.app.AnalyticsTracker
import hu.dalronor.app.Application
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.MainActivity
import hu.dalronor.app.R
import hu.dalronor.app.ui.widgets.ToolbarLayout
import hu.dalronor.employee.ui.widget.EditWorkplaceView
import java.net.HttpURLConnection

/**
 * Edits one workplace entry. Signed-in users save it through CvApi; otherwise it goes back to the
 * target ApplyPamUnregisteredFragment without any request.
 */
class EditWorkplaceFragment : BaseBindingPopupFragment<EditWorkplaceBinding>() {

    /**
     * Assigned in onViewCreated; handleBackPress, save and delete all read it, so none of them may
     * run before the view exists.
     */
    private lateinit var mEditWorkplaceView: EditWorkplaceView

    override fun createBinding() = EditWorkplaceBinding.inflate(layoutInflater)

    /**
     * Deserialized from the arguments on every access; the cast throws if the key is missing,
     * which newInstance prevents by always writing it.
     */
    private val workplace: WorkplaceEntity
        get() = requireArguments().getSerializable(Style.EXTRA_INFO) as WorkplaceEntity

    /**
     * Bundle.getBoolean yields false when the key is absent.
     */
    private fun areWorkplacesEmpty() = requireArguments().getBoolean(Extras.WORKPLACES_ARE_EMPTY)

    /**
     * Safe cast, so this is null when no profile was passed; saveBeginnerWorkplace asserts it
     * non-null, so the beginner save path depends on newInstance having supplied one.
     */
    private val profile: ProfileEntity?
        get() = requireArguments().getSerializable(Extras.PROFILE) as? ProfileEntity

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbarLayoutRecord = view.findViewById<ToolbarLayout>(R.id.toolbar)
        toolbarLayoutRecord.showBackButton()

        mEditWorkplaceView = view.findViewById(R.id.editWorkplace)
        // The in-form delete button is hidden; deletion goes through the fragment's own
        // delete_button wired below.
        mEditWorkplaceView.hideDeleteButton()
        mEditWorkplaceView.bind(workplace)

        val saveButtonRecord = view.findViewById<TextView>(R.id.save_button)
        val fonts = FontRegistry.instance
        saveButtonRecord.setTypeface(fonts.boldTypeface)
        ViewStyler.stylePrimaryButton(saveButtonRecord)

        saveButtonRecord.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                onSaveClicked(view)
            }
        })

        val deleteButtonRecord = view.findViewById<TextView>(R.id.delete_button)
        deleteButtonRecord.setText(translate("profile_experience_delete_link"))
        deleteButtonRecord.setTypeface(fonts.mediumTypeface)

        // A signed-in entry with an empty id has never been stored, so there is nothing to delete
        // and the delete link is hidden. Signed out, the link is hidden only when the list of
        // workplaces is empty. In both cases the "currently here" box starts unchecked.
        if (UserSession.getInstance().isLoggedIn) {
            if (android.text.TextUtils.isEmpty(workplace.id)) {
                deleteButtonRecord.visibility = View.GONE
                mEditWorkplaceView.findViewById<CheckBox>(R.id.currently_here_checkbox).isChecked = false
            }
        } else if (areWorkplacesEmpty()) {
            deleteButtonRecord.visibility = View.GONE
            mEditWorkplaceView.findViewById<CheckBox>(R.id.currently_here_checkbox).isChecked = false
        }

        deleteButtonRecord.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                onDeleteClicked(view)
            }
        })

        val currentlyHereCheckboxRecord = binding.noExperienceCheckbox
        currentlyHereCheckboxRecord?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onCurrentlyHereToggled(view)
            }
        })

        // Visibility of the no-experience row and form is settled first, then the screen is
        // tracked and all texts are set for the current language.
        updateCurrentlyHereState()
        onCleanup()
        onLanguageChanged()
    }

    private fun onSaveClicked(view: View?) {
        // Both analytics events fire on every tap, before validation, so they count attempts
        // rather than successful saves.
        AnalyticsTracker().logSzakmaiTapMentesTap()
        AnalyticsTracker().logProfilSzakmaitapSzerkTap()
        saveWorkplace()
    }

    private fun onDeleteClicked(view: View?) {
        AnalyticsTracker().logSzakmaiTapTorlesTap()
        showDeleteConfirmation()
    }

    private fun onCurrentlyHereToggled(view: View) {
        updateEndDateVisibility()
    }

    /**
     * Runs from onViewCreated as well as from the base class, sending the screen name to Analytics
     * each time.
     */
    override fun onCleanup() {
        super.onCleanup()
        val analytics = Analytics.getInstance()
        analytics.trackScreen("Tapasztalat szerkesztése | Profession.hu")
    }

    override fun onLanguageChanged() {
        super.onLanguageChanged()
        binding.saveButton.text = translate("profile_edit_experience_save_button")
        val theView = getView()
        if (theView != null) {
            // The title depends on the entry: an empty id means a new workplace (add title), any
            // id means an existing one (edit title).
            val actionBarTitleRecord = theView!!.findViewById(androidx.appcompat.R.id.action_bar_title) as TextView?
            if (actionBarTitleRecord != null) {
                actionBarTitleRecord.setText(
                    translate(
                        if (TextUtils.isEmpty(workplace.id))
                            "profile_add_workplace_title"
                        else
                            "profile_edit_workplace_title"
                    )
                )
            }
        }
        binding.noExperienceTitle.text = translate("profile_experience_beginner_switch_title")
    }

    override fun handleBackPress(): Boolean {
        // A popup opened inside the edit view is closed first and consumes the back press; only
        // when none was open does the default handling run.
        if (mEditWorkplaceView.dismissPopup()) {
            return true
        }
        return super.handleBackPress()
    }

    private fun updateCurrentlyHereState() {
        binding.noExperienceTitle.typeface = FontRegistry.instance.mediumTypeface

        // "Y" marks a profile without work experience
        val beginner = profile?.city == "Y"
        // The no-experience row appears only when there are no workplaces and the profile is not
        // flagged. Example: workplacesAreEmpty = true with city null gives beginner = false, so
        // the row is VISIBLE; with city "Y" the row is GONE.
        binding.noExperienceView.visibility = if (areWorkplacesEmpty() && !beginner) View.VISIBLE else View.GONE
        binding.noExperienceCheckbox.isChecked = beginner && binding.noExperienceView.visibility == View.VISIBLE

        updateEndDateVisibility()
    }

    private fun updateEndDateVisibility() {
        // Ticking the no-experience box hides the whole workplace form; unticking shows it again.
        binding.editWorkplace.visibility = if (binding.noExperienceCheckbox.isChecked) View.GONE else View.VISIBLE
    }

    private fun showDeleteConfirmation() {
        // Signed out, nothing is stored on the server, so the entry is removed from the target's
        // list at once and the screen is closed without asking.
        if (!UserSession.getInstance().isLoggedIn) {
            val fragment = getTargetFragment() as ApplyPamUnregisteredFragment
            fragment.removeWorkplace(workplace)
            getMainActivity()?.onBackPressed()
            return
        }

        val toolbarLayoutRecord = requireView().findViewById<ToolbarLayout>(R.id.toolbar)
        val activity = getMainActivity()
        // No dialog is built when the activity is gone or finishing, since AlertDialog needs a
        // live activity context.
        if (activity == null || activity.isFinishing) return
        ViewStyler.hideKeyboard(activity)
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(LocalizationManager.getInstance().translate("profile_link_language_workplace_education_delete"))
        builder.setMessage(LocalizationManager.getInstance().translate("configured_job_alerts_nativ_modal_are_you_sure_you_wan"))
        builder.setPositiveButton(
            LocalizationManager.getInstance().translate("configured_job_alerts_nativ_modal_yes"),
            object : DialogInterface.OnClickListener {
                override fun onClick(dialogInterface: DialogInterface, which: Int) {
                    onDeleteConfirmed(toolbarLayoutRecord, this@EditWorkplaceFragment, activity, dialogInterface, which)
                }
            })
        builder.setNegativeButton(
            LocalizationManager.getInstance().translate("configured_job_alerts_nativ_modal_no"),
            object : DialogInterface.OnClickListener {
                override fun onClick(dialogInterface: DialogInterface, which: Int) {
                    onDeleteCancelled(dialogInterface, which)
                }
            })
        builder.show()
    }

    private fun onDeleteConfirmed(
        toolbarLayoutRecord: ToolbarLayout,
        fragment: EditWorkplaceFragment,
        activity: MainActivity,
        dialog: DialogInterface,
        which: Int
    ) {
        // The DELETE sends the entity as currently shown in the edit view, including any unsaved
        // edits, not the one from the arguments.
        dialog.dismiss()
        toolbarLayoutRecord.showProgress()
        CvApi
            .getRequests()
            .deleteWorkplace(fragment.mEditWorkplaceView.getEntity())
            .setCallback(DeleteCallback(toolbarLayoutRecord, activity, fragment))
            .build()
            .delete()
    }

    private fun onDeleteCancelled(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun saveWorkplace() {
        if (!UserSession.getInstance().isLoggedIn) {
            val fragment = getTargetFragment() as ApplyPamUnregisteredFragment
            // When the no-experience box is ticked, null is passed to the target in place of a
            // workplace and validation is skipped.
            if (binding.noExperienceCheckbox.isChecked) {
                fragment.saveWorkplace(null)
                getMainActivity()?.onBackPressed()
                return
            }
            val error = mEditWorkplaceView.validate()

            if (null != error) {
                showDialog(
                    LocalizationManager.getInstance().translate("alert_general_error_title"),
                    error
                )
                return
            }
            // The screen is popped before the edited entity is read; the lateinit view reference
            // stays valid, so getEntity still returns the form's values.
            getMainActivity()?.onBackPressed()
            val edited = mEditWorkplaceView.getEntity()

            fragment.saveWorkplace(edited)
            return
        }
        if (binding.noExperienceCheckbox.isChecked) {
            saveBeginnerWorkplace()
            return
        }
        val toolbarLayouttRecord = requireView().findViewById<ToolbarLayout>(R.id.toolbar)
        ViewStyler.hideKeyboard(getMainActivity())

        val error = mEditWorkplaceView.validate()

        // validate() yields null or empty text for a valid form and a message otherwise, so the
        // else branch always has a non-null error to show.
        if (TextUtils.isEmpty(error)) {
            // An empty id means the server has no record yet: POST creates it, otherwise PUT
            // updates the existing one.
            if (TextUtils.isEmpty(workplace.id)) {
                toolbarLayouttRecord.showProgress()
                CvApi
                    .getRequests()
                    .saveWorkplace(mEditWorkplaceView.getEntity())
                    .setCallback(SaveCallback(toolbarLayouttRecord, this))
                    .build()
                    .post()
            } else {
                toolbarLayouttRecord.showProgress()
                CvApi
                    .getRequests()
                    .updateWorkplace(mEditWorkplaceView.getEntity())
                    .setCallback(UpdateCallback(toolbarLayouttRecord, this))
                    .build()
                    .put()
            }
        } else {
            showDialog(
                LocalizationManager.getInstance().translate("alert_general_error_title"),
                error!!
            )
        }
    }

    private fun saveBeginnerWorkplace() {
        // The save button is made INVISIBLE so it cannot be tapped again while the request runs;
        // ProfileUpdateCallback restores it whatever the status.
        binding.saveButton.visibility = View.INVISIBLE
        val profileData = profile!!
        // The profile is flagged with "Y" and sent with saveProfile's second argument set to true.
        profileData.city = "Y"
        CvApi
            .getRequests()
            .saveProfile(profileData, true)
            .setCallback(ProfileUpdateCallback(binding, this))
            .build()
            .put()
    }

    private fun openProfileEditor() {
        // The wizard is pushed with this fragment as its target and request code 7.
        val profileEditor = ProfileWizardFragment()
        profileEditor.setTargetFragment(this, 7)
        getMainActivity()?.pushFragment(profileEditor)
    }

    /**
     * Handles the POST for a new workplace: progress is hidden for every status, but only HTTP 200
     * closes the screen and notifies the target; any other status leaves the form open unchanged.
     */
    private class SaveCallback : ResultCallback {

        private val layout: ToolbarLayout
        private val fragment: EditWorkplaceFragment

        constructor(layout: ToolbarLayout, fragment: EditWorkplaceFragment) {
            this.layout = layout
            this.fragment = fragment
        }

        override fun onResult(status: Int, response: Any?) {
            layout.hideProgress()

            if (status == HttpURLConnection.HTTP_OK) {
                val activity = fragment.getMainActivity()
                val tracker = AnalyticsTracker()

                // The third argument is false here and true in UpdateCallback and DeleteCallback.
                tracker.logJobAlertTap(false, "jobalert_prevsexperience", false)

                if (activity != null) {
                    activity!!.onBackPressed()
                    (fragment.getTargetFragment() as BaseFragment).onDataChanged(
                        fragment.targetRequestCode,
                        Style.REQ_WORKPLACE_DELETE
                    )
                }
            }
        }
    }

    /**
     * Handles the PUT for an existing workplace; apart from the analytics flag it behaves exactly
     * like SaveCallback.
     */
    private class UpdateCallback : ResultCallback {

        private val layout: ToolbarLayout
        private val fragment: EditWorkplaceFragment

        constructor(layout: ToolbarLayout, fragment: EditWorkplaceFragment) {
            this.layout = layout
            this.fragment = fragment
        }

        override fun onResult(status: Int, response: Any?) {
            layout.hideProgress()

            if (status == HttpURLConnection.HTTP_OK) {
                val activity = fragment.getMainActivity()
                val tracker = AnalyticsTracker()

                tracker.logJobAlertTap(false, "jobalert_prevsexperience", true)

                if (activity != null) {
                    activity!!.onBackPressed()
                    (fragment.targetFragment as BaseFragment).onDataChanged(
                        fragment.targetRequestCode,
                        Style.REQ_WORKPLACE_DELETE
                    )
                }
            }
        }
    }

    /**
     * Handles the DELETE. The fields are nullable but the constructor always fills them, so the
     * non-null assertions in onResult hold.
     */
    private class DeleteCallback : ResultCallback {

        private val layout: ToolbarLayout?
        private val activity: MainActivity?
        private val fragment: EditWorkplaceFragment?

        constructor(layout: ToolbarLayout, activity: MainActivity, fragment: EditWorkplaceFragment) {
            this.layout = layout
            this.activity = activity
            this.fragment = fragment
        }

        override fun onResult(status: Int, response: Any?) {
            // The analytics event is logged before the status is checked, so failed deletions are
            // counted as well.
            val tracker = AnalyticsTracker()

            tracker.logJobAlertTap(false, "jobalert_prevsexperience", true)

            layout!!.hideProgress()
            if (status == HttpURLConnection.HTTP_OK) {
                activity!!.onBackPressed()
                (fragment!!.getTargetFragment() as BaseFragment).onDataChanged(
                    fragment!!.targetRequestCode,
                    Style.REQ_WORKPLACE_DELETE
                )
            }
        }
    }

    /**
     * Handles the profile PUT from saveBeginnerWorkplace. HTTP 200 closes the screen and notifies
     * the target; 400 shows the server's message with an option to open the profile wizard; other
     * statuses only restore the button and progress.
     */
    private class ProfileUpdateCallback : ResultCallback {

        private val binding: EditWorkplaceBinding
        private val fragment: EditWorkplaceFragment?

        constructor(binding: EditWorkplaceBinding, fragment: EditWorkplaceFragment) {
            this.binding = binding
            this.fragment = fragment
        }

        override fun onResult(status: Int, response: Any?) {
            binding.saveButton.visibility = View.VISIBLE
            binding.toolbar.toolbar.hideProgress()

            if (status == HttpURLConnection.HTTP_OK) {
                val activity = fragment!!.getMainActivity()
                if (activity != null) {
                    activity!!.onBackPressed()
                    (fragment!!.targetFragment as BaseFragment).onDataChanged(
                        fragment!!.targetRequestCode,
                        Style.REQ_WORKPLACE_DELETE
                    )
                }
            } else if (status == 400) {
                val responseString = response.toString()
                // The raw response text is turned into the message shown in the error dialog.
                val message = ResponseHelper.withDefaultStatus(responseString)

                // The dialog context comes from the Application's main activity rather than from
                // the fragment.
                val activity = Application.getInstance().mainActivity

                val builder = AlertDialog.Builder(activity!!)
                builder.setTitle(
                    LocalizationManager.getInstance().translate("alert_general_error_title")
                )
                builder.setMessage(message)
                builder.setPositiveButton(
                    R.string.dialog_ok,
                    object : DialogInterface.OnClickListener {
                        override fun onClick(dialogInterface: DialogInterface, which: Int) {
                            dismissDialog(dialogInterface, which)
                        }
                    })
                // The negative button leads the user to the profile wizard so the rejected profile
                // data can be completed there.
                builder.setNegativeButton(
                    fragment!!.translate("profile_ratings_i_will_provide"),
                    object : DialogInterface.OnClickListener {
                        override fun onClick(dialogInterface: DialogInterface, which: Int) {
                            onProfileUpdateRetry(fragment!!, dialogInterface, which)
                        }
                    })
                builder.show()
            }
        }

        private fun dismissDialog(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

        private fun onProfileUpdateRetry(fragment: EditWorkplaceFragment?, dialog: DialogInterface, which: Int) {
            fragment!!.openProfileEditor()
        }
    }

    /**
     * Argument keys for the profile and the empty-list flag; newInstance writes them and the
     * getters read them back.
     */
    private object Extras {

        internal val PROFILE = "PROFILE"
        internal val WORKPLACES_ARE_EMPTY = "WORKPLACES_ARE_EMPTY"
    }

    private object Style {

        /**
         * Argument key under which the edited WorkplaceEntity is stored.
         */
        internal val EXTRA_INFO = "EditWorkplaceFragment://Extra/Data"
        /**
         * Passed as the second argument to onDataChanged by all four callbacks, alongside the
         * target request code.
         */
        internal val REQ_WORKPLACE_DELETE = 5
    }

    companion object {

        /**
         * Writes all three arguments the fragment reads, so instances created this way satisfy the
         * non-null workplace cast and give the profile getter a value.
         */
        fun newInstance(workplaceEntity: WorkplaceEntity, profile: ProfileEntity, workplacesAreEmpty: Boolean): EditWorkplaceFragment {
            val fragment = EditWorkplaceFragment()
            val args = Bundle()

            args.putSerializable(Style.EXTRA_INFO, workplaceEntity)
            args.putSerializable(Extras.PROFILE, profile)
            args.putBoolean(Extras.WORKPLACES_ARE_EMPTY, workplacesAreEmpty)

            fragment.arguments = args
            return fragment
        }
    }
}
