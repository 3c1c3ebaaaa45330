/*
 * Shows the account deletion warning and loads every page of the user's applications before
 * letting them go on. resetAndLoad clears the collected list and starts at page 1. Each reply to
 * fetchApplications keeps only applications that are neither archived nor deleted, then either
 * requests the next page or calls updateMessage. updateMessage reveals the delete button, picks
 * the warning text by whether any application was kept, and hides the toolbar progress. The delete
 * button then pushes DeleteAccountApplicationsFragment with the collected list, or
 * DeleteAccountFragment when the list is empty.
 */
package app.login

import android.os.Bundle
import android.os.Handler
import android.view.View
import analytics.ResultCallback
import applications.ApplicationRequests
import app.ui.binding.DeleteAccountWarningBinding
import app.ui.photo.BaseBindingPopupFragment
import app.util.ViewStyler
import hu.dalronor.app.AnalyticsTracker
import hu.dalronor.app.FontRegistry
import hu.dalronor.applications.network.entities.NewApplication
import hu.dalronor.applications.network.entities.NewApplicationPager

class DeleteProfileFragment : BaseBindingPopupFragment<DeleteAccountWarningBinding>() {

    /**
     * Page number of the request in flight; starts at 1 and only grows while further pages remain.
     */
    private var currentPage = 1
    /**
     * Accumulates the kept applications across all pages; onDeleteAccountClick reads it to choose
     * the next screen.
     */
    private val applications = mutableListOf<NewApplication>()


    override fun createBinding() = DeleteAccountWarningBinding.inflate(layoutInflater)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            toolbar.actionBarTitle.text = translate("settings_title_permanently_delete_a")
            toolbar.toolbar.showBackButton()

            warningText.typeface = FontRegistry.mediumTypeface
            
            deleteButton.typeface = FontRegistry.boldTypeface

            cancelButton.typeface = FontRegistry.mediumTypeface
            cancelButton.setOnClickListener {
                onCancelClick(binding, it)
            }
            cancelButton.text = translate("settings_cta_profil_torles_cancel")
            ViewStyler.styleDangerButton(deleteButton)
            // Hidden until every page has loaded, so the user can't pick the next screen from a
            // partial list.
            deleteButton.visibility = View.GONE
            deleteButton.text = translate("settings_cta_profil_torles_delete_account")
            deleteButton.setOnClickListener {
                onDeleteAccountClick(this@DeleteProfileFragment, it)
            }
            toolbar.toolbar.showProgress()
            resetAndLoad()
        }
    }

    private fun resetAndLoad() {
        currentPage = 1
        applications.clear()
        fetchApplications(currentPage)
    }

    private fun fetchApplications(page: Int) {
        ApplicationRequests
            .buildApplicationsRequest(null, page, "id", "desc", false)
            .setCallback(
                object : ResultCallback {
                    override fun onResult(
                        code: Int,
                        result: Any?
                    ) {
                        @Suppress("UNCHECKED_CAST")
                        val list = result as List<Any?>

                        // Result holds the page's applications and its pager
                        if (list.size == 2) {
                            val apps = list.first() as ArrayList<NewApplication>
                            val pager = list.lastOrNull() as NewApplicationPager?

                            if (pager != null) {
                                applications.addAll(apps.filter { !it.apply.archived && !it.apply.deleted })

                                // Keep loading until the last page has been read
                                if (pager.pages == 0 || pager.count == 0 || pager.pages == page) {
                                    updateMessage()
                                } else {
                                    currentPage++
                                    fetchApplications(currentPage)
                                }
                            }
                        }
                    }
                },
            )
            .build()
            .get()
    }

    private fun updateMessage() {
        binding.deleteButton.visibility = View.VISIBLE
        if (applications.isNotEmpty()) {
            binding.warningText.text = translate("settings_delete_profile_has_applications_info")
        } else {
            binding.warningText.text = translate("settings_delete_profile_no_applications_info")
        }
        binding.toolbar.toolbar.hideProgress()
    }

    private fun onCancelClick(
        binding: DeleteAccountWarningBinding,
        it: View?
    ) {
        AnalyticsTracker().logFiokTorlesMegseTap()
        binding.toolbar.toolbar.defaultBack()
    }

    private fun onDeleteAccountClick(
        fragment: DeleteProfileFragment,
        view: View
    ) {
        AnalyticsTracker().logFiokTorlesTap()
        // Blocks a second tap from pushing the next screen twice.
        view.isClickable = false

        fragment.mainActivity?.apply {
            if (fragment.applications.isEmpty()) {
                pushFragment(DeleteAccountFragment())
            } else {
                pushFragment(DeleteAccountApplicationsFragment.newInstance(fragment.applications))
            }
        }

        // The button is re-enabled two seconds later whatever happened, so it works again when the
        // user comes back to this screen.
        Handler().postDelayed({ enableButton(view) }, 2000)
    }

    private fun enableButton(view: View) {
        view.isClickable = true
    }
}
