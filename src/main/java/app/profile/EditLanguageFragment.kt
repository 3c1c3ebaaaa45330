/*
 * Edits one language-skill entry in a popup. newInstance stores the entry and an optional language
 * state as arguments, and onViewCreated loads the entry into an EditLanguageView. Save and delete
 * branch on whether the user is signed in. Signed out, the result goes straight to the target
 * ApplyPamUnregisteredFragment. Signed in, CvApi requests create, update or delete the entry, or
 * mark that the user has no language skills, and each successful request closes the screen and
 * calls onDataChanged on the target fragment. The hide flags are read only in onViewCreated, so
 * they must be set before the view is created.
 */
package app.profile

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import analytics.Analytics
import analytics.ResultCallback
import app.application.ApplyPamUnregisteredFragment
import app.candidate.LanguageEntity
import app.cv.sync.CvApi
import app.settings.UserSession
import app.ui.binding.EditLanguageFragmentBinding
import app.ui.photo.BaseBindingPopupFragment
import app.ui.photo.PhotoPickerFragment
import app.util.ErrorDialogs
import app.util.ViewStyler
import hu.dalronor.app.AnalyticsTracker
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.R
import hu.dalronor.app.ui.widgets.ToolbarLayout
import hu.dalronor.profile.ui.widgets.EditLanguageView
import java.net.HttpURLConnection

class EditLanguageFragment : BaseBindingPopupFragment<EditLanguageFragmentBinding>() {

    private lateinit var languageView: EditLanguageView
    private var hideFooter = false
    private var hideDelete = false

    companion object Factory {
        private const val EXTRA_LANGUAGE_STATE = "LANGUAGE_STATE"
        private const val EXTRA_LANGUAGE_ENTITY = "EditLanguageFragment://Extra/Data"
        /**
         * Passed to setVisibility wherever a view is hidden in this fragment.
         */
        private const val GONE = 8

        /**
         * Both values live in the argument bundle, so they survive fragment recreation. The
         * getters below read them back on every access instead of caching them.
         */
        fun newInstance(langEntity: LanguageEntity, languageState: String?): EditLanguageFragment {
            val arguments = Bundle().apply {
                putSerializable(EXTRA_LANGUAGE_ENTITY, langEntity)
                putSerializable(EXTRA_LANGUAGE_STATE, languageState)
            }
            return EditLanguageFragment().apply {
                setArguments(arguments)
            }
        }
    }

    /**
     * requireArguments throws if no arguments were set, and a missing entry makes the non-null
     * cast fail.
     */
    val languageEntity: LanguageEntity
        get() = requireArguments().getSerializable(EXTRA_LANGUAGE_ENTITY) as LanguageEntity

    /**
     * Any value that is not a String, including a missing entry, yields null. updateUi compares
     * the result with "noLanguages" to preset the checkbox.
     */
    val languageState: String?
        get() {
            val languageState = requireArguments().getSerializable(EXTRA_LANGUAGE_STATE)
            return if (languageState is String) {
                languageState
            } else null
        }

    /**
     * Takes effect only if called before onViewCreated; later calls change nothing on screen.
     */
    fun setHideFooter(hideFooter: Boolean) {
        this.hideFooter = hideFooter
    }

    /**
     * Matters only when signed out. Signed in, the delete button's visibility depends solely on
     * whether the entry has an id.
     */
    fun setHideDelete(hideDelete: Boolean) {
        this.hideDelete = hideDelete
    }

    override fun createBinding(): EditLanguageFragmentBinding {
        return EditLanguageFragmentBinding.inflate(getLayoutInflater())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ToolbarLayout>(R.id.toolbar).showBackButton()
        view.findViewById<TextView>(hu.dalronor.app.R.id.action_bar_title).text = translate("profile_language_skills_title")
        languageView = view.findViewById<EditLanguageView>(R.id.editLanguage)
        // The view's own delete button is hidden; deletion goes through the fragment's
        // deleteButton instead.
        languageView.hideDeleteButton()
        languageView.setEntity(languageEntity)
        binding.saveButton.setTypeface(FontRegistry.instance.boldTypeface)
        ViewStyler.stylePrimaryButton(binding.saveButton)
        binding.saveButton.setOnClickListener { v ->
            AnalyticsTracker().logIdegennyelvMentesTap()
            AnalyticsTracker().logLastModifiedEvent("Nyelvismeret")
            this@EditLanguageFragment.save()
        }
        binding.deleteButton.setTypeface(FontRegistry.instance.mediumTypeface)
        binding.deleteButton.setText(translate("profile_link_language_workplace_education_delete"))
        // Signed in, delete is hidden for an entry with no sEmpLangId, since such an entry is not
        // on the server yet. Signed out, it is hidden only when setHideDelete(true) was called.
        if (UserSession.instance().isLoggedIn) {
            if (TextUtils.isEmpty(languageEntity.sEmpLangId)) {
                binding.deleteButton.setVisibility(GONE)
            }
        } else if (hideDelete) {
            binding.deleteButton.setVisibility(GONE)
        }
        val fragment = this
        // The dialog opens only while the activity exists and is not finishing, because
        // showDeleteDialog builds the AlertDialog on that activity.
        binding.deleteButton.setOnClickListener { v ->
            AnalyticsTracker().logIdegennyelvTorlesTap()
            val mainActivity = fragment.getMainActivity()
            if (mainActivity != null && !mainActivity.isFinishing()) {
                fragment.showDeleteDialog()
            }
        }
        // Hides the no-language-skills row itself. Visibility of the editor is handled separately
        // by toggleEditVisibility.
        if (hideFooter) {
            binding.noLangKnowledgeView.setVisibility(GONE)
        }
        // Each tap re-runs toggleEditVisibility, which reads the checkbox's new state.
        binding.noLangKnowledgeCheckbox.setOnClickListener { v -> toggleEditVisibility() }
        // These run in this order on each view creation: updateUi presets the checkbox and editor
        // visibility, onCleanup records the screen view, and onLanguageChanged sets the translated
        // save label.
        updateUi()
        onCleanup()
        onLanguageChanged()
    }

