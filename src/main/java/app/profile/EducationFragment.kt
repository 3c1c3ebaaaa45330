/*
 * Shows one editable block per education entry in a wizard step, loads the entries from the CV
 * service and writes the user's changes back one request at a time. loadEducations fills the
 * container with EditEducationView children, latest start date first, and the add link appends
 * blank blocks. The next button first validates every visible block. saveEntryAt then walks the
 * children by index, with each request's callback starting the next one, and the saveFailed flag
 * is shared across that chain. A global layout listener checks the window frame and, once little
 * of the screen is covered, has each visible block restore its country text.
 */
package app.profile

import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import advertisement.ui.DetailFragment
import analytics.Analytics
import analytics.RegistrationStepEvents
import analytics.ResultCallback
import app.candidate.EducationEntity
import app.cv.sync.CvApi
import org.greenrobot.eventbus.EventBus
import app.settings.ProfileUpdatedEvent
import app.ui.binding.WizardEducationBinding
import app.util.AppUtils
import kotlin.comparisons.compareValues
import app.util.ViewStyler
import hu.dalronor.app.AnalyticsTracker
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.R
import hu.dalronor.app.ui.widgets.OpenEditView
import hu.dalronor.app.ui.widgets.ToolbarLayout
import hu.dalronor.profile.ui.widgets.EditEducationView
import java.net.HttpURLConnection

class EducationFragment : WizardFragment() {

    /**
     * Holds the EditEducationView children. Their order is the order saveEntryAt walks, and a
     * child's position is the index it passes along.
     */
    private lateinit var container: LinearLayout
    private lateinit var nextButton: TextView
    private lateinit var binding: WizardEducationBinding
    /**
     * Kept so onDestroyView can unregister the listener that onViewCreated added.
     */
    private var keyboardListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Set by any non-200 result during one save chain and cleared when that chain ends, so a
     * single failure decides the outcome of the whole chain.
     */
    private var saveFailed = false

    /**
     * Appends a block for one entity with a 20dp bottom margin. The view is added before its
     * layout params are read: addView without params gives the child the LinearLayout's default
     * params, which is why the cast to LinearLayout.LayoutParams holds.
     */
    private fun addEducationView(container: LinearLayout, hideDeleteButton: Boolean, education: EducationEntity) {
        val context = container.context
        val view = EditEducationView(context)
        container.addView(view)
        val layoutParams = view.getLayoutParams() as LinearLayout.LayoutParams
        layoutParams.bottomMargin = AppUtils.dpToPxInt(container.context, 20)
        view.setLayoutParams(layoutParams)
        // Callers pass true for the first block of a loaded list and for a lone blank block, so
        // the top block never shows a delete button.
        if (hideDeleteButton) {
            view.hideDeleteButton()
        }
        view.bindEntity(education)
    }

    /**
     * Clears the container at once and rebuilds it only when the list request returns. An empty
     * list or any non-200 code leaves one blank entry. Otherwise the entries are sorted latest
     * first, and only the first one has its delete button hidden.
     */
    private fun loadEducations() {
        container.removeAllViews()
        CvApi.getEducationList().withCallback(object : ResultCallback {
            override fun onResult(code: Int, data: Any?) {
                if (code == HttpURLConnection.HTTP_OK) {
                    val educations = data as MutableList<EducationEntity>
                    if (educations.isEmpty()) {
                        addEducationView(container, true, EducationEntity(""))
                        return
                    }
                    // For example, start dates 2012 and 2019 come out as 2019, then 2012.
                    if (educations.size > 1) {
                        educations.sortWith(DescendingEducationComparator())
                    }
                    var firstOne = true
                    for (education in educations) {
                        addEducationView(container, firstOne, education)
                        firstOne = false
                    }
                } else {
                    addEducationView(container, true, EducationEntity(""))
                }
            }
        }).build().get()
    }

