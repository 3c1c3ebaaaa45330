/*
 * A bottom-sheet menu lists the actions available for one job application and routes each tap to
 * another sheet, a pushed fragment or an analytics event. onViewCreated calls setupMenuItems,
 * which builds the item list from the application's flags and feeds it to MenuAdapter. Row taps
 * come back through onMenuItemSelected, which reads the item from the row's tag. The caller must
 * set application before the sheet is shown, because setupMenuItems and every action read it. The
 * archive and withdraw sheets report back through callbacks, which dismiss this menu and then show
 * a result dialog or toast.
 */
package app.applications.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.company.ui.CompanyDetailFragment
import app.premium.PremiumWebPageFragment
import app.settings.ApplicationArchivedEvent
import app.settings.ApplicationRestoredEvent
import app.settings.Language
import app.settings.UserSession
import app.ui.binding.ApplicationsMenuSheetBinding
import app.ui.photo.BaseBindingBottomSheetFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.analytics.FirebaseAnalytics
import hu.dalronor.app.Application
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.MainActivity
import hu.dalronor.app.R
import hu.dalronor.applications.network.entities.NewApplication
import org.greenrobot.eventbus.EventBus
import java.net.URL

class ApplicationMenuSheet : BaseBindingBottomSheetFragment<ApplicationsMenuSheetBinding>() {
    /**
     * Must be assigned before the sheet's view is created; onViewCreated reads it through
     * setupMenuItems, and a missing value fails with an uninitialized-property error.
     */
    lateinit var application: NewApplication
    /**
     * Holds the list last built by setupMenuItems; the adapter keeps its own reference to the same
     * list.
     */
    private var items: List<ApplicationMenuSheetItem>? = null

    companion object {
        const val SPACING = 8
    }
    private fun showArchiveSuccessDialog() {
        val builder = AlertDialog.Builder(requireContext())

        // The dismissive OK button only closes the dialog; the negative button also posts
        // ApplicationArchivedEvent to the default EventBus for any subscriber.
        val alertDialog = builder.setTitle(
            LocalizationManager.sharedInstance.translate("applications_nativ_modal_successful_archiving"))
            .setMessage(LocalizationManager.sharedInstance.translate("applications_nativ_modal_you_can_now_find_it_"))
            .setPositiveButton("OK") { dialog, which ->
                dialog.dismiss()
            }
            .setNegativeButton(LocalizationManager.sharedInstance.translate("applications_nativ_modal_archive")) { dialog, which ->
                EventBus.getDefault().post(ApplicationArchivedEvent())
                dialog.dismiss()
            }
            .create()

        alertDialog.show()
    }

    /**
     * Follows the same pattern as the archive dialog, but the negative button posts
     * ApplicationRestoredEvent instead.
     */
    private fun showRestoreSuccessDialog() {
        val builder = AlertDialog.Builder(requireContext())

        val alertDialog = builder.setTitle(LocalizationManager.sharedInstance.translate("applications_nativ_modal_successfully_restore"))
            .setMessage(LocalizationManager.sharedInstance.translate("applications_nativ_modal_jel_you_can_now_find_it_"))
            .setPositiveButton("OK") { dialog, which ->
                dialog.dismiss()
            }
            .setNegativeButton(LocalizationManager.sharedInstance.translate("applications_nativ_modal_applications")) { dialog, which ->
                EventBus.getDefault().post(ApplicationRestoredEvent())
                dialog.dismiss()
            }
            .create()

        alertDialog.show()
    }

    /**
     * Shown from the withdraw sheet's callback when it reports success as false; its negative
     * button posts ApplicationArchivedEvent, the same event as the archive dialog.
     */
    private fun showDeletionSuccessDialog() {
        val builder = AlertDialog.Builder(requireContext())

        val alertDialog = builder.setTitle(LocalizationManager.sharedInstance.translate("applications_nativ_modal_successful_deletion"))
            .setMessage(LocalizationManager.sharedInstance.translate("applications_nativ_modal_you_can_now_find_you"))
            .setPositiveButton("OK") { dialog, which ->
                dialog.dismiss()
            }
            .setNegativeButton(LocalizationManager.sharedInstance.translate("applications_nativ_modal_arch_archive")) { dialog, which ->
                EventBus.getDefault().post(ApplicationArchivedEvent())
                dialog.dismiss()
            }
            .create()

        alertDialog.show()
    }

