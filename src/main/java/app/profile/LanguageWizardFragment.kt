/*
 * Wizard step where the user lists language skills as a column of EditLanguageView rows, which
 * loadLanguages fetches from the server. The next button does one of two things. It records "no
 * language knowledge" through saveNoLanguages, or it validates the visible rows and then walks
 * through them with saveLanguageAt, one request at a time, where each callback starts the next
 * index. saveFailed collects failures across that chain, and at the end it decides whether the
 * step stays or advances through finishStep and goToNextStep.
 */
package app.profile

import analytics.Analytics
import analytics.RegistrationStepEvents
import analytics.ResultCallback
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.candidate.LanguageEntity
import app.cv.sync.CvApi
import app.settings.ProfileUpdatedEvent
import app.ui.binding.WizardLanguageBinding
import app.util.AppUtils
import app.util.ViewStyler
import advertisement.ui.DetailFragment
import hu.dalronor.app.AnalyticsTracker
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.R
import hu.dalronor.app.ui.widgets.OpenEditView
import hu.dalronor.app.ui.widgets.ToolbarLayout
import hu.dalronor.profile.ui.widgets.EditLanguageView
import java.net.HttpURLConnection
import org.greenrobot.eventbus.EventBus

class LanguageWizardFragment : WizardFragment() {
    /**
     * Holds one EditLanguageView per language row. A row that is not visible counts as a removal
     * when it has an id and is skipped when it has none.
     */
    private lateinit var container: LinearLayout
    private lateinit var nextButton: TextView
    private lateinit var binding: WizardLanguageBinding
    /**
     * Set when any request in the current save chain returns a code other than 200. It is read and
     * cleared only at the end of the chain.
     */
    private var saveFailed = false

    private fun saveLanguageAt(index: Int) {
        // Past the last row the list is reloaded from the server, the step is tracked, a
        // ProfileUpdatedEvent is posted and the wizard advances; after a failed request it stays
        // on this step, the rows showing what the server kept.
        if (index >= container.childCount) {
            loadLanguages()
            if (saveFailed) {
                // Cleared so that the next tap on the next button starts a fresh chain.
                saveFailed = false
                nextButton.isClickable = true
                return
            }
            Analytics.instance.trackEvent(RegistrationStepEvents.instance.step3)
            EventBus.getDefault().post(ProfileUpdatedEvent())
            finishStep()
            return
        }

        // Rows are visited strictly in order. index + 1 is requested only from inside each
        // callback, or directly for skipped rows, so no two requests overlap.
        val childAt = container.getChildAt(index) as EditLanguageView?
        if(childAt != null) {
            val entity = childAt.getEntity()
            // An empty sEmpLangId means the server has no record of this row yet. A visible row is
            // created with POST, and a hidden one was never stored, so it is skipped.
            if(TextUtils.isEmpty(entity.sEmpLangId)) {
                if(childAt.visibility == View.VISIBLE) {
                    CvApi.saveLanguage(entity).callback(object : ResultCallback {
                            override fun onResult(code: Int, result: Any?) {
                                // The OR keeps an earlier failure even when later requests
                                // succeed. For example, codes 200, 500, 200 leave it true.
                                saveFailed = saveFailed || code != HttpURLConnection.HTTP_OK
                                saveLanguageAt(index + 1)
                            }
                        }).build().post()
                } else {
                    saveLanguageAt(index + 1)
                }
            } else {
                // The row already exists on the server. If it is still visible it is updated with
                // PUT; if it is hidden it is deleted.
                if(childAt.visibility == View.VISIBLE) {
                    CvApi.updateLanguage(entity).callback(object : ResultCallback {
                        override fun onResult(code: Int, result: Any?) {
                            saveFailed = saveFailed || code != HttpURLConnection.HTTP_OK
                            saveLanguageAt(index + 1)
                        }
                    }).build().put()
                } else {
                    CvApi.deleteLanguage(entity).callback(object : ResultCallback {
                            override fun onResult(code: Int, result: Any?) {
                                saveFailed = saveFailed || code != HttpURLConnection.HTTP_OK
                                saveLanguageAt(index + 1)
                            }
                        }).build().delete()
                }
            }
        }
    }

