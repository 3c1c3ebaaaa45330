/*
 * A wizard step where the user lists work experience as a stack of editable workplace views, or
 * ticks a beginner box that hides them and shows an embedded expectations form instead. On view
 * creation, reloadWorkplaces fetches the saved workplaces and adds one EditWorkplaceView per entry
 * to the container, newest first. The next button first validates every visible view. It then
 * starts saveFrom, which handles one child per network call and moves to the next index inside
 * that call's callback, so the requests run strictly one after another. The visibility and id of
 * each child decide whether it is created, updated, deleted or skipped. When the last child is
 * done, finishWizard decides whether the wizard moves on.
 */
package app.profile

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import advertisement.ui.DetailFragment
import analytics.Analytics
import analytics.RegistrationStepEvents
import analytics.ResultCallback
import app.cv.sync.CvApi
import app.ui.binding.WizardWorkspaceBinding
import app.candidate.WorkplaceEntity
import app.settings.ProfileUpdatedEvent
import hu.dalronor.app.AnalyticsTracker
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.R
import hu.dalronor.employee.ui.widget.OpenEditView
import hu.dalronor.app.ui.widgets.ToolbarLayout
import hu.dalronor.employee.ui.widget.EditWorkplaceView
import hu.dalronor.employee.ui.fragment.EditExpectationsFragment
import org.greenrobot.eventbus.EventBus
import app.util.AppUtils
import app.util.ViewStyler
import java.net.HttpURLConnection

class WorkplaceFragment : WizardFragment() {

    /**
     * Set in onCreateView; onLanguageChanged dereferences it with !!, so that method must only run
     * once the view has been inflated.
     */
    private var binding: WizardWorkspaceBinding? = null

    /**
     * Holds the EditWorkplaceView children. saveFrom reads each child's visibility to choose
     * between save, update and delete, so hiding a child is how the beginner checkbox marks stored
     * workplaces for deletion.
     */
    private var container: LinearLayout? = null
    private var nextButton: TextView? = null
    private var beginnerCheckbox: CheckBox? = null
    /**
     * Child fragment shown only while the beginner checkbox is checked; finishWizard asks it to
     * save before leaving the step.
     */
    private var expectationsFragment: EditExpectationsFragment? = null

    override fun onLanguageChanged() {
        super.onLanguageChanged()

        binding!!.nextButton.text = translate("profile_save_button")

        // The safe calls leave the title unchanged if the toolbar or its title view is absent.
        val toolbar = view?.findViewById<ToolbarLayout>(R.id.toolbar)
        (toolbar?.findViewById<View>(hu.dalronor.app.R.id.action_bar_title) as TextView?)?.text = translate("profile_edit_workplace_title")

        binding!!.beginnerText.text = translate("profile_experience_beginner_switch_title")
        binding!!.laterButton.text = translate("profile_wizard_add_later_button")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = WizardWorkspaceBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A fresh instance is created every time, but it is replaced by any fragment the child
        // manager already holds under this id. This keeps a restored fragment from being joined by
        // a second copy.
        expectationsFragment = EditExpectationsFragment.newEmbeddedInstance()

        val main = getMainActivity()!!
        var fm = childFragmentManager
        val existing = fm.findFragmentById(R.id.expectations_fragment) as EditExpectationsFragment?
        if (existing != null) {
            expectationsFragment = existing
        } else {
            var ft = fm.beginTransaction()
            ft.setReorderingAllowed(true)
            ft.add(R.id.expectations_fragment, expectationsFragment!!)
            ft.commit()
        }


        view.findViewById<ToolbarLayout>(R.id.toolbar).showBackButton()

        // The view is hidden at once, yet it still gets a listener, so it only acts if something
        // makes it visible again.
        val notNowView = view.findViewById<TextView>(R.id.not_now_workspace)
        notNowView.typeface = FontRegistry.instance.mediumTypeface
        notNowView.visibility = View.GONE
        notNowView.setOnClickListener { v: View? ->
            val activity = getMainActivity()
            if (activity != null) {
                ViewStyler.hideKeyboard(activity)
                // When the advertisement detail screen is resumed, a plain back press returns to
                // it. Otherwise the back stack is popped and the session is flagged so that the
                // current fragment reloads its data.
                if (DetailFragment.isResumed) {
                    activity.onBackPressed()
                } else {
                    activity.popBackStack()
                    AppSession.setNeedsRefresh(true)
                    activity.refreshCurrentFragment()
                }
            }
        }

        container = view.findViewById<View?>(hu.dalronor.app.R.id.container) as LinearLayout?

        beginnerCheckbox = view.findViewById<View?>(R.id.beginner_checkbox) as CheckBox?


        val addBlock = view.findViewById<View?>(R.id.add_block) as ViewGroup
        ViewStyler.applyClickEffect(addBlock)

        addBlock.setOnClickListener { v1: View ->
            run {
                // Before another view is added, the visible views are validated and the first
                // error blocks the add. The loop runs to childCount inclusive; getChildAt returns
                // null for that last index, which the null check skips.
                var visibleEditView: EditWorkplaceView?
                var error: String? = ""
                var found = false

                val childCount = container!!.childCount
                for (i in 0..childCount) {
                    visibleEditView = container!!.getChildAt(i) as EditWorkplaceView?
                    if (visibleEditView != null) {
                        if (visibleEditView.getVisibility() == View.VISIBLE) {
                            error = visibleEditView.validate()
                            if (!TextUtils.isEmpty(error)) {
                                found = true
                                break
                            }
                        }
                    }
                }

                if (found) {
                    val title = LocalizationManager.getInstance().translate("alert_general_error_title")

                    showDialog(
                        title,
                        error!!
                    )
                    return@setOnClickListener
                }

                // Unchecking fires the checkbox listener, which shows the hidden children and the
                // add block again before the new view is appended.
                if (beginnerCheckbox!!.isChecked) {
                    beginnerCheckbox!!.isChecked = false
                }

                // A view added by the user keeps its delete button, and its entity has an empty
                // id, so saveFrom will POST it as a new workplace.
                addWorkplaceView(container, false, WorkplaceEntity(""))
            }
        }

        val addText = view.findViewById<TextView>(R.id.add_text)
        addText.typeface = FontRegistry.instance.boldTypeface
        addText.text = LocalizationManager.getInstance().translate("profile_add_new_working_experience_link")

        val beginnerText = view.findViewById<TextView>(R.id.beginner_text)
        beginnerText.typeface = FontRegistry.instance.mediumTypeface

        beginnerCheckbox!!.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            ViewStyler.hideKeyboard(getMainActivity())

            // Checking the box swaps the add block for the expectations form; unchecking swaps
            // them back.
            if (isChecked) {
                addBlock.visibility = View.GONE
                binding!!.expectationFragmentLayout.visibility = View.VISIBLE
            } else {
                addBlock.visibility = View.VISIBLE
                binding!!.expectationFragmentLayout.visibility = View.GONE
            }

            // Hiding a child here does not delete it yet. saveFrom later deletes hidden children
            // that have an id and skips hidden ones that do not.
            val childCount = container!!.childCount
            for (i in 0..childCount) {
                val v = container!!.getChildAt(i)
                if (v != null) {
                    if (isChecked) {
                        v.visibility = View.GONE
                    } else {
                        v.visibility = View.VISIBLE
                    }
                }
            }

            // Unchecking with no children left adds one blank view whose delete button is hidden,
            // so the list is never empty while it is shown.
            if (!isChecked) {
                if (container!!.childCount == 0) {
                    addWorkplaceView(container, true, WorkplaceEntity(""))
                }
            }
        }

