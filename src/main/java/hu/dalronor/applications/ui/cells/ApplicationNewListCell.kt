/*
 * Renders one NewApplication as a list row: position, company, location, cover comment, logo, a
 * nested list of status chips, a nested list of attachment rows, and the premium buttons. Call
 * setupWith after construction. It fills every view and replaces the listeners and both inner
 * adapters, so a recycled cell is fully rebound. Taps open an ApplicationMenuSheet, a
 * PremiumBoosterStep1Fragment, a JobDetailsFragment or a PremiumWebPageFragment. All of these go
 * through Application.instance.mainActivity, which is force-unwrapped and so must be set. The
 * status chips' click listener is built in setupWith and handed to the status adapter before that
 * adapter is attached.
 */
package hu.dalronor.applications.ui.cells

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ApplicationsListItemBinding
import com.bumptech.glide.Glide
import com.google.firebase.analytics.FirebaseAnalytics
import app.applications.ui.ApplicationMenuSheet
import app.applications.ui.JobDetailsFragment
import app.applications.ui.PremiumBoosterStep1Fragment
import hu.dalronor.app.Application
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.MainActivity
import hu.dalronor.app.R
import hu.dalronor.applications.network.entities.NewApplication
import hu.dalronor.applications.network.entities.NewApplicationStatus
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.request.RequestOptions
import app.premium.PremiumWebPageFragment
import app.ui.RoundedBackgroundDrawable
import app.util.ViewStyler

class ApplicationNewListCell : FrameLayout {
    private lateinit var binding: ApplicationsListItemBinding
    /**
     * Assigned only by setupWith, but the promote listener set in initialize reads it, so a tap
     * before the first setupWith throws UninitializedPropertyAccessException.
     */
    lateinit var application: NewApplication
    /**
     * Read only at the end of setupWith, so it must be set before that call; changing it later has
     * no effect until the next setupWith.
     */
    var isArchive: Boolean = false