    /**
     * Rebuilds the menu each time the view is created. Example: a non-deleted, non-archived
     * application with a comment, one document, no cover letter and no stat premium yields
     * JOB_DETAILS, SEPARATOR, NOTE, SEPARATOR, ATTACHED_DOCUMENTS, SEPARATOR, ARCHIVE, REVOKE.
     */
    private fun setupMenuItems() {
        // The visible flags are written onto the shared ApplicationMenuSheetItem values, so each
        // call overwrites what an earlier call set.
        val noteItem = ApplicationMenuSheetItem.NOTE
        if (application.apply.comment.isNullOrEmpty()) {
            noteItem.visible = false
        } else {
            noteItem.visible = true
        }

        val archiveItem = ApplicationMenuSheetItem.ARCHIVE

        if (application.apply.archived) {
            archiveItem.visible = true
        } else {
            archiveItem.visible = false
        }

        // REVOKE is flagged visible only for inventory applications, and it is added below only
        // when the application is neither deleted nor archived.
        val withdrawItem = ApplicationMenuSheetItem.REVOKE
        if (application.apply.isInventory()) {
            withdrawItem.visible = true
        } else {
            withdrawItem.visible = false
        }

        val newList = mutableListOf<ApplicationMenuSheetItem>()
        newList.add(ApplicationMenuSheetItem.JOB_DETAILS)
        newList.add(ApplicationMenuSheetItem.SEPARATOR)
        // NOTE is added to the list whatever its visible flag says.
        newList.add(noteItem)
        val documentsUnavailable = application.apply.documents.isEmpty()
        val coverLetterUnavailable = application.apply.coverLetter.isEmpty()
        // A single separator precedes the document and letter rows, and it is added only when at
        // least one of them follows.
        if (!documentsUnavailable || !coverLetterUnavailable) {
            newList.add(ApplicationMenuSheetItem.SEPARATOR)
        }
        if (!documentsUnavailable) {
            newList.add(ApplicationMenuSheetItem.ATTACHED_DOCUMENTS)
        }
        if (!coverLetterUnavailable) {
            newList.add(ApplicationMenuSheetItem.SHOW_LETTER)
        }
        // Statistics need the premium flag set to true; a null premium counts as false, and
        // archived applications never get the row.
        if (application.premium?.isStat == true && !application.apply.archived) {
            newList.add(ApplicationMenuSheetItem.SEPARATOR)
            newList.add(ApplicationMenuSheetItem.STATISTICS)
        }
        // Archive (restore for archived applications) is offered while the application is not
        // deleted; withdraw only while it is neither deleted nor archived.
        if (!application.apply.deleted) {
            newList.add(ApplicationMenuSheetItem.SEPARATOR)
            newList.add(archiveItem)
            if (!application.apply.archived) newList.add(withdrawItem)
        }

        val list = newList
        items = list
        val adapter = MenuAdapter(list)

        binding.menuRecyclerView?.adapter = adapter
        binding.menuRecyclerView?.layoutManager = LinearLayoutManager(context)
        // All rows share this one listener, and onMenuItemSelected reads which item was tapped
        // from the view's tag.
        adapter.setMClickListener (View.OnClickListener { view ->
            (onMenuItemSelected(view))
        })
    }

