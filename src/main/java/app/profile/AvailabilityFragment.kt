package app.profile

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import analytics.Analytics
import analytics.ProfileSourceEvents
import analytics.RegistrationStepEvents
import analytics.ResultCallback
import app.cv.sync.CvApi
import app.ui.photo.PhotoPickerFragment as BaseFragment
import app.ui.binding.WizardCvdbBinding
import app.util.ViewStyler
import hu.dalronor.app.AnalyticsTracker
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.MainActivity
import hu.dalronor.app.R
import hu.dalronor.app.ui.widgets.ToolbarLayout
import hu.dalronor.app.util.AdActions

class AvailabilityFragment : WizardFragment() {

    /**
     * Assigned in onCreateView. onLanguageChanged must not run before that, or accessing it
     * throws.
     */
    private lateinit var binding: WizardCvdbBinding

    override fun onLanguageChanged() {
        super.onLanguageChanged()
        binding.title.text = translate("profile_wizard_cvdb_availability_text1")
        binding.description.text = translate("profile_wizard_cvdb_availability_text2")
        binding.laterButton.text = translate("profile_wizard_cvdb_availability_skip_button")
        binding.nextButton.text = translate("profile_wizard_cvdb_availability_enable_button")
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = WizardCvdbBinding.inflateAndAttach(inflater, parent, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbarLayout = view.findViewById<ToolbarLayout>(R.id.toolbar)
        toolbarLayout.showBackButton()

        val titleView = view.findViewById<TextView>(hu.dalronor.app.R.id.action_bar_title)
        titleView.text = translate("profile_wizard_cvdb_availability_title")

        val registry = FontRegistry.instance

        binding.title.typeface = registry.getBoldTypeface()
        binding.description.typeface = registry.getRegularTypeface()

        binding.ifo1.setTitleText(translate("profile_wizard_cvdb_availability_text3"))
        binding.ifo1.setDescText(translate("profile_wizard_cvdb_availability_text4"))

        binding.ifo2.visibility = View.GONE

        binding.ifo3.setTitleText(translate("profile_wizard_cvdb_availability_text5"))
        binding.ifo3.setDescText(translate("profile_wizard_cvdb_availability_text6"))

        ViewStyler.stylePrimaryButton(binding.nextButton)
        binding.nextButton.typeface = registry.getBoldTypeface()
        // The toolbar is passed along so the callbacks can hide its progress indicator.
        binding.nextButton.setOnClickListener { onEnableClicked(binding, toolbarLayout, this, it) }

        ViewStyler.styleSecondaryButton(binding.laterButton)
        binding.laterButton.typeface = registry.getBoldTypeface()
        binding.laterButton.setOnClickListener { onSkipClicked(this, binding, it) }

        // Called last so every text is set once the views and typefaces are in place. Later
        // language changes reuse the same method.
        onLanguageChanged()
    }

    private fun onEnableClicked(binding: WizardCvdbBinding, toolbarLayout: ToolbarLayout, wizardFragment: AvailabilityFragment, view: View) {
        AnalyticsTracker().logLastModifiedEvent("Profil elérhetőség", true)
        // The button stays unclickable and progress stays visible until a callback ends the
        // request, so repeated taps cannot start parallel requests.
        binding.nextButton.isClickable = false
        toolbarLayout.showProgress()
        val request = CvApi.getCvDbSettings()
                .withCallback(MissingFieldsCallback(wizardFragment, binding, toolbarLayout))
        request.build().get()
    }

    private fun onSkipClicked(wizardFragment: AvailabilityFragment, binding: WizardCvdbBinding, view: View) {
        // Without an attached main activity, nothing happens and the button stays clickable.
        if (wizardFragment.getMainActivity() != null) {
            binding.laterButton.isClickable = false
            wizardFragment.enableAvailability()
        }
    }

    /**
     * With editing enabled, this turns it off, reloads, then calls itself again. It reaches the
     * else branch only if the flag reads false after that load.
     */
    fun enableAvailability() {
        val featureFlag = AppSession.featureFlag
        if (featureFlag.isEditingEnabled()) {
            featureFlag.setEditingEnabled(false)

            // Runs again once loading has completed
            featureFlag.loadWithCompletion{
                enableAvailability()
            }
        }
        else {
            // The back stack is popped before the reload flag is set, so the refresh applies to
            // whichever fragment is shown after the pop.
            val mainActivity = getMainActivity()
            mainActivity?.popBackStack()
            featureFlag.setNeedsReloadFlag(true)
            mainActivity?.refreshCurrentFragment()
        }
    }

    class MissingFieldsCallback(aFragment: AvailabilityFragment, aBinding: WizardCvdbBinding, aToolbarLayout: ToolbarLayout) : ResultCallback {

        private val fragment: AvailabilityFragment
        private val binding: WizardCvdbBinding
        private val layout: ToolbarLayout

        init {
            fragment = aFragment
            binding = aBinding
            layout = aToolbarLayout
        }

        override fun onResult(statusCode: Int, associated: Any?) {
            // The result is assumed to be the list of missing field names. An empty list means the
            // profile is complete and can be synced.
            val missingFields = associated as MutableList<String>
            if (missingFields.isEmpty()) {
                val syncRequest = CvApi.setCvStatus(true)
                        .withCallback(ErrorDialogCallback(fragment, binding, layout))
                syncRequest.build().post()
            } else {
                val mainActivity = fragment.getMainActivity()
                if (mainActivity != null) {
                    // This leaves the screen first. The missing-fields notice then offers a click
                    // that rebuilds the wizard steps from the list.
                    fragment.enableAvailability()

                    val adActions = AdActions.Companion
                    adActions.showCvdbMissings(mainActivity, missingFields, View.OnClickListener {
                        showMissingFieldsScreen(mainActivity, missingFields, it)
                    })
                }
            }
        }

        private fun showMissingFieldsScreen(mainActivity: MainActivity?, missingFields: MutableList<String>, view: View) {
            mainActivity?.let {
                val wizardCompanion = WizardFragment.WizardCompanion
                // Marking the wizard inactive makes a later successful sync log
                // missingInformationFlow rather than registrationJourney.
                wizardCompanion.setActive(false)

                val steps = wizardCompanion.steps
                steps.clear()

                if (missingFields.contains("name") || missingFields.contains("city")) {
                    steps.add(ProfileWizardFragment::class.java)
                }
                if (missingFields.contains("workplace")) {
                    steps.add(WorkplaceFragment::class.java)
                }
                if (missingFields.contains("qualifications")) {
                    steps.add(EducationFragment::class.java)
                }
                if (missingFields.contains("expectations")) {
                    steps.add(EditExpectationsFragment::class.java)
                }
                // Availability is always added last, so the list is never empty and index 0 below
                // is safe. For example, missing ["city", "expectations"] gives
                // [ProfileWizardFragment, EditExpectationsFragment, AvailabilityFragment], and
                // ProfileWizardFragment is pushed first. If no listed field is missing, this
                // screen is pushed again.
                steps.add(AvailabilityFragment::class.java)

                val fragment = wizardCompanion.steps.get(0).newInstance() as BaseFragment
                it.pushFragment(fragment)
            }
        }

        class ErrorDialogCallback(aFragment: AvailabilityFragment, aBinding: WizardCvdbBinding, aToolbarLayout: ToolbarLayout) : ResultCallback {

            private val fragment: AvailabilityFragment
            private val binding: WizardCvdbBinding
            private val layout: ToolbarLayout

            init {
                fragment = aFragment
                binding = aBinding
                layout = aToolbarLayout
            }

            override fun onResult(statusCode: Int, data: Any?) {
                val mainActivity = fragment.getMainActivity()
                // A null, non-String, empty or literal "null" result counts as success. Any other
                // String is taken as an error message to show.
                if (data == null || !(data is String) || (TextUtils.isEmpty(data) || "null" == data)) {
                    if (mainActivity != null) {

                        Analytics.tracker.logEvent(
                                if (WizardFragment.WizardCompanion.isActive) ProfileSourceEvents.instance.registrationJourney else ProfileSourceEvents.instance.missingInformationFlow)
                        Analytics.tracker.logEvent(RegistrationStepEvents.instance.step7)

                        fragment.enableAvailability()
                    }
                } else {
                    if (mainActivity != null) {
                        val localizationManager = LocalizationManager.getInstance()

                        val builder = AlertDialog.Builder(mainActivity)
                        builder.setTitle(localizationManager.translate("alert_general_error_title"))
                        builder.setMessage(data as CharSequence?)
                        builder.setPositiveButton(R.string.dialog_ok) { dialog, which -> dialog.dismiss() }
                        builder.show()
                        // Only this error path makes the button clickable again and hides
                        // progress. The success and missing-field paths leave the screen instead.
                        binding.nextButton.isClickable = true
                        layout.hideProgress()
                    }
                }
            }
        }
    }
}