    /**
     * Shows one ApplicationStatusListCell per status; the list is fixed when the adapter is built.
     */
    class ApplicationStatusListAdapter(private var statusList: List<NewApplicationStatus>) :
        RecyclerView.Adapter<ApplicationStatusListAdapter.ApplicationStatusListViewHolder>() {
        /**
         * Attached to each row's statusBackgroundView at bind time, so it must be assigned before
         * rows are bound; rows bound while it is null get no listener.
         */
        var mClickListener: View.OnClickListener? = null

        override fun getItemCount(): Int {
            return statusList.size
        }

        override fun onBindViewHolder(holder: ApplicationStatusListViewHolder, position: Int) {
            val status: NewApplicationStatus = statusList.get(position)
            holder.cell.setupWith(status)
            holder.cell.setTag(R.id.tag_data, status)
            val statusBackgroundView = holder.cell.findViewById<ConstraintLayout>(R.id.statusBackgroundView)
            // The status goes on the background view as well as the cell, because the click
            // listener receives that view and reads the status from its tag_data.
            statusBackgroundView.setTag(R.id.tag_data, status)
            holder.cell.setTag(R.id.tag_extra_data, position)
            statusBackgroundView.setOnClickListener(mClickListener)
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ApplicationStatusListViewHolder {
            val context = parent.context
            val cell = ApplicationStatusListCell(context)
            return ApplicationStatusListViewHolder(
                cell
            )
        }

        class ApplicationStatusListViewHolder(val cell: ApplicationStatusListCell) :
            RecyclerView.ViewHolder(cell) {
        }
    }

    /**
     * The application is passed to every ApplicationAttachmentListCell together with its
     * attachment.
     */
    class ApplicationAttachmentListAdapter(private var application: NewApplication, private var attachmentList: List<ApplicationAttachment>) :
        RecyclerView.Adapter<ApplicationAttachmentListAdapter.ApplicationAttachmentListViewHolder>() {

        override fun getItemCount(): Int {
            return attachmentList.size
        }

        override fun onBindViewHolder(holder: ApplicationAttachmentListViewHolder, position: Int) {
            val attachment: ApplicationAttachment = attachmentList.get(position)
            holder.cell.setupWith(attachment, application)
            holder.cell.setTag(R.id.tag_data, attachment)
            holder.cell.setTag(R.id.tag_extra_data, position)
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ApplicationAttachmentListViewHolder {
            val context = parent.context
            val cell = ApplicationAttachmentListCell(context)
            return ApplicationAttachmentListViewHolder(
                cell
            )
        }

        class ApplicationAttachmentListViewHolder(val cell: ApplicationAttachmentListCell) :
            RecyclerView.ViewHolder(cell) {
        }
    }

    constructor(context: Context) : super(context) {
        initialize(context)
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initialize(context)
    }
    constructor(context: Context, attrs: AttributeSet, attr: Int) : super(context, attrs, attr) {
        initialize(context)
    }

    /**
     * Inflates the layout attached to this view. It gives the cell RecyclerView.LayoutParams (full
     * width, wrapped height) so it can sit directly in a RecyclerView, and gives both inner lists
     * vertical layout managers.
     */
    private fun initialize(context: Context) {
        binding = ApplicationsListItemBinding.inflate(LayoutInflater.from(context), this, true)
        layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        binding.attachmentsRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.statusRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        binding.promoteButton.setOnClickListener {
            this.promoteButtonPressed()
        }
    }

    private fun menuButtonPressed() {
        val menuSheet = ApplicationMenuSheet()
        menuSheet.application = application
        menuSheet.show(Application.instance.mainActivity!!.supportFragmentManager, menuSheet.tag)
    }

    private fun promoteButtonPressed() {
        val step1sheet = PremiumBoosterStep1Fragment()
        step1sheet.application = application
        step1sheet.show(Application.instance.mainActivity!!.supportFragmentManager, step1sheet.tag)
    }

    fun setupWith(application: NewApplication) {
        this.application = application

        // inits
        binding.positionLabel.setTypeface(FontRegistry.boldTypeface)
        binding.companyLabel.setTypeface(FontRegistry.mediumTypeface)
        binding.locationLabel.setTypeface(FontRegistry.mediumTypeface)
        binding.letterLabel.setTypeface(FontRegistry.mediumTypeface)
        binding.promotedLabel.setTypeface(FontRegistry.semiBoldTypeface)
        binding.promoteButton.setTypeface(FontRegistry.boldTypeface)
        binding.statisticsButton.setTypeface(FontRegistry.boldTypeface)
        binding.redirectLabel.setTypeface(FontRegistry.mediumTypeface)

        binding.promotedLabel.text = LocalizationManager.sharedInstance.translate("applications_premium_application_highligh")
        binding.positionLabel.text = application.advertisement.position
        binding.companyLabel.text = application.advertiser.name
        binding.locationLabel.text = application.advertisement.workplace
        binding.letterLabel.text = application.apply.comment
        binding.noteSeparator.visibility = INVISIBLE

        // The == true comparison treats a null comment like an empty one, so the letter is shown
        // only for a non-empty comment.
        binding.letterLabel.visibility = if (application.apply.comment?.isNotEmpty() == true) VISIBLE else GONE

        // Shown for either a carrier link or an inventory apply; when both hold, the inventory
        // text wins on the next line.
        binding.redirectLabel.visibility = if (application.advertisement.isCarrierLink || application.apply.isInventory()) VISIBLE else GONE
        binding.redirectLabel.text = if (application.apply.isInventory()) LocalizationManager.sharedInstance.translate("applications_crawlolt_hirdetes_je_you_were_redirected_") else LocalizationManager.sharedInstance.translate("applications_status_tap_redirected")

        // load logos
        Glide.with(context!!).load(GlideUrl(application.advertiser.logoUrl, ViewStyler.requestHeaders())).apply(
            RequestOptions()
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .fallback(R.drawable.placeholder)
        ).into(binding.logoImageView)

        // hooks
        binding.menuButton.setOnClickListener {
            this.menuButtonPressed()
        }

        // Besides pushing the details page, each tap logs an analytics event with the action in
        // the bundle.
        binding.positionLabel.setOnClickListener {
            val detailsFragment = JobDetailsFragment()
            detailsFragment.application = application
            Application.instance.mainActivity!!.pushFragment(detailsFragment)

            val firebaseBundle = Bundle()
            firebaseBundle.putString("action", "allas_reszletei_layer")
            FirebaseAnalytics.getInstance(Application.instance).logEvent("jelentkezesprofil_action", firebaseBundle)
        }

        binding.statisticsButton.setOnClickListener {
            val premiumWebPageFragment = PremiumWebPageFragment()
            premiumWebPageFragment.url = application.premium?.statUrl + "?platform=android"
            premiumWebPageFragment.onSuperlikeClicked = {
                promoteButtonPressed()
            }
            (Application.instance.mainActivity as MainActivity).pushFragment(premiumWebPageFragment)
        }

        // Null entries in the status array are dropped here, so the adapter and the connector
        // logic see only real statuses.
        val statusList = mutableListOf<NewApplicationStatus>()
        application.apply.status.forEach {
            if (it != null) {
                statusList.add(it)
            }
        }
        // Exactly 3 statuses pick the triple connector and every other count picks the plain one.
        // The connector is shown only for more than 1 status, so 2 shows the plain image, 3 the
        // triple one, and 0 or 1 hide it.
        val connectRes = if (statusList.size == 2) {
            R.drawable.applications_cell_connect
        } else if (statusList.size == 3) {
            R.drawable.applications_cell_connect_triple
        } else {
            R.drawable.applications_cell_connect
        }
        binding.connectorImage.visibility = if (statusList.size > 1) VISIBLE else GONE
        binding.connectorImage.setImageResource(connectRes)
        val statusAdapter = ApplicationStatusListAdapter(statusList)
        // For review, matched or not_matched statuses that also have a setNextUrlMobile, the tap
        // opens that page with ?platform=android appended. Any other status, or a missing URL,
        // shows a tooltip with the status description anchored to the tapped view.
        statusAdapter.mClickListener = OnClickListener { view ->
            val stateObj = view.getTag(R.id.tag_data) as NewApplicationStatus
            if ((stateObj.type == "review" || stateObj.type == "matched" || stateObj.type == "not_matched") && application.apply.setNextUrlMobile != null) {
                val webPageFragment = PremiumWebPageFragment()
                webPageFragment.url = application.apply.setNextUrlMobile + "?platform=android"
                webPageFragment.title = "Jelentkezés részletei"
                (Application.instance.mainActivity as MainActivity).pushFragment(webPageFragment)
            } else {
                ViewStyler.showTooltip(view, stateObj.getDescriptionString(), false)
            }
        }
        binding.statusRecyclerView.adapter = statusAdapter

        val attachmentList = mutableListOf<ApplicationAttachment>()
        // The salary row is added unless the value is exactly "0". For example "350000" gives
        // "350000 " followed by the translated unit, and it carries no fragment name.
        if (application.apply.uniqueSalary != "0") {
            attachmentList.add(ApplicationAttachment(application.apply.uniqueSalary + " " + LocalizationManager.sharedInstance.translate("applications_ber_huf/month_(net_salar"), R.drawable.applications_new_cell_salary, null))
        }
        // The rows are added in a fixed order: salary, documents, cover letter. The documents
        // label ends with the count, so 3 documents give "… (3)".
        if (application.apply.documents.isNotEmpty()) {
            attachmentList.add(ApplicationAttachment(LocalizationManager.sharedInstance.translate("applications_link_attached_documents") + " (${application.apply.documents.size})", R.drawable.applications_new_cell_documents, "ApplicationDocumentsSheetFragment"))
        }
        if (application.apply.coverLetter.isNotEmpty()) {
            attachmentList.add(ApplicationAttachment(LocalizationManager.sharedInstance.translate("applications_cover_letter"), R.drawable.applications_new_cell_letter, "ApplicationLetterSheetFragment"))
        }
        val attachmentsAdapter = ApplicationAttachmentListAdapter(application, attachmentList)
        binding.attachmentsRecyclerView.adapter = attachmentsAdapter

        binding.attachmentsSeparator.visibility = GONE

        val premium = application.premium
        // the rounded background needs the measured size of the view
        binding.promotedBackground.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            // Runs after the first layout pass that follows this setupWith, when width and height
            // are measured. Removing itself first keeps it to a single run even though setting a
            // background requests another layout.
            override fun onGlobalLayout() {
                binding.promotedBackground.viewTreeObserver.removeOnGlobalLayoutListener(this)
                binding.promotedBackground.background = RoundedBackgroundDrawable(
                    binding.promotedBackground.width, binding.promotedBackground.height,
                    Color.parseColor("#F5F3FB"), 8f
                )
            }
        })
        // The promoted block stays hidden whatever the premium data is.
        binding.promotedView.visibility = GONE

        // The promote button is hidden in both branches. The statistics button appears only when
        // premium data exists and isStat is true.
        if (premium != null) {
            binding.promoteButton.visibility = GONE
            binding.statisticsButton.text = premium.statBtnText
            binding.statisticsButton.visibility = if (premium.isStat) VISIBLE else GONE
        } else {
            binding.promoteButton.visibility = GONE
            binding.statisticsButton.visibility = GONE
        }

        // Archived rows hide both buttons regardless of the premium data above.
        if (isArchive) {
            binding.promoteButton.visibility = GONE
            binding.statisticsButton.visibility = GONE
        }
    }
}