        nextButton = view.findViewById<View?>(R.id.next_button_workspace) as TextView?
        nextButton!!.typeface = FontRegistry.instance.boldTypeface
        ViewStyler.stylePrimaryButton(nextButton!!)
        nextButton!!.setOnClickListener(View.OnClickListener { v: View? ->
            nextButton!!.isClickable = false
            ViewStyler.hideKeyboard(getMainActivity())
            val childCount = container!!.childCount
            for (i in 0..childCount) {
                val visibleEditView = container!!.getChildAt(i) as EditWorkplaceView?
                if (visibleEditView != null) {
                    if (visibleEditView.getVisibility() == View.VISIBLE) {
                        val error = visibleEditView.validate()
                        if (!TextUtils.isEmpty(error)) {
                            val title =
                                LocalizationManager.getInstance().translate("alert_general_error_title")
                            showDialog(
                                title,
                                error!!
                            )
                            // Handler() binds to the looper of the calling thread, here the main
                            // thread, so the re-enable runs on the UI thread.
                            Handler().postDelayed(
                                { this.enableNextButton() },
                                1000L
                            )
                            return@OnClickListener
                        }
                    }
                }
            }
            AnalyticsTracker().logLastModifiedEvent("Szakmai tapasztalat", true)
            // Starts the sequential save at the first child; the save chain replaces any further
            // work in this handler.
            saveFrom(0)
        })

        val laterButton = view.findViewById<TextView?>(R.id.later_button_workspace)
        ViewStyler.styleSecondaryButton(laterButton!!)
        laterButton.typeface = FontRegistry.instance.boldTypeface
        laterButton.setOnClickListener { v: View? ->
            laterButton.isClickable = false
            ViewStyler.hideKeyboard(getMainActivity())
            // Leaves the step without saving any workplace, and restores the button after one
            // second.
            goToNextStep()

            Handler().postDelayed(
                { this.enableView(laterButton) },
                1000L
            )
        }