    /**
     * Re-applies the translated texts of the three buttons. onViewCreated calls it last, after
     * binding has been set in onCreateView.
     */
    override fun onLanguageChanged() {
        super.onLanguageChanged()
        binding.laterButton.setText(translate("profile_wizard_add_later_button"))
        binding.nextButton.setText(translate("profile_save_button"))
        binding.addText.setText(translate("profile_add_new_education_link"))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = WizardEducationBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Wires each control to a companion handler that receives this fragment, then starts the list
     * load, registers the keyboard listener and applies the texts.
     */
    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        val toolbar = root.findViewById<ToolbarLayout>(R.id.toolbar)
        toolbar.showBackButton()
        val textView = root.findViewById<TextView>(hu.dalronor.app.R.id.action_bar_title)
        textView.setText(translate("profile_education_title"))
        val backLinkButton = root.findViewById<TextView>(R.id.not_now)
        backLinkButton.setTypeface(FontRegistry.instance.getMediumTypeface())
        // The link starts hidden, but its click handler is still attached.
        backLinkButton.setVisibility(View.GONE)
        backLinkButton.setOnClickListener { view -> onSkipClicked(this, view) }
        container = root.findViewById<LinearLayout>(hu.dalronor.app.R.id.container)
        val addButton = root.findViewById<View>(R.id.add_block) as ViewGroup
        ViewStyler.applyClickEffect(addButton)
        addButton.setOnClickListener { view -> onAddBlockClicked(this, view) }
        root.findViewById<TextView>(R.id.add_text).setTypeface(FontRegistry.instance.getBoldTypeface())
        nextButton = root.findViewById<TextView>(R.id.next_button)
        ViewStyler.stylePrimaryButton(nextButton)
        nextButton.setTypeface(FontRegistry.instance.getBoldTypeface())
        nextButton.setOnClickListener { view -> onNextClicked(this, view) }
        val laterButton = root.findViewById<TextView>(R.id.later_button)
        // The later button is shown only while the wizard is active.
        if (!isActive) {
            laterButton.setVisibility(View.GONE)
        }
        ViewStyler.styleSecondaryButton(laterButton)
        laterButton.setTypeface(FontRegistry.instance.getBoldTypeface())
        laterButton.setOnClickListener { view -> onLaterClicked(laterButton, this, view) }
        loadEducations()
        // The listener fires on every layout pass of the tree, not only when the keyboard changes,
        // so the handler measures the frame again each time.
        val listener = ViewTreeObserver.OnGlobalLayoutListener { onKeyboardVisibilityChanged(root, this) }
        keyboardListener = listener
        root.getViewTreeObserver().addOnGlobalLayoutListener(listener)
        onLanguageChanged()
    }

