package app.profile

import android.os.Bundle
import android.view.View
import app.candidate.ProfileEntity
import app.ui.binding.EditProfileBinding
import app.ui.photo.BaseBindingPopupFragment
import hu.dalronor.app.R

/**
 * Stand-in (apply part) for the profile part's personal-data editor, which no file holds: shows
 * the profile's name and phone in R.layout.fragment_edit_profile; the save button goes back.
 */
class EditProfileFragment : BaseBindingPopupFragment<EditProfileBinding>() {
    private var dismissAction: (() -> Unit)? = null

    /** Runs when the editor is left through its save button. */
    fun setDismissAction(action: () -> Unit) {
        dismissAction = action
    }

    override fun createBinding(): EditProfileBinding = EditProfileBinding.inflate(layoutInflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val profile = requireArguments().getSerializable(ARG_PROFILE) as ProfileEntity
        binding.toolbar.actionBarTitle.setText(R.string.edit_profile_title)
        // the profile keeps the first name in lastName, the last name in phone, the phone in mobile
        binding.firstname.setText(profile.lastName)
        binding.lastname.setText(profile.phone)
        binding.phone.setText(profile.mobile)
        binding.saveButton.setOnClickListener {
            mainActivity?.popBackStack()
            dismissAction?.invoke()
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
