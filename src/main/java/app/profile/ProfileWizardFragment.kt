/*
 * Runs the personal-data step of a profile wizard. When the view is created it adds an
 * EditPersonalView, disables the next button and loads the profile through CvApi; LoadCallback
 * then binds the result and re-enables the button. The next button validates the edited entity
 * and, if it passes, saves it with a PUT. SaveCallback logs an analytics step and advances the
 * wizard on HTTP 200. The later button advances without saving, and a back press first closes any
 * open popups in the container before falling back to the base behaviour.
 */
package app.profile

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.forEachIndexed
import analytics.Analytics
import analytics.ApiEndpoints
import analytics.RegistrationStepEvents
import analytics.ResultCallback
import app.candidate.ProfileEntity
import app.cv.sync.CvApi
import app.ui.binding.WizardPersonalBinding
import app.util.ViewStyler
import advertisement.ui.DetailFragment
import hu.dalronor.app.AnalyticsTracker
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.MainActivity
import hu.dalronor.app.ui.widgets.OpenEditView
import hu.dalronor.profile.ui.widgets.EditPersonalView
import java.net.HttpURLConnection

class ProfileWizardFragment : WizardFragment() {

    private lateinit var binding: WizardPersonalBinding

    /**
     * Runs when the save request finishes. The button and progress are restored for every result
     * code so the user can retry, but the analytics event and the step change happen only on HTTP
     * 200.
     */
    class SaveCallback(private val binding: WizardPersonalBinding, val fragment: ProfileWizardFragment) : ResultCallback {
        override fun onResult(code: Int, response: Any?) {
            binding.nextButton.isClickable = true
            binding.toolbar.toolbar.hideProgress()
            if (code == HttpURLConnection.HTTP_OK) {
                Analytics.getInstance().logEvent(RegistrationStepEvents.step4)
                fragment.proceedToNextStep()
            }
        }
    }

    /**
     * Only a 200 response carrying a ProfileEntity fills the form and re-enables the next button.
     * For any other result the progress stops but the button stays unclickable.
     */
    class LoadCallback(private val binding: WizardPersonalBinding, val profileView: EditPersonalView) : ResultCallback {
        override fun onResult(code: Int, response: Any?) {
            binding.toolbar.toolbar.hideProgress()
            if (code == HttpURLConnection.HTTP_OK && response is ProfileEntity) {
                profileView.bindEntity(response)
                binding.nextButton.isClickable = true
            }
        }
    }

    /**
     * Reads the lateinit binding, so this must only run after onCreateView has set it;
     * onViewCreated calls it as its last step.
     */
    override fun onLanguageChanged() {
        super.onLanguageChanged()
        binding.laterButton.text = translate("profile_wizard_add_later_button")
        binding.nextButton.text = translate("profile_save_button")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = WizardPersonalBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.toolbar.showBackButton()
        binding.toolbar.actionBarTitle.text = translate("profile_personal_and_contact_info_category")
        binding.notNow.apply {
            typeface = FontRegistry.instance.mediumTypeface
            visibility = View.GONE
            setOnClickListener {
                onSkipClicked(this@ProfileWizardFragment, it)
            }
        }
        val context = binding.container.context
        val profileView = EditPersonalView(context)
        binding.container.addView(profileView)

        ViewStyler.stylePrimaryButton(binding.nextButton)
        binding.nextButton.apply {
            typeface = FontRegistry.instance.boldTypeface
            setOnClickListener {
                onNextClicked(this@ProfileWizardFragment, profileView, binding, it)
            }
        }

        ViewStyler.styleSecondaryButton(binding.laterButton)
        binding.laterButton.apply {
            typeface = FontRegistry.instance.boldTypeface
            setOnClickListener {
                onLaterClicked(binding, this@ProfileWizardFragment, it)
            }
        }

        // Next is disabled before the load starts so that no save can be sent before the loaded
        // profile is bound. LoadCallback re-enables it.
        binding.nextButton.isClickable = false
        binding.toolbar.toolbar.showProgress()
        CvApi.getProfile().setCallback(LoadCallback(binding, profileView)).build().get()
        onLanguageChanged()
    }

    private fun proceedToNextStep() {
        goToNextStep()
    }

