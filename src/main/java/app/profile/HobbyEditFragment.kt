/*
 * Popup fragment that edits a list of hobby strings and saves them to the server. newInstance
 * stores the list in the arguments bundle under the key that onViewCreated reads back, so the
 * fragment has to be built through it. On save, the button is disabled and toolbar progress is
 * shown until the CvApi callback returns. An HTTP 200 closes the popup and tells the target
 * fragment, cast to PhotoPickerFragment, that its data changed.
 */
package app.profile

import analytics.Analytics
import analytics.ResultCallback
import android.os.Bundle
import android.view.View
import app.cv.sync.CvApi
import app.ui.binding.EditHobbiesBinding
import app.ui.photo.BaseBindingPopupFragment
import app.ui.photo.PhotoPickerFragment
import app.util.ViewStyler
import hu.dalronor.app.AnalyticsTracker
import hu.dalronor.app.FontRegistry
import java.io.Serializable
import java.net.HttpURLConnection

class HobbyEditFragment : BaseBindingPopupFragment<EditHobbiesBinding>() {

    override fun createBinding(): EditHobbiesBinding  {
        return EditHobbiesBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        val binding = binding
        binding.toolbar.apply {
            toolbar.showBackButton()
            actionBarTitle.text = translate("profile_personal_interests_title")
        }

        binding.saveButton.typeface = FontRegistry.instance.boldTypeface
        ViewStyler.stylePrimaryButton(binding.saveButton)

        // requireArguments throws if no arguments were set, so a fragment created without
        // newInstance fails at this point.
        val hobbies = requireArguments().getSerializable("EditHobbyFragment::EXTRA_DATA") as List<String>
        binding.editHobby.setHobbies(hobbies)

        binding.saveButton.text = translate("profile_save_button")
        binding.saveButton.setOnClickListener {
            val activity = getMainActivity()

            AnalyticsTracker().logSzabadidoMentesTap()
            AnalyticsTracker().logLastModifiedEvent("Szabadidő")

            ViewStyler.hideKeyboard(activity)

            // Blocking clicks stops a second tap from posting a duplicate save while the request
            // runs. The callback restores the button and hides the progress whatever code comes
            // back.
            binding.saveButton.isClickable = false
            binding.toolbar.toolbar.showProgress()

            CvApi.saveHobbies(binding.editHobby.getHobbies()).callback(object : ResultCallback {
                override fun onResult(code: Int, result: Any?) {
                    binding.saveButton.isClickable = true
                    binding.toolbar.toolbar.hideProgress()

                    // Any other code leaves the popup open with the edited hobbies still in place,
                    // so the user can try again.
                    if (code == HttpURLConnection.HTTP_OK) {
                        (this@HobbyEditFragment.getMainActivity())?.let {
                            // The popup is closed first, and the target fragment is then notified
                            // with targetRequestCode and the value 5.
                            it.onBackPressed()
                            (targetFragment as PhotoPickerFragment).onDataChanged(targetRequestCode, 5)
                        }
                    }
                }
            }).build().post()
        }

        // Texts are set once here, and onCleanup also runs once so that the screen is tracked when
        // the view opens.
        onLanguageChanged()
        onCleanup()
    }

    companion object {
        fun newInstance(hobbies: List<String>): HobbyEditFragment {
            val fragment = HobbyEditFragment()

            val bundle = Bundle()
            bundle.putSerializable("EditHobbyFragment::EXTRA_DATA", hobbies as Serializable)

            fragment.arguments = bundle

            return fragment
        }
    }

    override fun onCleanup() {
        super.onCleanup()
        Analytics.instance.trackScreen("Hobbi szerkesztése | Profession.hu")
    }

    /**
     * A back press first closes the hobby editor's own popup if it has one open. Only when nothing
     * was dismissed does it go to the base handling.
     */
    override fun handleBackPress(): Boolean {
        if (binding.editHobby.dismissPopup()) {
            return true
        }

        return super.handleBackPress()
    }
}
