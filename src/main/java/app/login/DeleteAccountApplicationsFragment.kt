/*
 * Lists a user's applications as checkboxes and sends the ids of the checked ones to CvApi when
 * delete is pressed. newInstance puts the list into the arguments as a Serializable. onViewCreated
 * reads it back and builds one CheckBox per application, using the NewApplication as its tag, and
 * onDeleteClicked later reads those tags to collect ids. DeleteAccountCallback keeps the fragment
 * and the pressed button so it can leave the screen on success or re-enable the button on failure.
 */
package app.login

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import analytics.ResultCallback
import app.cv.sync.CvApi
import app.settings.UserSession
import app.ui.binding.DeleteAccountApplicationsBinding
import app.ui.photo.BaseBindingPopupFragment
import app.util.AppUtils
import app.util.ViewStyler
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.R
import hu.dalronor.app.util.AdActions
import hu.dalronor.applications.network.entities.NewApplication
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Locale

class DeleteAccountApplicationsFragment :
    BaseBindingPopupFragment<DeleteAccountApplicationsBinding>() {

    companion object {
        /**
         * The same key must be used when writing in newInstance and reading in onViewCreated.
         */
        private const val KEY_DATA = "DeleteAccountApplicationsFragment://Extra/Data"

        private val serverDateTimeFormat = SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US)
        private val displayDateFormat = SimpleDateFormat("yyyy. MM. dd", Locale.US)

        fun newInstance(data: MutableList<NewApplication>): DeleteAccountApplicationsFragment {
            val args = Bundle().apply {
                // The cast throws at runtime if the passed list is not Serializable.
                putSerializable(KEY_DATA, data as Serializable)
            }
            return DeleteAccountApplicationsFragment().apply { arguments = args }
        }
    }

    private fun onDeleteClicked(
        binding: DeleteAccountApplicationsBinding,
        fragment: DeleteAccountApplicationsFragment,
        v: View
    ) {
        // The button is disabled at once, so repeated taps send nothing more. Only a failed result
        // makes it clickable again.
        v.isClickable = false
        val arrayList = arrayListOf<String>()
        run {
            val childCount = binding.checkboxBlock.childCount
            var i = 0
            // Every child of checkboxBlock is cast to CheckBox with a NewApplication tag, so only
            // the checkboxes built in onViewCreated may live there. With three boxes and only the
            // second checked, the list holds one id string.
            while (i < childCount) {
                val view = binding.checkboxBlock.getChildAt(i)
                val checkbox = view as CheckBox
                if (checkbox.isChecked) {
                    val application = checkbox.tag as NewApplication
                    arrayList.add(application.apply.id.toString())
                }
                i++
            }
        }
        // If nothing is checked, an empty list is still sent.
        CvApi.deleteNonCheckedApplications(arrayList.toList())
            .setCallback(DeleteAccountCallback(fragment, v))
            .build().post()
    }

    private fun onCancelClicked(binding: DeleteAccountApplicationsBinding, view: View) {
        // Cancel only goes back through the toolbar and sends no request.
        binding.toolbar.toolbar.defaultBack()
    }

    override fun createBinding(): DeleteAccountApplicationsBinding {
        return DeleteAccountApplicationsBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.actionBarTitle.text = getString(R.string.delete_account_title)
        binding.toolbar.toolbar.showBackButton()

        binding.deleteButton?.typeface = FontRegistry.boldTypeface
        ViewStyler.styleDangerButton(binding.deleteButton)
        binding.deleteButton.setOnClickListener { onDeleteClicked(binding, this, it) }

        binding.cancelButton.typeface = FontRegistry.boldTypeface
        ViewStyler.stylePrimaryButton(binding.cancelButton)
        binding.cancelButton.setOnClickListener { onCancelClicked(binding, it) }

        val titleTemplate = getString(R.string.delete_account_warning0)
        // The session email fills the placeholder in the warning template.
        val title = String.format(titleTemplate, UserSession.getSession().getEmail())
        binding.titleText1.text = title

        // requireArguments throws if the fragment was not created through newInstance.
        val arrayList1 = requireArguments().getSerializable(KEY_DATA) as List<NewApplication>

        for (application in arrayList1) {
            val checkbox = CheckBox(binding.checkboxBlock.context)
            checkbox.setTypeface(FontRegistry.mediumTypeface)
            checkbox.minHeight = AppUtils.dpToPxInt(checkbox.context, 48)
            // The first status entry's date is shown, or an empty string when the status list is
            // empty. For example, position P and advertiser A with no status give "P(A - )".
            val status = (application.apply.status.firstOrNull())
            val dateString = status?.date ?: ""
            checkbox.text = application.advertisement.position + "(" + application.advertiser.name +
                    " - " + dateString + ")"
            checkbox.tag = application
            binding.checkboxBlock.addView(checkbox)
        }
    }

    /**
     * Holds strong references to the fragment and the delete button until the request answers.
     */
    private class DeleteAccountCallback(
        private val retainedFragment: DeleteAccountApplicationsFragment,
        private val retainedView: View
    ) : ResultCallback {
        /**
         * On success the fragment is popped, the main activity refreshed and the deletion told, or
         * nothing happens if it is gone. On failure only the delete button is made clickable again
         * so the user can retry.
         */
        override fun onResult(code: Int, result: Any?) {
            if (result as Boolean) {
                val mainActivity = retainedFragment.mainActivity
                if (mainActivity != null) {
                    mainActivity.popBackStack()
                    mainActivity.resetAndRefresh()
                    AdActions.showAccountDeleted()
                }
                return
            }
            retainedView.setClickable(true)
            return
        }
    }
}
