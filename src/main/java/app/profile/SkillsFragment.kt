package app.profile

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import advertisement.ui.DetailFragment
import app.cv.sync.CvApi
import app.ui.binding.WizardSkillBinding
import app.util.ViewStyler
import hu.dalronor.app.AnalyticsTracker
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.R
import hu.dalronor.app.ui.widgets.ToolbarLayout
import hu.dalronor.profile.ui.widgets.EditSkillView
import analytics.Analytics
import analytics.RegistrationStepEvents
import analytics.ResultCallback
import java.net.HttpURLConnection

class SkillsFragment : WizardFragment() {
    private lateinit var binding: WizardSkillBinding

    override fun onLanguageChanged() {
        super.onLanguageChanged()
        binding.nextButton.text = translate("profile_save_button")
        binding.laterButton.text = translate("profile_wizard_add_later_button")
    }

    private lateinit var editSkillView: EditSkillView

    /**
     * Handles the save response. The button and progress are restored for every status, so a
     * failed save can be retried. Only HTTP_OK advances the wizard.
     */
    class SkillsSavedCallback(private val view: TextView, private val layout: ToolbarLayout, private val fragment: SkillsFragment) : ResultCallback {
        override fun onSaveResult(status: Int, result: Any?) {
            view.isClickable = true
            layout.hideProgress()

            if (status == HttpURLConnection.HTTP_OK) {
                // The response can arrive after the fragment has left its activity. Without an
                // activity there is no step to move to, so the event and navigation are skipped.
                if (fragment.getMainActivity() != null) {
                    Analytics.instance.trackEvent(RegistrationStepEvents.instance.step6)
                    fragment.goToNextStep()
                }
            }
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = WizardSkillBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val layout = view.findViewById<ToolbarLayout>(R.id.toolbar)
        layout.showBackButton()
        val title = view.findViewById<TextView>(R.id.action_bar_title)
        title.text = translate("profile_skills_title")
        editSkillView = view.findViewById(R.id.editSkill) as EditSkillView
        val notNow = view.findViewById<TextView>(R.id.not_now)
        val fonts = FontRegistry
        notNow.typeface = fonts.mediumTypeface
        notNow.visibility = View.GONE
        notNow.setOnClickListener { v: View ->
            val activity = getMainActivity()

            if (activity != null) {
                ViewStyler.hideKeyboard(activity)

            // In standalone mode a plain back press closes the screen. Otherwise the fragment pops
            // itself and turns editing on before the refresh, so the refreshed fragment sees the
            // flag.
            if (DetailFragment.isStandalone()) {
                activity.onBackPressed()
            }
            else {
                activity.popBackStack()
                AppSession.profileEditingEnabled = true
                activity.refreshCurrentFragment()
            }

            }
        }

        val laterButton = view.findViewById<TextView>(R.id.later_button)
        val styler = ViewStyler
        styler.styleTextButton(laterButton)
        laterButton.typeface = fonts.boldTypeface
        laterButton.setOnClickListener { v -> onLaterClicked(laterButton) }

        val nextButton = view.findViewById<TextView>(R.id.next_button)
        nextButton.typeface = fonts.boldTypeface
        styler.styleNextButton(nextButton)
        nextButton.setOnClickListener { v: View -> onNextClicked(nextButton, layout) }

        // Loads the saved skills into editSkillView. On a non-OK status the view keeps whatever it
        // had.
        sendGet()

        // binding is assigned in onCreateView, so the button labels can be set here. This call
        // sets them for the first time; later language changes reuse it.
        onLanguageChanged()
    }


    override fun handleBackPress(): Boolean {
        // An open popup in the skill editor takes the back press before the fragment does.
        if (editSkillView.dismissPopup()) {
            return true
        }
        return super.handleBackPress()
    }


    private fun sendGet() {
        val resultCallback = object : ResultCallback {
            override fun onSaveResult(status: Int, result: Any?) {
                if (status == HttpURLConnection.HTTP_OK) {
                    // An HTTP_OK result is treated as the list of skill names.
                    val skills = result as MutableList<String>

                    editSkillView.populateSkills(skills)
                }
            }
        }
        CvApi.getSkills()
            .withCallback(resultCallback)
            .build()
            .get()
    }

    /**
     * Skips saving and moves straight to the next step.
     */
    private fun onLaterClicked(view: TextView) {
        view.isClickable = false

        goToNextStep()

        // Re-enable the button after a short delay to prevent double taps
        Handler().postDelayed({
            enableClickable(view)
        }, 1000)
    }

    private fun enableClickable(view: TextView) {
        view.isClickable = true
    }

    private fun onNextClicked(view: TextView, layout: ToolbarLayout) {

        AnalyticsTracker().logLastModifiedEvent("Szakmai erősségek", true)


        // Stays unclickable until SkillsSavedCallback re-enables it on any response.
        view.isClickable = false

        layout.showProgress()

        ViewStyler.hideKeyboard(getMainActivity())
        val resultCallback = SkillsSavedCallback(view, layout, this)
        CvApi.saveSkills(editSkillView.skills)
            .withCallback(resultCallback)
            .build()
            .post()
    }
}
