/*
 * Shows the user's job applications. loadApplications clears the count label and the list, then
 * requests applications using the current order and sector filters. Only an ApplicationsResponse
 * is handled: it replaces applications and filters, writes the count, shows the empty view when
 * nothing came back, appends cells and then calls loadingFinishedBlock. Every cell reads
 * hasSubscription and numberOfPromotionsLeft when it is created, so these must be set before
 * loading. Tapping a cell opens a DetailFragment over all applications' jobs at that position.
 */
package hu.dalronor.premium.ui.fragments

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import analytics.ResultCallback
import hu.dalronor.premium.network.entities.ApplicationItem
import hu.dalronor.premium.network.entities.ApplicationSectorFilter
import hu.dalronor.premium.network.entities.ApplicationsResponse
import hu.dalronor.app.Application
import hu.dalronor.app.R
import hu.dalronor.premium.ui.cells.PremiumMyApplicationListCell
import data.premium.PremiumRequests
import hu.dalronor.app.FontRegistry
import advertisement.ui.DetailFragment
import app.search.Article

class PremiumMyApplicationsLayout : FrameLayout {

    constructor(context: Context) : super(context) {
        setUp(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setUp(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setUp(context)
    }

    private fun setUp(context: Context) {
        inflate(context, R.layout.premium_layout_my_applications, this)

        // In the layout editor, typefaces are skipped and the empty view keeps its layout
        // visibility.
        if (isInEditMode) return

        findViewById<TextView>(R.id.resultCountLabel).typeface = FontRegistry.regularTypeface
        findViewById<TextView>(R.id.descriptionLabel).typeface = FontRegistry.boldTypeface
        findViewById<TextView>(R.id.emptyTitleLabel).typeface = FontRegistry.regularTypeface
        findViewById<TextView>(R.id.emptyDescriptionLabel).typeface = FontRegistry.boldTypeface
        // The empty view stays hidden until a response shows that there are no applications.
        findViewById<ConstraintLayout>(R.id.emptyView).visibility = View.GONE
    }

    private fun onApplicationClick(application: ApplicationItem, view: View) {
        openApplication(application)
    }

    // ------------------------------------------------------
    //  Callback blocks.
    // ------------------------------------------------------

    /** Block for notifying the caller when content loading finished. */
    var loadingFinishedBlock: (() -> Unit)? = null

    // ------------------------------------------------------
    //  Member variables.
    // ------------------------------------------------------

    /** Selected sector ID. */
    var sectorFilter: Int? = null

    /** Selected order. */
    var orderFilter: String? = null

    /**
     * Copied into each cell when it is built; changing it later does not update cells already
     * shown.
     */
    var numberOfPromotionsLeft = 0

    var applications = arrayListOf<ApplicationItem>()
    /**
     * Passed to each cell's bindJob only at build time, so set it before loadApplications.
     */
    var hasSubscription: Boolean = false

    var filters = arrayListOf<ApplicationSectorFilter>()

    // ------------------------------------------------------
    //  Public methods.
    // ------------------------------------------------------

    fun setSectorFilterWithName(sectorName: String?) {
        // A null name clears the sector filter, so the next load is not restricted by sector.
        if (sectorName == null) {
            sectorFilter = null
            return
        }

        // Filters come only from the last applications response. If no sector matches the name,
        // first throws NoSuchElementException. The longest matching name wins; among equal lengths
        // the first in filters order wins.
        sectorFilter = filters.sortedByDescending { it.name.length }.first { sectorName.startsWith(it.name, false) }.id
    }

    fun loadApplications() {
        findViewById<TextView>(R.id.resultCountLabel).text = ""
        // The list is cleared here rather than in populateCells, which only appends, so calling
        // populateCells on its own would duplicate cells.
        findViewById<LinearLayout>(R.id.listContainer).removeAllViews()
        PremiumRequests.getApplications(orderFilter, sectorFilter)
            .setCallback(object : ResultCallback {
                override fun onResult(status: Int, response: Any?) {
                    if (response is ApplicationsResponse) {
                        // The response lists must be ArrayList instances, otherwise these casts
                        // throw ClassCastException.
                        applications = response.applications as ArrayList<ApplicationItem>
                        filters = response.sectors as ArrayList<ApplicationSectorFilter>

                        findViewById<TextView>(R.id.resultCountLabel).text =
                            applications.size.toString() + " találat"
                        // Zero applications shows the empty view, with the count label reading 0
                        // találat.
                        findViewById<ConstraintLayout>(R.id.emptyView).visibility =
                            if (applications.isEmpty()) View.VISIBLE else View.GONE

                        populateCells()

                        // Called only after the cells are added, so the caller sees the finished
                        // list.
                        loadingFinishedBlock?.invoke()
                    }
                }
            }).build().get()
    }

    fun openApplication(job: ApplicationItem) {
        val activity = Application.instance.mainActivity!!
        // Uses each application's jobId, not its own id, so the detail screen pages through jobs
        // in the same order as applications.
        val jobIds = applications.map { Article().apply { offset = it.jobId.toString() } }
        val itemSelector =
            DetailFragment.newInstance(jobIds, applications.indexOf(job), true)

        activity.pushFragment(itemSelector)
    }

    fun populateCells() {
        applications.forEachIndexed { index, applicationItem ->
            val cell = PremiumMyApplicationListCell(context)

            cell.bindJob(applicationItem, hasSubscription)
            cell.numberOfPromotionsLeft = numberOfPromotionsLeft

            cell.setOnClickListener { onApplicationClick(applicationItem, it) }

            findViewById<LinearLayout>(R.id.listContainer).addView(cell)
        }
    }
}