    /**
     * Besides the superclass cleanup, records the screen view with Analytics. Because
     * onViewCreated also calls this, the screen is tracked each time the view is created.
     */
    override fun onCleanup() {
        super.onCleanup()
        Analytics.getInstance().trackScreen("Nyelv szerkesztése | Jobportal.example")
    }

    /**
     * Re-applies the translated save label whenever the language changes, on top of the first call
     * from onViewCreated.
     */
    override fun onLanguageChanged() {
        super.onLanguageChanged()
        binding.saveButton.setText(translate("profile_save_button"))
    }

    private fun showDeleteDialog() {
        val binding = binding
        // Signed out, the entry is removed from the target ApplyPamUnregisteredFragment at once, with no
        // confirmation dialog and no request.
        if (!UserSession.instance().isLoggedIn) {
            (getTargetFragment() as ApplyPamUnregisteredFragment).removeLanguage(this.languageEntity)
            val mainActivity = getMainActivity()
            if (mainActivity != null) {
                mainActivity!!.onBackPressed()
                return
            }
            return
        }
        // Signed in, nothing is removed until the user confirms in the dialog.
        ViewStyler.hideKeyboard(getActivity())
        val activity = getMainActivity()!!
        val builder = AlertDialog.Builder(activity)
        val fragment = this
        builder.setTitle(LocalizationManager.getInstance().translate("profile_link_language_workplace_education_delete")).setMessage(LocalizationManager.getInstance().translate("profile_modal_nyelvismeret_torles_are_you_sure_you_wan")).setPositiveButton(LocalizationManager.getInstance().translate("configured_job_alerts_nativ_modal_yes"), { dialog, which ->
            dialog.dismiss()
            // Delete stays unclickable and progress is shown until the callback runs, so repeated
            // taps cannot start a second request.
            binding.deleteButton.setClickable(false)
            binding.toolbar.toolbar.showProgress()
            // The entity is read back from languageView, so it carries any edits made on screen,
            // not only the original argument.
            CvApi.deleteLanguage(fragment.languageView.getEntity()).onComplete(object : ResultCallback {
                override fun onResult(status: Int, result: Any?) {
                    binding.deleteButton.setClickable(true)
                    binding.toolbar.toolbar.hideProgress()
                    // Only HTTP 200 closes the screen and notifies the target. Any other status
                    // restores the button and leaves the screen open without a message.
                    if (status == HttpURLConnection.HTTP_OK) {
                        activity.onBackPressed()
                        (fragment.getTargetFragment() as PhotoPickerFragment).onDataChanged(fragment.getTargetRequestCode(), 5)
                    }
                }
            }).build().delete()
        }).setNegativeButton(LocalizationManager.getInstance().translate("configured_job_alerts_nativ_modal_no"), { dialog, which ->
            dialog.dismiss()
        }).show()
    }

    /**
     * Checked hides the editor and unchecked shows it. Called on each checkbox tap and from
     * updateUi for the initial state.
     */
    private fun toggleEditVisibility() {
        val binding = binding
        binding.editLanguageView.setVisibility(if (binding.noLangKnowledgeCheckbox.isChecked()) GONE else View.VISIBLE)
    }