    /**
     * Re-enables the next button before leaving, so it is clickable if the user returns to this
     * step.
     */
    private fun finishStep() {
        nextButton.isClickable = true
        goToNextStep()
    }

    /**
     * Adds one row with a 20 dp bottom margin. The first row gets no delete button.
     */
    private fun addLanguageView(layout: LinearLayout, isFirstRow: Boolean, entity: LanguageEntity) {
        val view = EditLanguageView(layout.context)
        layout.addView(view)

        // The LayoutParams are read only after addView, because LinearLayout assigns its own
        // LayoutParams when the view is added. Before that the cast would fail on null.
        val params = view.layoutParams as LinearLayout.LayoutParams
        params.bottomMargin = AppUtils.dpToPxInt(layout.context, 20)
        view.setLayoutParams(params)

        if (isFirstRow) {
            view.hideDeleteButton()
        }
        view.setEntity(entity)
    }

    /**
     * Clears the rows at once, then refills them when the GET returns. Success gives one row per
     * entity, with only the first treated as first. An empty list or a failed request gives a
     * single empty row instead, so after the answer the step always has at least one row.
     */
    private fun loadLanguages() {
        container.removeAllViews()
        CvApi.getLanguages().callback(object : ResultCallback {
            override fun onResult(code: Int, result: Any?) {
                if(code == HttpURLConnection.HTTP_OK) {
                    val list = result as MutableList<LanguageEntity>
                    if(list.isEmpty()) {
                        addLanguageView(container, true, LanguageEntity(""))
                    } else {
                        var isFirstRow = true
                        for (entity in list) {
                            addLanguageView(container, isFirstRow, entity)
                            isFirstRow = false
                        }
                    }
                } else {
                    addLanguageView(container, true, LanguageEntity(""))
                }
            }
        }).build().get()
    }

    /**
     * Checking "no language knowledge" only hides the rows and the add block. The rows stay in the
     * container and come back when the box is unchecked.
     */
    private fun updateVisibility() {
        val noLanguages = binding.noLangKnowledgeCheckbox.isChecked

        container.visibility = if(noLanguages) View.GONE else View.VISIBLE
        binding.addBlock.visibility = if(noLanguages) View.GONE else View.VISIBLE
    }

    /**
     * Hides the next button and removes all rows while the request runs. HTTP 200 tracks the step,
     * posts ProfileUpdatedEvent and advances, just like the end of a successful save chain. Any
     * other code reloads the rows from the server instead.
     */
    private fun saveNoLanguages() {
        binding.nextButton.visibility = View.INVISIBLE
        container.removeAllViews()

        AnalyticsTracker().logLastModifiedEvent("Nyelvismeret", true)

        CvApi.setNoLangKnowledge().callback(object : ResultCallback {
            override fun onResult(code: Int, result: Any?) {
                binding.nextButton.visibility = View.VISIBLE
                if(code == HttpURLConnection.HTTP_OK) {
                    Analytics.instance.trackEvent(RegistrationStepEvents.instance.step3)
                    EventBus.getDefault().post(ProfileUpdatedEvent())
                    finishStep()
                } else {
                    loadLanguages()
                }
            }
        }).build().get()
    }

    override fun onLanguageChanged() {
        super.onLanguageChanged()
        binding.laterButton.text = translate("profile_wizard_add_later_button")
        binding.nextButton.text = translate("profile_save_button")
        binding.addText.text = translate("profile_add_new_language_skill_link")
        binding.noLangKnowledgeTitle.text = translate("profile_no_language_skills_checkbox")
    }

