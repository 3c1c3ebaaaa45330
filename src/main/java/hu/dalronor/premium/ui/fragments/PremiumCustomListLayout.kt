/*
 * Shows a personalised list of recommended jobs. loadJobs clears the labels and requests jobs
 * using the current order and sector filters. Only a JobsResponse is handled: it replaces jobs and
 * filters, writes the result count, rebuilds the cells and then calls loadingFinishedBlock. Any
 * other response leaves the labels empty and does not call the block. An empty list shows an
 * explanatory text with buttons to search and to notifications. Tapping a cell opens a
 * DetailFragment over all loaded jobs at that job's position.
 */
package hu.dalronor.premium.ui.fragments

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import analytics.ResultCallback
import hu.dalronor.premium.network.entities.JobItem
import hu.dalronor.premium.network.entities.JobSectorFilter
import hu.dalronor.premium.network.entities.JobsResponse
import hu.dalronor.app.Application
import hu.dalronor.app.R
import hu.dalronor.premium.ui.cells.PremiumCustomListCell
import data.premium.PremiumRequests
import hu.dalronor.app.FontRegistry
import advertisement.ui.DetailFragment
import app.search.Article

class PremiumCustomListLayout : FrameLayout {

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
        inflate(context, R.layout.premium_layout_custom_list, this)

        // In the layout editor, typefaces and click listeners are skipped.
        if (isInEditMode) return

        findViewById<TextView>(R.id.resultCountLabel).typeface = FontRegistry.regularTypeface
        findViewById<TextView>(R.id.descriptionLabel).typeface = FontRegistry.boldTypeface
        findViewById<TextView>(R.id.jobSearchButton).typeface = FontRegistry.regularTypeface
        findViewById<TextView>(R.id.jobAlertButton).typeface = FontRegistry.regularTypeface
        findViewById<View>(R.id.jobSearchButton).setOnClickListener { onTopButtonClick(it) }
        findViewById<View>(R.id.jobAlertButton).setOnClickListener { onBottomButtonClick(it) }
    }

    private fun onTopButtonClick(view: View) {
        // Throws NullPointerException if the application has no main activity at the time of the
        // tap.
        Application.instance.mainActivity!!.showSearchWithHint()
    }

    private fun onBottomButtonClick(view: View) {
        Application.instance.mainActivity!!.showNotifications()
    }

    private fun onJobClick(job: JobItem, view: View) {
        openJobDetail(job)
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
     * Replaced as a whole by each JobsResponse; its order decides both the cell order and the
     * index passed to the detail screen.
     */
    var jobs = arrayListOf<JobItem>()

    /**
     * Empty until the first JobsResponse, so setSectorFilterWithName can only match names after a
     * load.
     */
    var filters = arrayListOf<JobSectorFilter>()

    // ------------------------------------------------------
    //  Public methods.
    // ------------------------------------------------------

    fun setSectorFilterWithName(sectorName: String?) {
        // A null name clears the sector filter, so the next load is not restricted by sector.
        if (sectorName == null) {
            sectorFilter = null
            return
        }

        // Filters are only filled by a loadJobs response, so the name must match a sector from the
        // last response. Otherwise first throws NoSuchElementException. The longest matching name
        // wins; among equal lengths the first in filters order wins.
        sectorFilter = filters.sortedByDescending { it.name.length }.first { sectorName.startsWith(it.name, false) }.id
    }

    fun loadJobs() {
        findViewById<TextView>(R.id.resultCountLabel).text = ""
        findViewById<TextView>(R.id.descriptionLabel).text = ""
        // The filters are read when this call is made, so changing them has no effect until
        // loadJobs runs again.
        PremiumRequests.getRecommendedJobs(orderFilter, sectorFilter)
            .setCallback(object : ResultCallback {
                override fun onResult(status: Int, response: Any?) {
                    if (response is JobsResponse) {
                        // The response lists must really be ArrayList instances, otherwise these
                        // casts throw ClassCastException.
                        jobs = response.jobs as ArrayList<JobItem>
                        filters = response.sectors as ArrayList<JobSectorFilter>

                        findViewById<TextView>(R.id.resultCountLabel).text = jobs.size.toString() + " találat"

                        populateJobCells()

                        // Called only after the cells are rebuilt, so the caller sees the finished
                        // list.
                        loadingFinishedBlock?.invoke()
                    }
                }
            }).build().get()
    }

    fun openJobDetail(job: JobItem) {
        val activity = Application.instance.mainActivity!!
        // Each job becomes an Article whose offset is its id as a string, in the same order as
        // jobs, so the index from indexOf points at the tapped job.
        val jobIds = jobs.map { Article().apply { offset = it.id.toString() } }
        val itemSelector = DetailFragment.newInstance(jobIds, jobs.indexOf(job), true)

        activity.pushFragment(itemSelector)
    }

    fun populateJobCells() {
        // An empty result shows the call-to-action text and both buttons; any result hides the
        // buttons again.
        if (jobs.isEmpty()) {
            findViewById<TextView>(R.id.descriptionLabel).text =
                "A személyre szabott álláslista elkészítéséhez, kérjük jelenkezzen állásokra, illetve állítson be állásértesítőt, hogy rálátást kapjunk álláskeresési preferenciáira!"
            findViewById<View>(R.id.jobSearchButton).visibility = View.VISIBLE
            findViewById<View>(R.id.jobAlertButton).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.descriptionLabel).text =
                "A jelentkezései, illetve a beállított állásértesítői alapján önnek az alábbi állásokat ajánljuk figyelmébe:"
            findViewById<View>(R.id.jobSearchButton).visibility = View.GONE
            findViewById<View>(R.id.jobAlertButton).visibility = View.GONE
        }

        // Old cells are removed here, so this method rebuilds the whole list from jobs on each
        // call.
        findViewById<LinearLayout>(R.id.listContainer).removeAllViews()

        jobs.forEachIndexed { index, jobItem ->
            val cell = PremiumCustomListCell(context)
            cell.setupWith(jobItem)

            // Each listener captures its own jobItem, so a tap opens exactly the job that cell
            // shows.
            cell.setOnClickListener { onJobClick(jobItem, it) }

            findViewById<LinearLayout>(R.id.listContainer).addView(cell)
        }
    }
}
