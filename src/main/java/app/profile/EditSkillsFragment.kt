/*
 * Edits a list of skill strings in a popup and posts the result through CvApi. newInstance puts
 * the list in the arguments bundle, and onViewCreated reads it back into the EditSkillView and
 * wires the save button to saveSkills. saveSkills locks the button and shows toolbar progress
 * before posting. ResultCallback undoes both when a response arrives, and on HTTP 200 it goes back
 * and notifies the target fragment.
 */
package app.profile

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.ui.binding.EditSkillsBinding
import app.ui.photo.BaseBindingPopupFragment
import app.ui.photo.PhotoPickerFragment as BaseFragment
import app.util.ViewStyler
import analytics.Analytics
import analytics.ResponseListener
import hu.dalronor.app.AnalyticsTracker
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.R
import hu.dalronor.app.ui.widgets.ToolbarLayout
import hu.dalronor.profile.ui.widgets.EditSkillView
import app.cv.sync.CvApi
import java.net.HttpURLConnection

class EditSkillsFragment : BaseBindingPopupFragment<EditSkillsBinding>() {
    companion object {
        fun newInstance(skills: List<String>): EditSkillsFragment {
            return EditSkillsFragment().also {
                // The list is copied into an ArrayList because that is the type Bundle stores, and
                // the key must match the one read in onViewCreated.
                it.arguments = Bundle().also { bundle -> bundle.putStringArrayList("EditSkillsFragment://Extra/Data", ArrayList(skills)) }
            }
        }
    }

    private lateinit var skillsView: EditSkillView

    override fun onLanguageChanged() {
        super.onLanguageChanged()
        binding.saveButton?.text = translate("profile_save_button")
    }

    override fun createBinding(): EditSkillsBinding {
        return EditSkillsBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbarLayout: ToolbarLayout = view.findViewById(R.id.toolbar)
        toolbarLayout.showBackButton()

        view.findViewById<TextView>(hu.dalronor.app.R.id.action_bar_title).text =
            translate("profile_skills_title")

        skillsView = view.findViewById(R.id.editSkill)
        // The `!!` throws unless the fragment was built through newInstance, so that is the only
        // supported way to create it.
        skillsView.setSkills(requireArguments().getStringArrayList("EditSkillsFragment://Extra/Data")!!.toList())

        val saveButton: TextView = view.findViewById(R.id.save_button)
        saveButton.typeface = FontRegistry.instance.boldTypeface
        ViewStyler.stylePrimaryButton(saveButton)
        saveButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                saveSkills(this@EditSkillsFragment, saveButton, toolbarLayout, v)
            }
        })
        trackScreenView()
        // This runs after the views are found, so the save button gets its translated label on
        // first display too.
        onLanguageChanged()
    }

    private fun trackScreenView() {
        Analytics.getInstance().trackScreen("Erősségek szerkesztése | Jobboard.example")
    }

    override fun handleBackPress(): Boolean {
        // An open popup in the skills view takes the back press, and only then does the base
        // handling run.
        if (skillsView.dismissPopup()) {
            return true
        }
        return super.handleBackPress()
    }

    class ResultCallback(private val view: TextView, private val layout: ToolbarLayout, private val fragment: EditSkillsFragment) : ResponseListener {
        override fun onResult(statusCode: Int, content: Any?) {
            // The button is re-enabled and progress hidden for every status code, so a failed save
            // can be retried.
            view.isClickable = true
            layout.hideProgress()
            if (statusCode == HttpURLConnection.HTTP_OK) {
                // When getMainActivity returns null, neither the navigation nor the target
                // notification happens.
                fragment.getMainActivity()?.let {
                    it.onBackPressed()
                    (fragment.targetFragment as BaseFragment).onDataChanged(fragment.targetRequestCode, 5)
                }
            }
        }
    }

    private fun saveSkills(fragment: EditSkillsFragment, saveButton: TextView, layout: ToolbarLayout, v: View) {
        val tracker = AnalyticsTracker()
        tracker.logSzakmaiErosMentesTap()
        AnalyticsTracker().logLastModifiedEvent("Szakmai erősségek")

        ViewStyler.hideKeyboard(fragment.getMainActivity())
        // Disabling clicks stops duplicate posts while a request is in flight, and ResultCallback
        // turns them back on.
        saveButton.isClickable = false
        layout.showProgress()
        // Skills are read from the view at tap time, so the post carries the current edits.
        CvApi.saveSkills(fragment.skillsView.getSkills())
            .withCallback(ResultCallback(saveButton, layout, fragment))
            .build().post()
    }
}