    /**
     * binding is assigned here and read by later methods, so none of them may run before
     * onCreateView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = WizardLanguageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        val toolbar = view.findViewById<ToolbarLayout>(R.id.toolbar)
        toolbar.showBackButton()

        val titleText = view.findViewById<TextView>(hu.dalronor.app.R.id.action_bar_title)
        titleText.text = translate("profile_language_skills_title")

        val notNowButton = view.findViewById<TextView>(R.id.not_now)
        notNowButton.typeface = FontRegistry.instance.mediumTypeface
        notNowButton.visibility = View.GONE

        // Leaves the wizard. If DetailFragment reports resumed, it goes back; otherwise it pops
        // the back stack and marks the wizard completed, which is the same ending goToNextStep
        // uses after the last step.
        notNowButton.setOnClickListener {
            val activity = getMainActivity()
            if (activity != null) {
                ViewStyler.hideKeyboard(activity)
                if(DetailFragment.isResumed) {
                    activity.onBackPressed()
                } else {
                    activity.popBackStack()
                    AppSession.instance.setWizardCompleted(true)
                    activity.refreshCurrentFragment()
                }
            }
        }

        container = view.findViewById<LinearLayout>(hu.dalronor.app.R.id.container)

        val addBlock = view.findViewById<ViewGroup>(R.id.add_block)
        ViewStyler.applyClickEffect(addBlock)

        // Rows added by the user are never first, so they keep their delete button. They start
        // with an empty id, so saving posts them.
        addBlock.setOnClickListener {
            addLanguageView(container, false, LanguageEntity(""))
        }

        view.findViewById<TextView>(R.id.add_text).typeface = FontRegistry.instance.boldTypeface

        nextButton = view.findViewById<TextView>(R.id.next_button)
        ViewStyler.stylePrimaryButton(nextButton)
        nextButton.typeface = FontRegistry.instance.boldTypeface
        nextButton.setOnClickListener {
            if(binding.noLangKnowledgeCheckbox.isChecked) {
                saveNoLanguages()
            } else {
                // Stays disabled through the whole save chain until its end re-enables it.
                nextButton.isClickable = false

                val childCount = container.childCount
                // The range runs to childCount itself, which is one past the last index.
                // getChildAt gives null there, and the null check skips it.
                for (i in 0..childCount) {
                    val childAt = container.getChildAt(i) as EditLanguageView?
                    if(childAt != null && childAt.visibility == View.VISIBLE) {
                        // Only visible rows are validated, because hidden rows are deleted or
                        // skipped rather than saved.
                        val getValidationError = childAt.getValidationError()
                        if (!TextUtils.isEmpty(getValidationError)) {
                            val translate = LocalizationManager.getInstance().translate("alert_general_error_title")
                            this@LanguageWizardFragment.showDialog(translate, getValidationError!!)
                            // After the error dialog the button is re-enabled after one second,
                            // which also absorbs fast repeated taps.
                            Handler().postDelayed({ nextButton.isClickable = true }, 1000)
                            return@setOnClickListener
                        }
                    }
                }

                AnalyticsTracker().logLastModifiedEvent("Nyelvismeret", true)

                // This returns as soon as the first request is posted, and the rest of the chain
                // runs from the request callbacks.
                saveLanguageAt(0)
            }
        }

        val laterButton = view.findViewById<TextView>(R.id.later_button)
        ViewStyler.styleSecondaryButton(laterButton)
        laterButton.typeface = FontRegistry.instance.boldTypeface
        laterButton.setOnClickListener {
            // Skips saving entirely and moves to the next step. The one-second block keeps a
            // double tap from calling goToNextStep twice.
            laterButton.isClickable = false
            finishStep()
            Handler().postDelayed({ laterButton.isClickable = true }, 1000)
        }

        binding.noLangKnowledgeCheckbox.setOnClickListener {
            updateVisibility()
        }

        loadLanguages()
        onLanguageChanged()
    }

    /**
     * dismissPopup is called on every row, not just the first one that has a popup open. If any
     * row closed a popup, the back press is consumed. Here rows are cast to OpenEditView, and the
     * index past the end is skipped by the null check.
     */
    override fun handleBackPress(): Boolean {
        var hasVisible = false
        val childCount = container.childCount

        for (i in 0..childCount) {
            val childAt = container
                .getChildAt(i) as OpenEditView?
            if (childAt != null && childAt.dismissPopup()) {
                hasVisible = true
            }
        }

        if (hasVisible) {
            return true
        }

        return super.handleBackPress()
    }
}
