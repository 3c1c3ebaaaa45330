/*
 * Shows the final confirmation before an account is deleted. The delete button posts
 * CvApi.deleteNonCheckedApplications with an empty list, and DeleteAccountCallback handles the
 * reply. The button stays unclickable while the request runs. On a true result the host activity
 * pops this screen, resets its state and shows the deleted notice; otherwise the button is enabled
 * again so the user can retry. Cancel only navigates back through the toolbar.
 */
package app.login

import android.os.Bundle
import android.view.View
import analytics.ResultCallback
import app.cv.sync.CvApi
import app.ui.binding.DeleteAccountConfirmBinding
import app.ui.photo.BaseBindingPopupFragment
import app.util.ViewStyler
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.util.AdActions

class DeleteAccountFragment : BaseBindingPopupFragment<DeleteAccountConfirmBinding>() {

    override fun createBinding() = DeleteAccountConfirmBinding.inflate(layoutInflater)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            toolbar.actionBarTitle.text = translate("settings_title_permanently_delete_a")
            toolbar.toolbar.showBackButton()
            titleText.text = translate("settings_profil_torles_are_you_sure_you_wan")

            deleteButton.typeface = FontRegistry.boldTypeface
            ViewStyler.styleDangerButton(deleteButton)
            deleteButton.text = translate("settings_cta_profil_torles_delete_account")
            deleteButton.setOnClickListener {
                onDeleteConfirmed(this@DeleteAccountFragment, it)
            }

            cancelButton.text = translate("settings_cta_profil_torles_cancel")
            cancelButton.typeface = FontRegistry.boldTypeface
            ViewStyler.stylePrimaryButton(cancelButton)
            cancelButton.setOnClickListener {
                onCancelClick(binding, it)
            }
        }
    }

    private fun onDeleteConfirmed(fragment: DeleteAccountFragment, view: View) {
        // Disabled before posting so repeated taps can't send several delete requests; only
        // DeleteAccountCallback turns it back on, and only on failure.
        view.isClickable = false
        CvApi
            .deleteNonCheckedApplications(ArrayList())
            .setCallback(DeleteAccountCallback(fragment, view))
            .build()
            .post()
    }

    private fun onCancelClick(binding: DeleteAccountConfirmBinding, it: View?) {
        binding.toolbar.toolbar.defaultBack()
    }

    /**
     * Holds the fragment and the tapped button so the reply can reach them after the network call
     * returns.
     */
    class DeleteAccountCallback(
        private val fragment: DeleteAccountFragment,
        private val view: View
    ) : ResultCallback {
        override fun onResult(
            code: Int,
            result: Any?
        ) {
            // The request's result is read as a Boolean, and true means the deletion went through.
            val success = result as Boolean

            if (success) {
                val activity = fragment.mainActivity
                activity?.apply {
                    // Pops this confirmation first, then resets and refreshes the app state, and
                    // tells the user that the data is deleted.
                    popBackStack()
                    resetAndRefresh()
                    AdActions.showAccountDeleted()
                }
            } else {
                view.isClickable = true
            }
        }
    }
}