    /**
     * The checkbox is tested before validation on both paths, so a checked box saves "no
     * languages" even when the editor holds invalid input.
     */
    private fun save() {
        val binding = binding
        // Signed out, nothing is sent to the server. The result goes to the target
        // ApplyPamUnregisteredFragment, with null meaning no language skills.
        if (!UserSession.instance().isLoggedIn) {
            val f = getTargetFragment() as ApplyPamUnregisteredFragment
            if (binding.noLangKnowledgeCheckbox.isChecked()) {
                f.saveLanguage(null)
                val mainActivity = getMainActivity()
                if (mainActivity != null) {
                    mainActivity!!.onBackPressed()
                    return
                }
                return
            }
            // Validation runs only for an unchecked box, and an error keeps the screen open.
            val error = languageView.getValidationError()
            if (error != null) {
                showDialog(LocalizationManager.getInstance().translate("alert_general_error_title"), error)
                return
            }
            // The screen is closed before the entity is passed to the target, and the entity is
            // passed even when no main activity exists.
            val mainActivity2 = getMainActivity()
            if (mainActivity2 != null) {
                mainActivity2!!.onBackPressed()
            }
            f.saveLanguage(languageView.getEntity())
            return
        }
        // Signed in, a checked box skips validation and sends the no-language request.
        if (binding.noLangKnowledgeCheckbox.isChecked()) {
            deleteAllLanguages()
            return
        }
        ViewStyler.hideKeyboard(getMainActivity())
        // getValidationError yields either null or text. TextUtils.isEmpty treats both null and ""
        // as valid, so the error dialog at the end appears only for non-empty text.
        val validationError = languageView.getValidationError()
        if (TextUtils.isEmpty(validationError)) {
            val fragment = this
            // A language without an id has not been saved yet, so it is created instead of updated
            if (TextUtils.isEmpty(this.languageEntity.sEmpLangId)) {
                binding.saveButton.setClickable(false)
                binding.toolbar.toolbar.showProgress()
                // Create goes out as a POST. On failure only the button and progress are restored;
                // no error is shown.
                CvApi.saveLanguage(languageView.getEntity()).onComplete(object : ResultCallback {
                    override fun onResult(status: Int, result: Any?) {
                        binding.saveButton.setClickable(true)
                        binding.toolbar.toolbar.hideProgress()
                        if (status == HttpURLConnection.HTTP_OK) {
                            val mainActivity = fragment.getMainActivity()
                            if (mainActivity != null) {
                                mainActivity!!.onBackPressed()
                                (fragment.getTargetFragment() as PhotoPickerFragment).onDataChanged(fragment.getTargetRequestCode(), 5)
                                return
                            }
                            return
                        }
                    }
                }).build().post()
                return
            }
            // The entry already has an id, so it is updated with a PUT.
            binding.saveButton.setClickable(false)
            binding.toolbar.toolbar.showProgress()
            CvApi.updateLanguage(languageView.getEntity()).onComplete(object : ResultCallback {
                override fun onResult(status: Int, result: Any?) {
                    binding.saveButton.setClickable(true)
                    binding.toolbar.toolbar.hideProgress()
                    if (status == HttpURLConnection.HTTP_OK) {
                        val mainActivity = fragment.getMainActivity()
                        if (mainActivity != null) {
                            mainActivity!!.onBackPressed()
                            (fragment.getTargetFragment() as PhotoPickerFragment).onDataChanged(fragment.getTargetRequestCode(), 5)
                            return
                        }
                        return
                    } else if (result is String) {
                        ErrorDialogs.showErrorMessage(result)
                        return
                    } else {
                        return
                    }
                }
            }).build().put()
            return
        }
        showDialog(LocalizationManager.getInstance().translate("alert_general_error_title"), validationError!!)
    }

    /**
     * Sent as a GET. The entry on screen is not sent; the request applies to the whole profile.
     */
    private fun deleteAllLanguages() {
        val binding = binding
        val fragment = this
        // While waiting, the save button is made invisible instead of unclickable. It becomes
        // visible again whatever the status.
        binding.saveButton.setVisibility(View.INVISIBLE)
        CvApi.setNoLangKnowledge().onComplete(object : ResultCallback {
            override fun onResult(status: Int, result: Any?) {
                binding.saveButton.setVisibility(View.VISIBLE)
                if (status == HttpURLConnection.HTTP_OK) {
                    val mainActivity = fragment.getMainActivity()
                    if (mainActivity != null) {
                        mainActivity!!.onBackPressed()
                        (fragment.getTargetFragment() as PhotoPickerFragment).onDataChanged(fragment.getTargetRequestCode(), 5)
                    }
                }
            }
        }).build().get()
    }

    /**
     * Called once from onViewCreated after languageView has its entity.
     */
    private fun updateUi() {
        val binding = binding
        binding.noLangKnowledgeTitle.setTypeface(FontRegistry.instance.mediumTypeface)
        binding.noLangKnowledgeTitle.setText(translate("profile_no_language_skills_checkbox"))
        // Only the exact state "noLanguages" checks the box. A null or other state leaves it
        // unchecked and the editor visible.
        binding.noLangKnowledgeCheckbox.setChecked(languageState == "noLanguages")
        toggleEditVisibility()
    }

    /**
     * A back press first closes any popup open in languageView. Only when none was open does the
     * superclass handle it.
     */
    override fun handleBackPress(): Boolean {
        return if (this.languageView.dismissPopup()) true else super.handleBackPress()
    }
}
