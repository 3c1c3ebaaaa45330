/*
 * Shows one of the user's job applications in a list cell and offers two actions on it: promoting
 * the application and opening its statistics. bindJob stores the item and the subscription flag,
 * styles and fills the child views and installs the click listeners. The listeners read the stored
 * fields when clicked, so they act on the most recent bind. Each action checks the subscription
 * first and then the item's own eligibility, and if either check fails it shows a message on the
 * pressed button instead of opening anything.
 */
package hu.dalronor.premium.ui.cells

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import hu.dalronor.app.FontRegistry
import hu.dalronor.premium.ui.fragments.PromoteDialogFragment
import app.premium.PremiumWebPageFragment
import hu.dalronor.app.Application
import hu.dalronor.app.R
import hu.dalronor.app.MainActivity
import hu.dalronor.employee.ui.widget.ApplicationView
import hu.dalronor.premium.network.entities.ApplicationItem
import app.account.ParameterCache
import app.account.UserAccount
import app.util.DateUtil
import app.util.ViewStyler
import java.util.LinkedHashMap

class PremiumMyApplicationListCell : FrameLayout {
    /**
     * Only bindJob sets this, and the click listeners that read it are also installed there, so
     * they cannot fire before it holds a value.
     */
    lateinit var job: ApplicationItem
    /**
     * Nothing in this class assigns it, so callers must set it. It is read only when the promote
     * dialog opens, so the dialog shows the value current at click time.
     */
    var numberOfPromotionsLeft: Int = 0
    var hasSubscription: Boolean = false
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    constructor(context: Context) : super(context) {
        inflateLayout(context)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        inflateLayout(context)
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) :
            super(context, attributeSet, defStyleAttr) {
        inflateLayout(context)
    }

    private fun inflateLayout(context: Context) {
        // Because the layout is attached to this cell, its views become this cell's children,
        // which is where cachedView searches.
        View.inflate(context, R.layout.premium_list_cell_my_applications, this)
    }

    private fun openPromotion() {
        // The subscription check runs first, so a lapsed subscription shows its own message even
        // when applyType is 1.
        if(!hasSubscription) {
            ViewStyler.setMessage(
                cachedView(R.id.promoteButton) as TextView,
                "Előfizetése megszűnt. A szolgáltatás eléréshez fizessen elő ismét."
            )
            return
        }
        // Applicants of this job are redirected to the company's own career page
        if(job.applyType == 1) {
            ViewStyler.setMessage(
                cachedView(R.id.promoteButton) as TextView,
                "Ennél a hirdetésnél nem tudjuk kiemelését továbbítani. A jelentkezőket " +
                        "a hirdető cég átirányítja a saját karrieroldalára, igy nem tudjuk " +
                        "kiemelt érdeklődését továbbítani."
            )
            return
        }

        val dialog = PromoteDialogFragment()
        dialog.title = this@PremiumMyApplicationListCell.job.title
        dialog.subtitle = this@PremiumMyApplicationListCell.job.subtitle
        dialog.promotionsLeft = numberOfPromotionsLeft

        val current = Application.instance
        // If there is no main activity, the click does nothing and shows no message.
        val activity = current.mainActivity ?: return
        dialog.show(activity.supportFragmentManager, dialog.tag)
    }

    private fun openStatistics() {
        if(!hasSubscription) {
            ViewStyler.setMessage(
                cachedView(R.id.statisticsButton) as TextView,
                "Előfizetése megszűnt. A szolgáltatás eléréshez fizessen elő ismét."
            )
            return
        }
        if(!job.hasStatistics) {
            ViewStyler.setMessage(
                cachedView(R.id.statisticsButton) as TextView,
                "A hirdetést több, mint 90 napja aktiválták, így arra már nem tudunk aktuális statisztikát felmutatni."
            )
            return
        }

        val detail = PremiumWebPageFragment()
        detail.url = job.statUrl + "?platform=android"
        val app = Application.instance
        val activity = app.mainActivity as MainActivity
        activity.pushFragment(detail)
    }

    // Finds a child view by id, remembering views that were found
    fun cachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            // Only views that were found are stored, so an id that is not in the layout is
            // searched for again on every call. Callers here cast the result straight to a view
            // type, so every id they pass must be in the inflated layout.
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * Calling this again with another item overwrites job and hasSubscription and replaces both
     * click listeners, so nothing from an earlier bind remains active.
     */
    fun bindJob(job: ApplicationItem, hasSubscription: Boolean) {
        this.job = job
        this.hasSubscription = hasSubscription

        (cachedView(R.id.title) as TextView).typeface = FontRegistry.regularTypeface
        (cachedView(R.id.subtitle) as TextView).typeface = FontRegistry.boldTypeface
        (cachedView(R.id.promoteButton) as TextView).typeface = FontRegistry.regularTypeface
        (cachedView(R.id.statisticsButton) as TextView).typeface = FontRegistry.regularTypeface
        (cachedView(R.id.dateText) as TextView).typeface = FontRegistry.boldTypeface
        (cachedView(R.id.statusText) as TextView).typeface = FontRegistry.boldTypeface

        (cachedView(R.id.title) as TextView).text = this.job.title
        (cachedView(R.id.subtitle) as TextView).text = this.job.description
        (cachedView(R.id.promoteButton) as TextView).alpha = if (this.job.applyType == 0 && hasSubscription) {
            // The button is shown at half opacity unless applyType is 0 and the subscription is
            // active. It stays clickable in both cases, and openPromotion decides what happens.
            1f
        } else {
            .5f
        }
        (cachedView(R.id.promoteButton) as TextView).setOnClickListener { openPromotion() }
        (cachedView(R.id.statisticsButton) as TextView).alpha = if (this.job.hasStatistics && hasSubscription) {
            // Dimmed unless statistics exist and the subscription is active, which are the same
            // two checks openStatistics makes.
            1f
        } else {
            .5f
        }
        (cachedView(R.id.statisticsButton) as TextView).setOnClickListener { openStatistics() }

        val statusName: UserAccount? = ParameterCache.getApplicationState(this.job.statusId)
        // When the cache has no state for statusId, the fallback text is shown instead of a name.
        if(statusName == null) {
            (cachedView(R.id.statusText) as TextView).text = "Jelentkezés állapota: ismeretlen"
        } else{
            (cachedView(R.id.statusText) as TextView).text = "Jelentkezés állapota: ${statusName.name}"
        }

        // appliedAt must match ApplicationView.getDateTimeFormat() to be parsed.
        val date = ApplicationView.getDateTimeFormat().parse(this.job.appliedAt)
        (cachedView(R.id.dateText) as TextView).text = DateUtil.formatRelative(date)
    }
}