    companion object {
        /**
         * If the detail screen is resumed, the activity's own back handling is used. Otherwise the
         * wizard is popped, the skip is recorded in AppSession and the fragment that is now
         * current is refreshed. Nothing happens when getMainActivity returns null.
         */
        private fun onSkipClicked(fragment: ProfileWizardFragment, view: View) {
            val activity: MainActivity? = fragment.getMainActivity()
            activity?.let {
                ViewStyler.hideKeyboard(it)
                if (DetailFragment.isResumed) {
                    it.onBackPressed()
                } else {
                    it.popBackStack()
                    AppSession.setProfileWizardSkipped(true)
                    it.refreshCurrentFragment()
                }
            }
        }

        /**
         * The checks run in order, and the first one that fails shows a localized dialog and
         * returns without saving. Phone and last name must be non-blank after trimming, and both
         * are dereferenced with !!.
         */
        private fun onNextClicked(fragment: ProfileWizardFragment, profileView: EditPersonalView, binding: WizardPersonalBinding, view: View) {
            AnalyticsTracker().logLastModifiedEvent("Személyes adatok", true)
            ViewStyler.hideKeyboard(fragment.getMainActivity())
            val data = profileView.entity




            if (TextUtils.isEmpty(data.phone!!.trim()))
            {
                val error = LocalizationManager.getInstance().translate("alert_general_error_title")
                val message = LocalizationManager.getInstance().translate("profile_cvdb_activation_surname_not_provided")
                fragment.showDialog(error, message)

                return
            }


            if (TextUtils.isEmpty(data.lastName!!.trim()))
            {
                val error = LocalizationManager.getInstance().translate("alert_general_error_title")
                val message = LocalizationManager.getInstance().translate("profile_cvdb_activation_first_name_not_provi")
                fragment.showDialog(error, message)

                return
            }



            // An empty mobile passes. A non-empty one must be at least
            // ApiEndpoints.getEnvironmentFtr() characters long.
            if (!TextUtils.isEmpty(data.mobile) && data.mobile!!.length < ApiEndpoints.getEnvironmentFtr())
            {
                val error = LocalizationManager.getInstance().translate("alert_general_error_title")
                val message = LocalizationManager.getInstance().translate("successful_application_normal_error_modal_phone_please_provide_your_")
                fragment.showDialog(error, message)
                return
            }



            // A place has to be selected in at least one of the two fields
            val year: Int? = data.birthYear
            // The dialog appears only when the year is null or 0 and the month is also 0. For
            // example, year null with month 5 passes, and year 1990 with month 0 also passes.
            if (year == null || year == 0) {
                if (data.birthMonth == 0) {
                    val error = LocalizationManager.getInstance().translate("alert_general_error_title")
                    val message =
                        LocalizationManager.getInstance().translate("profile_error_message_selection_of_place_o")
                    fragment.showDialog(error, message)

                    return
                }
            }




            // Disabled again while the PUT is in flight; SaveCallback re-enables it on any
            // response.
            binding.nextButton.isClickable = false
            binding.toolbar.toolbar.showProgress()
            CvApi.saveProfile(data, false).setCallback(SaveCallback(binding, fragment)).build().put()
        }

        /**
         * The later button stays disabled for 1000 ms after advancing, so quick repeated taps
         * advance only once. The no-argument Handler posts the re-enable to the current thread's
         * looper.
         */
        private fun onLaterClicked(binding: WizardPersonalBinding, fragment: ProfileWizardFragment, view: View) {
            binding.laterButton.isClickable = false
            ViewStyler.hideKeyboard(fragment.getMainActivity())
            fragment.proceedToNextStep()
            Handler().postDelayed({
                reEnableButtons(binding)
            }, 1000)
        }

        private fun reEnableButtons(binding: WizardPersonalBinding) {
            binding.laterButton.isClickable = true
        }
    }

    /**
     * Every child of the container is asked to dismiss its popup, and the loop does not stop at
     * the first success, so one press closes all open popups. If any popup closed, returning true
     * consumes the press; otherwise the base class decides.
     */
    override fun handleBackPress(): Boolean {
        var shouldGoBack = true
        binding.container.let { containerLayout ->
            containerLayout.forEachIndexed { _, view: View ->
                (view as OpenEditView?)?.also {
                    if (it.dismissPopup()) {
                        // An open popup was closed, so the back press is consumed
                        shouldGoBack = false
                    }
                }
            }
        }
        if (!shouldGoBack) return true
        return super.handleBackPress()
    }

}
