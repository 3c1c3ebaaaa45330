package app.profile

import analytics.ResultCallback
import android.os.Bundle
import android.view.View
import app.candidate.ProfileEntity
import app.cv.sync.CvApi
import app.ui.binding.EditProfileBinding
import app.ui.photo.BaseBindingPopupFragment
import app.ui.photo.PhotoPickerFragment
import hu.dalronor.app.R
import java.net.HttpURLConnection

/**
 * The name and phone editor that the apply forms open: shows the profile's name and phone in
 * R.layout.fragment_edit_profile and saves them with the rest of the profile through
 * CvApi.saveProfile, as the profile tab's personal-data editor does; after a 200 it goes back and
 * tells the form.
 */
class EditProfileFragment : BaseBindingPopupFragment<EditProfileBinding>() {
    private var dismissAction: (() -> Unit)? = null

    /** Runs when the editor is left after its save. */
    fun setDismissAction(action: () -> Unit) {
        dismissAction = action
    }

    override fun createBinding(): EditProfileBinding = EditProfileBinding.inflate(layoutInflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val profile = requireArguments().getSerializable(ARG_PROFILE) as ProfileEntity
        binding.toolbar.toolbar.showBackButton()
        binding.toolbar.actionBarTitle.setText(R.string.edit_profile_title)
        // the profile keeps the first name in lastName, the last name in phone, the phone in mobile
        binding.firstname.setText(profile.lastName)
        binding.lastname.setText(profile.phone)
        binding.phone.setText(profile.mobile)
        if (requireArguments().getBoolean(ARG_FOCUS_PHONE)) binding.phone.requestFocus()
        binding.saveButton.setOnClickListener {
            profile.lastName = binding.firstname.text.toString()
            profile.phone = binding.lastname.text.toString()
            profile.mobile = binding.phone.text.toString()
            CvApi.saveProfile(profile).setCallback(object : ResultCallback {
                override fun onResult(code: Int, response: Any?) {
                    if (code != HttpURLConnection.HTTP_OK || !isAdded) return
                    mainActivity?.onBackPressed()
                    (targetFragment as? PhotoPickerFragment)?.onDataChanged(targetRequestCode, profile)
                    dismissAction?.invoke()
                }
            }).build().put()
        }
    }

    companion object {
        private const val ARG_PROFILE = "EditProfileFragment://Extra/Profile"
        private const val ARG_FOCUS_PHONE = "EditProfileFragment://Extra/FocusPhone"

        fun newInstance(profile: ProfileEntity, focusPhone: Boolean = false) = EditProfileFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_PROFILE, profile)
                putBoolean(ARG_FOCUS_PHONE, focusPhone)
            }
        }
    }
}
