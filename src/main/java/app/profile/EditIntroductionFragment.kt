/*
 * Shows a popup editor for the profile introduction text, prefilled from the argument that
 * newInstance stores. On save it reads the edited text, pops this screen through the main
 * activity, and hands the text to the target fragment through onDataChanged along with the target
 * request code. The text is read before the back navigation so it comes from the editor while the
 * view still exists.
 */
package app.profile

import analytics.Analytics
import android.os.Bundle
import android.view.View
import app.ui.binding.EditIntroductionFragmentBinding
import app.ui.photo.BaseBindingPopupFragment
import app.ui.photo.PhotoPickerFragment as BaseFragment
import app.util.ViewStyler
import hu.dalronor.app.AnalyticsTracker
import hu.dalronor.app.FontRegistry

/**
 * Fragment for editing the profile introduction text.
 */
class EditIntroductionFragment : BaseBindingPopupFragment<EditIntroductionFragmentBinding>() {

    /**
     * Inflated from the fragment's own layoutInflater with no parent container.
     */
    override fun createBinding(): EditIntroductionFragmentBinding {
        return EditIntroductionFragmentBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.toolbar.showBackButton()

        // Get introduction text from arguments
        val introductionText = requireArguments().getString("EditIntroductionFragment::EXTRA_DATA") ?: ""
        
        // The argument key matches the one newInstance writes; if the argument is absent, the
        // editor starts empty.
        binding.editIntroduction.setInteractionText(introductionText)
        binding.saveButton.typeface = FontRegistry.instance.boldTypeface
        ViewStyler.stylePrimaryButton(binding.saveButton)
        // The fragment and binding are passed in explicitly, so onSaveClick works only on the
        // values it is given.
        binding.saveButton.setOnClickListener { onSaveClick(this, binding, it) }

        // Called once at creation so the button and the title get translated text before any later
        // language change.
        onLanguageChanged()
        
        // Track screen view
        trackScreenView()
    }

    private fun trackScreenView() {
        Analytics.getInstance().trackScreen("Bemutatkozás szerkesztése | Jobsite.example")
    }

    /**
     * Both labels come from translation keys, and binding must already exist, so this runs only
     * after the view has been created.
     */
    override fun onLanguageChanged() {
        super.onLanguageChanged()
        binding.saveButton.text = translate("profile_save_button")
        binding.toolbar.actionBarTitle.text = translate("profile_introduction_title_title")
    }

    /**
     * The analytics event is logged even when there is no main activity; in that case nothing else
     * happens. The target fragment must be a PhotoPickerFragment, because it is cast to that type
     * to receive the text.
     */
    private fun onSaveClick(fragment: EditIntroductionFragment, viewBinding: EditIntroductionFragmentBinding, v: View) {
        AnalyticsTracker().logLastModifiedEvent("Bemutatkozás")
        fragment.getMainActivity()?.let { activity ->
            val text = viewBinding.editIntroduction.interactionText
            activity.onBackPressed()
            // Pass the edited text back to the fragment that opened this one
            (fragment.targetFragment as BaseFragment).onDataChanged(fragment.targetRequestCode, text)
        }
    }

    companion object {
        /**
         * Create a new instance of EditIntroductionFragment with introduction data
         */
        fun newInstance(introduction: String): EditIntroductionFragment {
            // The introduction is stored under the same key that onViewCreated reads back.
            val fragment = EditIntroductionFragment()
            val args = Bundle().apply {
                putString("EditIntroductionFragment::EXTRA_DATA", introduction)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