        // Loads the list first, then applies the translated texts, which need the binding set in
        // onCreateView.
        reloadWorkplaces()
        onLanguageChanged()
    }


    // Creates, updates or deletes the workplace of each child view in turn, then finishes the step.
    private fun saveFrom(index: Int) {
        // End of the chain. With three children the calls go index 0, 1, 2, and index 3 lands
        // here: the list is reloaded from the server, the step event is logged,
        // ProfileUpdatedEvent is posted and the wizard finishes.
        if (index >= (container!!.childCount)) {
            reloadWorkplaces()
            Analytics.instance.logEvent(RegistrationStepEvents.step1)
            EventBus.getDefault().post(ProfileUpdatedEvent())

            finishWizard()

            return
        }

        val v = container!!.getChildAt(index) as EditWorkplaceView?
        if (v != null) {
            val entity = v.getEntity()
            // An empty id means the workplace has never been stored, so a visible view is POSTed
            // and a hidden one is simply skipped.
            if (TextUtils.isEmpty(entity.id)) {
                if (v.getVisibility() == View.VISIBLE) {
                    CvApi.saveWorkplace(entity).onComplete(object : ResultCallback {

                        override fun onResult(statusCode: Int, message: Any?) {
                            // The status code is ignored, so a failed request still moves the
                            // chain to the next index.
                            saveFrom(index + 1)
                        }
                    }).build().post()
                } else {
                    saveFrom(index + 1)
                }
            } else {
                // Stored workplaces are updated with PUT while visible and deleted while hidden,
                // for example after the beginner box has been checked.
                if (v.getVisibility() == View.VISIBLE) {
                    CvApi.updateWorkplace(entity).onComplete(object : ResultCallback {

                        override fun onResult(statusCode: Int, message: Any?) {
                            saveFrom(index + 1)
                        }
                    }).build().put()
                } else {
                    CvApi.deleteWorkplace(entity).onComplete(object : ResultCallback {

                        override fun onResult(statusCode: Int, message: Any?) {
                            saveFrom(index + 1)
                        }
                    }).build().delete()
                }
            }
        }
    }

    private fun finishWizard() {
        nextButton!!.isClickable = true
        // For beginners the data-check flag is set, and the step only advances when
        // saveExpectations reports success; otherwise the user stays on this step with the next
        // button usable again.
        if (beginnerCheckbox!!.isChecked) {
            AppSession.setNeedsDataCheck(true)
            if (expectationsFragment!!.saveExpectations()) {
                goToNextStep()
            }
        } else {
            goToNextStep()
        }
    }

    private fun enableNextButton() {
        nextButton!!.isClickable = true
    }

    private fun enableView(v: TextView) {
        v.isClickable = true
    }

    private fun reloadWorkplaces() {
        // The old views are cleared before the request starts, so the container stays empty until
        // the response arrives.
        container!!.removeAllViews()

        CvApi.getWorkplaces().onComplete(object : ResultCallback {
            override fun onResult(statusCode: Int, message: Any?) {
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    // An HTTP 200 response is taken to carry a mutable list of WorkplaceEntity;
                    // the cast is unchecked.
                    val workplaces = message as MutableList<WorkplaceEntity>

                    // With no stored workplaces, one blank view is added unless the user is a
                    // beginner, and nothing is sorted.
                    if (workplaces.isEmpty()) {
                        if (!beginnerCheckbox!!.isChecked) {
                            addWorkplaceView(
                                container,
                                true,
                                WorkplaceEntity("")
                            )
                        }
                        return
                    } else if (workplaces.size > 1) {
                        // WorkplaceComparator puts the newest creation date first; a single entry
                        // needs no sorting.
                        workplaces.sortWith(WorkplaceComparator())
                    }

                    var isFirst = true

                    for (workplace in workplaces) {
                        // Only the first view gets its delete button hidden, so the top entry
                        // cannot be removed from the list.
                        addWorkplaceView(container, isFirst, workplace)
                        isFirst = false
                    }
                } else {
                    // Any status other than 200 is treated like an empty list: a blank first view
                    // is added unless the beginner box is checked.
                    if (!beginnerCheckbox!!.isChecked) {
                        addWorkplaceView(
                            container,
                            true,
                            WorkplaceEntity("")
                        )
                    }
                }
            }
        }).build().get()
    }

    private fun addWorkplaceView(
        container: LinearLayout?,
        hideDeleteButton: Boolean,
        entity: WorkplaceEntity
    ) {
        val view =
            EditWorkplaceView(container!!.context)

        // The view is attached before its layout params are read. The container supplies
        // LinearLayout.LayoutParams on attach, which the cast below relies on.
        container.addView(view)

        val params = view.layoutParams as LinearLayout.LayoutParams
        // Adds 20 dp of spacing below each workplace view.
        params.bottomMargin = AppUtils.dpToPxInt(container.context, 20)
        view.setLayoutParams(params)

        if (hideDeleteButton) {
            view.hideDeleteButton()
        }

        view.bind(entity)
    }

    override fun handleBackPress(): Boolean {
        var dismissed = false
        val childCount = container!!.childCount
        // Every child is asked to dismiss its popup rather than stopping at the first one, so all
        // open popups close with one back press. The extra index past the end yields null and is
        // skipped.
        for (i in 0..childCount) {
            val v = container!!.getChildAt(i) as OpenEditView?

            if (v != null) {
                if (v.dismissPopup()) {
                    dismissed = true
                }
            }
        }

        // Back is consumed here only if some popup was dismissed; otherwise the default handling
        // of the parent class runs.
        return if (dismissed) {
            true
        } else {
            super.handleBackPress()
        }
    }
}