    override fun onDestroyView() {
        keyboardListener?.let { activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
        // Dropping the reference means the listener and the root it captured are not held after
        // the view is gone.
        keyboardListener = null
        super.onDestroyView()
    }

    /**
     * Offers the back press to each block first. If any block dismisses a popup, the press is
     * consumed and the fragment stays. The loop does not stop at the first hit, so all open popups
     * close together.
     */
    override fun handleBackPress(): Boolean {
        var shouldPop = false
        for (index in 0..container.getChildCount()) {
            val view = container.getChildAt(index) as OpenEditView?
            if (null != view && view.dismissPopup()) {
                shouldPop = true
            }
        }
        if (shouldPop) {
            return true
        } else {
            return super.handleBackPress()
        }
    }

    /**
     * Orders EducationEntity values by startDate, latest first, by swapping the arguments to
     * compareValues. A null date compares below any date, so entries without one end up last.
     */
    class DescendingEducationComparator : java.util.Comparator<Any> {
        override fun compare(o1: Any, o2: Any): Int {
            return compareValues((o2 as EducationEntity).startDate, (o1 as EducationEntity).startDate)
        }
    }

    companion object {
        /**
         * Hides the keyboard first. When DetailFragment reports resumed, it goes back through the
         * activity. Otherwise it pops this fragment, re-enables profile editing and refreshes the
         * fragment now on top.
         */
        private fun onSkipClicked(fragment: EducationFragment, view: View?) {
            val mainActivity = fragment.getMainActivity()
            if (null != mainActivity) {
                ViewStyler.hideKeyboard(mainActivity)
                if (DetailFragment.isResumed) {
                    mainActivity.onBackPressed()
                } else {
                    mainActivity.popBackStack()
                    ProfileFragment.setEditingEnabled(true)
                    mainActivity.refreshCurrentFragment()
                }
            }
        }

        private fun onAddBlockClicked(fragment: EducationFragment, view: View?) {
            fragment.addEducationView(fragment.container, false, EducationEntity(""))
        }

        private fun onNextClicked(wizardFragment: EducationFragment, view: View?) {
            // The button stays disabled for the whole save chain. It is re-enabled after one
            // second only on a validation error, or once the save chain ends.
            wizardFragment.nextButton.setClickable(false)
            ViewStyler.hideKeyboard(wizardFragment.getMainActivity())
            // Only visible blocks are checked. The first one that reports an error message shows a
            // dialog and ends the save before any request is sent.
            for (i in 0..wizardFragment.container.getChildCount()) {
                val child = wizardFragment.container.getChildAt(i) as EditEducationView?
                if (null != child && child.getVisibility() == View.VISIBLE) {
                    val errorMessage = child.errorMessage
                    if (!TextUtils.isEmpty(errorMessage)) {
                        val title = LocalizationManager.getInstance().translate("alert_general_error_title")
                        wizardFragment.showDialog(title, errorMessage!!)
                        val handler = Handler()
                        // Handler() binds to the calling thread's looper, here the thread that
                        // handled the click, so the button is re-enabled on that thread one second
                        // later.
                        handler.postDelayed({ enableNextButton(wizardFragment) }, 1000L)
                        return
                    }
                }
            }
            AnalyticsTracker().logLastModifiedEvent("Tanulmányok", true)
            // Starts the chain at the first child. saveEntryAt calls itself from its callbacks
            // until it runs past the last child.
            wizardFragment.saveEntryAt(0)
        }

        private fun enableNextButton(fragment: EducationFragment) {
            fragment.nextButton.setClickable(true)
        }

        /**
         * Leaves this step without saving, because resetNextButton moves the wizard on. The later
         * button stays unclickable for one second, so a repeat tap within that second is ignored.
         */
        private fun onLaterClicked(laterButton: TextView, fragment: EducationFragment, view: View?) {
            laterButton.setClickable(false)
            ViewStyler.hideKeyboard(fragment.getMainActivity())
            fragment.resetNextButton()
            val handler = Handler()
            handler.postDelayed({ enableView(laterButton) }, 1000L)
        }

        private fun enableView(laterButton: TextView) {
            laterButton.setClickable(true)
        }

        private fun onKeyboardVisibilityChanged(root: View, fragment: EducationFragment) {
            val visible = Rect()
            root.getWindowVisibleDisplayFrame(visible)
            // Keyboard is hidden when the covered height is small
            if (root.getRootView().getHeight() - (visible.bottom - visible.top) <= 500) {
                val container = fragment.container
                for (i in 0..container.getChildCount()) {
                    val view = fragment.container.getChildAt(i) as EditEducationView?
                    if (null != view && view.getVisibility() == View.VISIBLE) {
                        view.restoreCountryText()
                    }
                }
            }
        }
    }

    /**
     * Each request advances to the next index whatever its result code, so one failure does not
     * stop the chain. No id and visible means POST, no id and hidden is skipped, id and visible
     * means PUT, and id and hidden means DELETE. Past the last index, the list reloads from the
     * server and a profile update is broadcast; after a failed request the wizard stays on this
     * step instead, the list showing what the server kept.
     */
    private fun saveEntryAt(position: Int) {
        if (position >= container.getChildCount()) {
            loadEducations()
            // The flag is cleared before returning, so the next tap on next starts a fresh chain.
            // The button is made clickable again here because no step change follows.
            if (saveFailed) {
                saveFailed = false
                nextButton.setClickable(true)
                return
            }
            // Only a chain without failures logs the step, broadcasts the update and advances
            // through resetNextButton.
            Analytics.getInstance().track(RegistrationStepEvents.getInstance().getStep2())
            EventBus.getDefault().post(ProfileUpdatedEvent())
            resetNextButton()
            return
        }
        val view = container.getChildAt(position) as EditEducationView?
        if (view != null) {
            val education = view.entity
            if (TextUtils.isEmpty(education.id)) {
                if (view.getVisibility() == View.VISIBLE) {
                    CvApi.saveEducation(education).withCallback(object : ResultCallback {
                        override fun onResult(code: Int, data: Any?) {
                            // OR-ing keeps an earlier failure recorded even when later requests
                            // succeed.
                            saveFailed = saveFailed || code != HttpURLConnection.HTTP_OK
                            saveEntryAt(position + 1)
                        }
                    }).build().post()
                } else {
                    // A hidden block without an id is skipped with no request, and the chain moves
                    // on at once in the same call.
                    saveEntryAt(position + 1)
                }
            } else {
                if (view.getVisibility() == View.VISIBLE) {
                    CvApi.updateEducation(education).withCallback(object : ResultCallback {
                        override fun onResult(code: Int, data: Any?) {
                            saveFailed = saveFailed || code != HttpURLConnection.HTTP_OK
                            saveEntryAt(position + 1)
                        }
                    }).build().put()
                } else {
                    CvApi.deleteEducation(education).withCallback(object : ResultCallback {
                        override fun onResult(code: Int, data: Any?) {
                            saveFailed = saveFailed || code != HttpURLConnection.HTTP_OK
                            saveEntryAt(position + 1)
                        }
                    }).build().delete()
                }
            }
        }
    }

    /**
     * Makes next clickable and advances the wizard. It is used after a fully successful save and
     * by the later button.
     */
    private fun resetNextButton() {
        nextButton.setClickable(true)
        goToNextStep()
    }
}