    /**
     * Two view types are used: 0 inflates the normal row layout and 1 inflates the separator
     * layout, chosen by getItemViewType.
     */
    inner class MenuAdapter(private val items: List<ApplicationMenuSheetItem>) : RecyclerView.Adapter<MenuAdapter.MenuViewHolder>() {
        private var clickListener: View.OnClickListener? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
            val view = if (viewType == 0)  {
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.applications_list_item_menu_sheet, parent, false)
            } else  {
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.applications_list_item_menu_separator, parent, false)
            }
            return MenuViewHolder(view)
        }

        /**
         * The tag written here is the only link between a tapped view and its menu item.
         */
        fun bindItem(holder: MenuViewHolder, position: Int) {
            val item = items[position]
            holder.bind(item, item == ApplicationMenuSheetItem.SEPARATOR)
            holder.itemView.setTag(R.id.tag_data, item)
            holder.itemView.setOnClickListener(clickListener)
        }

        override fun getItemCount() = items.size

        override fun getItemViewType(position: Int): Int {
            return if (items[position] == ApplicationMenuSheetItem.SEPARATOR) {
                1
            } else {
                0
            }
        }

        override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
            bindItem(holder, position)
        }

        fun setMClickListener(clickListener: View.OnClickListener?) {
            this.clickListener = clickListener
        }

        inner class MenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            fun bind(item: ApplicationMenuSheetItem, isSeparator: Boolean) {
                // Separator rows have no label or star views to fill, so binding stops here.
                if (isSeparator) return

                val nameLabel = itemView.findViewById<TextView>(R.id.nameLabel)
                val premiumStar = itemView.findViewById<ImageView>(R.id.premiumStar)

                // A localized label is preferred when one exists; the statistics row then replaces
                // either text with the server-provided button text.
                nameLabel.text = if (!item.hasLocalizedLabel()) item.label else item.getLocalizedLabel()
                if (item == ApplicationMenuSheetItem.STATISTICS) {
                    nameLabel.text = application.premium?.statBtnText
                }
                nameLabel.typeface = FontRegistry.mediumTypeface
                nameLabel.setTextColor(item.getLabelColor())

                // The star is shown only for items that report isPremium, and GONE removes it from
                // the row layout.
                premiumStar.visibility = if (item.isPremium()) View.VISIBLE else View.GONE
            }
        }
    }

    fun dismissSheet() {
        dismiss()
    }
    /**
     * Sheet-type actions are collected into fragment and shown by a single show call; push-style
     * actions follow afterwards and act directly. An item that matches no branch leaves fragment
     * null, and nothing happens.
     */
    fun onMenuItemSelected(view: View) {
        // The cast relies on bindItem having tagged every clickable row with its item.
        val item = view.getTag(R.id.tag_data) as ApplicationMenuSheetItem
        var fragment: Any? = null
        if (item == ApplicationMenuSheetItem.NOTE) {
            fragment = ApplicationCommentFragment().apply {
                application = this@ApplicationMenuSheet.application
                onSuccess = { this@ApplicationMenuSheet.dismiss() }
            }
        }
        if (item == ApplicationMenuSheetItem.ATTACHED_DOCUMENTS) {
            fragment = ApplicationDocumentsFragment().apply {
                application = this@ApplicationMenuSheet.application
            }
        }
        if (item == ApplicationMenuSheetItem.SHOW_LETTER) {
            fragment = ApplicationDetailFragment().apply {
                application = this@ApplicationMenuSheet.application
            }
        }
        if (item == ApplicationMenuSheetItem.REVOKE) {
            fragment = ApplicationWithdrawSheet().apply {
                application = this@ApplicationMenuSheet.application
                // The menu is dismissed first in both branches. The success toast text is picked
                // by comparing the session language with English.
                onResult = { success ->
                    this@ApplicationMenuSheet.dismiss()
                    if (success) {
                        val isEn = UserSession.instance.language == Language.ENGLISH
                        val toastText = if (isEn) "Successful deletion!" else "Sikeres törlés!"
                        Toast.makeText(this@ApplicationMenuSheet.activity, toastText, Toast.LENGTH_LONG).show()
                    } else {
                        // When success is false, the deletion dialog is shown instead of the
                        // toast.
                        showDeletionSuccessDialog()
                    }
                }
            }
        }
        if (item == ApplicationMenuSheetItem.ARCHIVE) {
            fragment = ArchiveSheet().apply {
                this.application = this@ApplicationMenuSheet.application
                // Restore mode mirrors the application's archived flag, so the same sheet both
                // archives and restores.
                this.isRestoreMode = this@ApplicationMenuSheet.application.apply.archived
                // Inside apply, isRestoreMode resolves to the ArchiveSheet's own property, which
                // was set just above.
                this.onArchived = {
                    this@ApplicationMenuSheet.dismiss()

                    if (isRestoreMode) {
                        showRestoreSuccessDialog()
                    } else {
                        showArchiveSuccessDialog()
                    }
                }
            }
        }
        (fragment as BottomSheetDialogFragment?)?.apply {
            // Inside apply, tag is the new sheet's own tag. mainActivity must be non-null here, or
            // the !! throws.
            show(Application.instance.mainActivity!!.supportFragmentManager, tag)
        }
        // Job details are pushed as a fragment rather than shown as a sheet, and the menu closes
        // before the analytics event is logged.
        if (item == ApplicationMenuSheetItem.JOB_DETAILS) {
            val fragment = JobDetailsFragment()
            fragment.application = application
            Application.instance.mainActivity!!.pushFragment(fragment)
            this.dismiss()

            val params: Bundle = Bundle()
            params.putString("action", "allas_reszletei_layer")
            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(Application.instance)
            mFirebaseAnalytics.logEvent("jelentkezesprofil_action", params)
        }
        if (item == ApplicationMenuSheetItem.ADVERTISER_DETAILS) {
            // The company id is the path segment right after "allasok". Example: path
            // "/allasok/123/x" splits and filters to ["allasok","123","x"], which gives id "123".
            // When the segment is missing or last, id is null, nothing is pushed, and the sheet
            // still closes.
            val path = URL(application.advertiser.pageUrl).path
            val id = path
                    .split("/")
                    .filter(String::isNotEmpty)
                    .let { it.indexOf("allasok").let { i -> if (i != -1 && (i + 1) < it.size) it[i + 1] else null } }
            if (id != null) {
                Application.instance.mainActivity?.pushFragment(CompanyDetailFragment.newInstance(id))
            }
            this.dismiss()
        }
        if (item == ApplicationMenuSheetItem.STATISTICS) {
            val fragment = PremiumWebPageFragment()
            // The platform query is appended directly to statUrl as its first parameter.
            fragment.url = (application.premium?.statUrl + "?platform=android")
            // A superlike click on the statistics page opens the booster sheet from this menu.
            fragment.onSuperlikeClicked = { showDeleteSheet() }
            (Application.instance.mainActivity as MainActivity).pushFragment(fragment)
            this.dismiss()
        }
    }

    override fun createBinding(): ApplicationsMenuSheetBinding {
        return ApplicationsMenuSheetBinding.inflate(layoutInflater)
    }

    /**
     * The booster popup dismisses this menu when it reports success.
     */
    fun showDeleteSheet() {
        val popup = PremiumBoosterStep1Fragment().apply {
            application = this@ApplicationMenuSheet.application
            onSuccess = { this@ApplicationMenuSheet.dismiss() }
        }
        popup.show(Application.instance.mainActivity!!.supportFragmentManager, popup.tag)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The close button must be wired before setupMenuItems fills the list.
        binding.closeButton.setOnClickListener { dismissSheet() }
        setupMenuItems()
    }
}
