/*
 * Shows a list of revealed jobs that a server request fills, with a result count, an empty-state
 * panel and a sort/filter row. loadJobs sends the current orderFilter and sectorFilter, replaces
 * jobs and filters from the response, then rebuilds one cell per job through populateCells.
 * Tapping a cell opens a detail screen paged over the whole loaded list. Child views are looked up
 * once and kept in viewCache, and the sector names in filters come only from a previous successful
 * load.
 */
package hu.dalronor.premium.ui.fragments

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import hu.dalronor.premium.network.entities.PremiumRecommendedJobSector
import hu.dalronor.premium.network.entities.PremiumRevealedJob
import hu.dalronor.premium.network.entities.PremiumRevealedResponse
import hu.dalronor.app.Application
import hu.dalronor.app.R
import hu.dalronor.premium.ui.cells.PremiumRevealedListCell
import analytics.ResultCallback
import data.premium.PremiumRequests
import advertisement.ui.DetailFragment
import app.search.Article
import hu.dalronor.app.FontRegistry

class PremiumRevealedListLayout : FrameLayout {

    /**
     * Maps a view id to the view found for it, so repeated lookups skip the tree search; only
     * non-null results are stored, so a missing id is searched again on every call.
     */
    val viewCache = mutableMapOf<Int, View>()

    var jobs = arrayListOf<PremiumRevealedJob>()
    var filters = arrayListOf<PremiumRecommendedJobSector>()
    var loadingFinishedBlock: (() -> Unit)? = null
    var sectorFilter: Int? = null
    var orderFilter: String? = null

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews(context)
    }

    private fun initViews(context: Context) {
        View.inflate(context, R.layout.premium_layout_revealed_list, this)
        // Typefaces are applied only at runtime; the layout preview stops after inflation.
        if (isInEditMode) return

        findCachedView<TextView>(R.id.premium_layout_revealed_list_count)!!.apply {
            typeface = FontRegistry.boldTypeface
        }
        findCachedView<TextView>(R.id.premium_layout_revealed_list_sort)!!.apply {
            typeface = FontRegistry.regularTypeface
        }
        findCachedView<TextView>(R.id.premium_layout_revealed_list_empty_1)!!.apply {
            typeface = FontRegistry.boldTypeface
        }
        findCachedView<TextView>(R.id.premium_layout_revealed_list_empty_2)!!.apply {
            typeface = FontRegistry.regularTypeface
        }
    }

    /**
     * Returns the cached view, or finds it under this layout and caches it; the cast to T is
     * unchecked, so a wrong T fails only where the caller uses the result.
     */
    fun <T : View?> findCachedView(id: Int): T? {
        val cachedValue = viewCache[id]
        return if (cachedValue != null) {
            @Suppress("UNCHECKED_CAST")
            cachedValue as T
        } else {
            val view = findViewById<T>(id)
            if (view != null) {
                viewCache[id] = view
            }
            return view
        }
    }

    fun setSectorFilterWithName(sector: String?) {
        // A null name clears the sector filter, and the next loadJobs then sends no sector.
        if (sector == null) {
            sectorFilter = null
            return
        }

        // Matches by substring, and the longest matching name wins; among equal lengths the first in
        // filters order wins. With names "Sales" and "Sales management", the argument "Sales
        // management" picks "Sales management". first throws when nothing matches, so filters must
        // already hold the loaded sectors.
        sectorFilter = filters.sortedByDescending { it.name.length }.first { sector.contains(it.name) }.id
    }

    /**
     * The detail screen receives one item per loaded job, in list order, with the job id as its
     * offset, plus the tapped job's position, so it can page through the others; mainActivity must
     * be set, or the non-null assertion throws.
     */
    fun openJobDetail(job: PremiumRevealedJob) {
        val activity = Application.instance.mainActivity!!
        activity.pushFragment(
            DetailFragment.newInstance(
                jobs.map { Article().apply { offset = it.id.toString() } },
                jobs.indexOf(job),
                true
            )
        )
    }

    fun loadJobs() {
        // The sort/filter row stays hidden until a response arrives; if the data is not a
        // PremiumRevealedResponse, it stays hidden and loadingFinishedBlock is never called.
        findCachedView<ConstraintLayout>(R.id.premium_layout_revealed_list_combos)!!.visibility = View.GONE
        PremiumRequests.getRevealedJobs(orderFilter, sectorFilter).withCallback(object : ResultCallback {
            override fun onResult(code: Int, data: Any?) {
                (data as? PremiumRevealedResponse)?.let {
                    jobs = it.jobs as ArrayList<PremiumRevealedJob>
                    // Replacing filters here is what lets setSectorFilterWithName resolve names
                    // later.
                    filters = it.sectors as ArrayList<PremiumRecommendedJobSector>

                    findCachedView<TextView>(R.id.premium_layout_revealed_list_count)!!.text =
                        "${jobs.size} tal\u00e1lat"

                    findCachedView<ConstraintLayout>(R.id.premium_layout_revealed_list_empty)!!.visibility =
                        if (jobs.isEmpty()) View.VISIBLE else View.GONE

                    findCachedView<ConstraintLayout>(R.id.premium_layout_revealed_list_combos)!!.visibility =
                        View.VISIBLE

                    populateCells()

                    // Runs only after the cells are in place, so the callback sees the rebuilt
                    // list.
                    loadingFinishedBlock?.invoke()
                }
            }
        }).build().get()
    }

    fun populateCells() {
        // Clears earlier cells first, so repeated loads do not stack duplicate rows.
        findCachedView<LinearLayout>(R.id.premium_layout_revealed_list_list)!!.removeAllViews()
        jobs.forEach { job ->
            PremiumRevealedListCell(context).apply {
                setupWith(job)
                setOnClickListener {
                    openJobDetail(job)
                }
            }.also {
                findCachedView<LinearLayout>(R.id.premium_layout_revealed_list_list)!!.addView(it)
            }
        }
    }
}
