/*
 * Feeds a RecyclerView with job advertisements, optionally preceded by an order-info header and a
 * company card. getItemViewType picks the row kind from the position, onCreateViewHolder builds
 * the matching holder, and onBindViewHolder maps positions back to items by subtracting headRows.
 * Each advertisement row is a SwipeLayout with a left-edge menu of share, notify and hide actions.
 * Hidden ads are recorded in the application-wide hidden-advertisements model and collapsed when
 * rebound. Flags such as nationwide and orderInfoVisible are read only at bind time, so a change
 * shows up only after a later notify such as updateItems or clear.
 */
package advertisement.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.company.CompanyList
import app.search.Article
import com.daimajia.swipe.SwipeLayout
import hu.dalronor.app.AnalyticsTracker
import hu.dalronor.app.Application
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.R
import hu.dalronor.app.ui.widgets.Separator2View
import hu.dalronor.app.ui.widgets.WarningForActivationView
import hu.dalronor.app.util.AdActions
import hu.dalronor.company.ui.widgets.CompanyCardForAdvertisementsView
import hu.dalronor.search.ui.widgets.AdvertisementView

/**
 * Adapter rows run: order info at 0 (unless orderInfoRow is false), the company card next when a
 * company is set, then one row per advertisement. With a company and 3 ads there are 5 rows, and
 * row 2 shows items[0].
 */
class AdvertisementListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives an advertisement's offset string; this adapter calls it from the hide button, after
     * the offset has been recorded as hidden.
     */
    interface AdvertisementIdListener {
        fun onNotifyRequested(advertisementOffset: String)
    }

    /**
     * Receives the bound Article when the swipe menu's notify button is tapped.
     */
    interface AdvertisementHideListener {
        fun onHide(advertisement: Article)
    }

    /**
     * Holds one advertisement row: a SwipeLayout around the ad view, with a share, notify and hide
     * menu behind it. All views are looked up once per holder, so rebinding a recycled row skips
     * findViewById.
     */
    class AdvertisementViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val containerView: View = itemView

        val swipeLayout: SwipeLayout = itemView.findViewById(R.id.swipe)

        val itemMenu: LinearLayout = itemView.findViewById(R.id.item_menu)

        val shareButton: LinearLayout = itemView.findViewById(R.id.button_share)

        val notifyButton: LinearLayout = itemView.findViewById(R.id.button_notify)

        val hideButton: LinearLayout = itemView.findViewById(R.id.button_hide)

        val separator: Separator2View = itemView.findViewById(R.id.separator)

        val advertisementView: AdvertisementView = itemView.findViewById(R.id.advertisement)

        /**
         * Fonts and translated labels never depend on the bound ad, so they are set once here
         * instead of on every bind.
         */
        init {
            val shareButtonText = itemView.findViewById<TextView>(R.id.button_share_text)
            val notifyButtonText = itemView.findViewById<TextView>(R.id.button_notify_text)
            val hideButtonText = itemView.findViewById<TextView>(R.id.button_hide_text)

            val fonts = FontRegistry.instance

            shareButtonText.typeface = fonts.mediumTypeface
            notifyButtonText.typeface = fonts.mediumTypeface
            hideButtonText.typeface = fonts.mediumTypeface

            hideButtonText.setText(LocalizationManager.getInstance().translate("list_page_hide"))
            notifyButtonText.setText(LocalizationManager.getInstance().translate("list_page_notification"))
            shareButtonText.setText(LocalizationManager.getInstance().translate("list_page_share"))

        }
    }

    class WarningViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val warningView: WarningForActivationView = itemView.findViewById(R.id.warning_for_activation)

    }

    /**
     * Header row with the ranking-explanation link and a notice box for searches that found no
     * local results.
     */
    class OrderInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val orderInfoTitle: TextView = itemView.findViewById(R.id.orderInfoTitle)
        val noStrictLocationLabel: TextView = itemView.findViewById(R.id.noStrictLocationLabel)
        val noStrictLocationView: ConstraintLayout = itemView.findViewById(R.id.noStrictLocationView)

        init {
            val fonts = FontRegistry.instance

            noStrictLocationLabel.typeface = fonts.mediumTypeface
            orderInfoTitle.typeface = fonts.regularTypeface

        }

    }

    class CompanyCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The whole row view is the card, so this cast holds because COMPANY_ITEM holders are
         * built around a CompanyCardForAdvertisementsView.
         */
        val companyCard = itemView as CompanyCardForAdvertisementsView

    }

    /**
     * Backing list, where adapter position p shows items[p - headRows]. It is public, so code that
     * changes it directly must notify the adapter itself.
     */
    val items = ArrayList<Article>()
    private var company: CompanyList.Company? = null
    /**
     * Set on every AdvertisementView at bind; that view's R.id.tag_data tag holds the item index,
     * so the listener can find which ad was tapped.
     */
    var mClickListener: View.OnClickListener? = null
    /**
     * Passed to impression tracking as the name of the screen that showed the ad.
     */
    var pageName: String = "Main page"

    var linkListener: AdvertisementIdListener? = null
    var hideListener: AdvertisementHideListener? = null

    /**
     * Keeps no per-row state, so one instance is shared by every row.
     */
    private val swipeListener = SwipeListener()

    /**
     * Makes the no-results notice visible even when nationwide is false; clear() resets it.
     */
    var orderInfoVisible: Boolean = false

    /** False for a list of ads only, without the order info row (the saved jobs). */
    var orderInfoRow: Boolean = true

    /** The rows before the first advertisement: the order info, and the company card when set. */
    private val headRows get() = (if (orderInfoRow) 1 else 0) + (if (company == null) 0 else 1)

    /**
     * Chooses the nationwide wording of the notice and also forces the notice visible; clear()
     * resets it.
     */
    var nationwide: Boolean = false

    /**
     * Appends to the current items instead of replacing them, so call clear() first for a fresh
     * list. The company is replaced on every call, so omitting it drops the card row and moves
     * every ad up one position.
     */
    fun updateItems(items: List<Article>, company: CompanyList.Company? = null) {
        this.company = company
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Resets content and header flags; orderInfoRow and pageName keep their values.
     */
    fun clear() {
        company = null
        items.clear()
        orderInfoVisible = false
        nationwide = false
        notifyDataSetChanged()
    }

    fun getItems(): List<Article> {
        return items
    }

    /**
     * Logs the tap and shows SearchInfoDialog through the main activity's fragment manager; the !!
     * throws if Application has no mainActivity then.
     */
    private fun onRankingLinkClick(view: View) {

        AnalyticsTracker().logListaoldalSorrendTap()

        val dialog = SearchInfoDialog()
        val fm = Application.getInstance().mainActivity!!.supportFragmentManager
        dialog.show(fm, dialog.tag)
    }

    override fun onBindViewHolder(vh: RecyclerView.ViewHolder, position: Int) {

        // The holder's class, not the position, picks the branch; getItemViewType and
        // onCreateViewHolder keep the two in step.
        when (vh) {

            is AdvertisementViewHolder -> {

                // The order info row, and the company card when present, come before the advertisements
                val pos = position - headRows
                // With orderInfoRow on and a company set, headRows is 2, so position 4 gives pos
                // 2.
                val advertisement = items[pos]

                // The row view's tag carries the Article, while the ad view's tag carries its
                // index.
                vh.itemView.setTag(R.id.tag_data, advertisement)
                // Runs on every bind, so an ad scrolled back into view is logged again.
                AdActions.trackListImpression(advertisement, pos, pageName)

                vh.advertisementView.bind(advertisement, items, pos)
                vh.advertisementView.setOnClickListener(mClickListener)
                vh.advertisementView.setTag(R.id.tag_data, pos)

                // With the right edge off, the item menu attached at the left edge is the only
                // swipe target.
                vh.swipeLayout.isRightSwipeEnabled = false
                // Removing before adding keeps exactly one registration when a recycled holder is
                // rebound.
                vh.swipeLayout.removeSwipeListener(swipeListener)
                vh.swipeLayout.addSwipeListener(swipeListener)
                vh.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, vh.itemMenu)

                // Listeners are set again on every bind so each closure captures the ad bound now,
                // not one from an earlier use of this recycled holder.
                vh.shareButton.setOnClickListener { view ->

                    AnalyticsTracker().logListaoldalMegosztasTap()

                    val fm = ShareJobDialog.newInstance(advertisement)
                    val activity = Application.getInstance().mainActivity!!
                    fm.show(activity.supportFragmentManager, fm.tag)

                    // Closes the menu so the row is back at rest once the dialog goes away.
                    vh.swipeLayout.close()
                }

                vh.notifyButton.setOnClickListener { view ->

                    AnalyticsTracker().logListaoldalErtesitesTap()

                    vh.swipeLayout.close()

                    // The callback is optional; with no hideListener the tap only logs and closes
                    // the menu.
                    if (hideListener != null) {
                        hideListener!!.onHide(advertisement)
                    }

                }

                vh.hideButton.setOnClickListener { view ->

                    AnalyticsTracker().logListaoldalElrejtesTap()

                    // Records the offset in the shared hidden model; the !! throws if the ad has
                    // no offset.
                    Application.getInstance().mHiddenAdvertisementsModel.add(advertisement.offset!!)

                    vh.swipeLayout.close()
                    // A full rebind lets the hidden-model check below collapse this row. The ad
                    // stays in items, so no positions shift.
                    notifyDataSetChanged()

                    // linkListener must be set before any hide tap, or the !! throws after the ad
                    // is already recorded as hidden.
                    linkListener!!.onNotifyRequested(advertisement.offset!!)
                }

                // Recycled holders keep what the previous ad left, so the separator is reset
                // first; otherwise a restricted ad's GONE separator would carry over.
                vh.separator.visibility = View.VISIBLE

                if (advertisement.isRestricted) {
                    vh.separator.visibility = View.GONE
                }

                // Remove any fully hidden jobs
                if (Application.getInstance().mHiddenAdvertisementsModel.contains(advertisement.offset!!)) {
                    // The row collapses instead of being removed, so getItemCount and the position
                    // mapping stay unchanged.
                    vh.swipeLayout.visibility = View.GONE
                    vh.separator.visibility = View.GONE
                } else {
                    // A recycled holder that last showed a hidden ad has to be made visible again.
                    vh.swipeLayout.visibility = View.VISIBLE
                }

            }
            is CompanyCardViewHolder -> vh.companyCard.bindCompany(company!!)
            is OrderInfoViewHolder -> {

                vh.orderInfoTitle.setText(LocalizationManager.getInstance().translate("list_ranking_of_results_link"))
                // The whole header row works as the link to the ranking explanation.
                vh.itemView.setOnClickListener { view -> onRankingLinkClick(view) }
                // The nationwide text says flexible nationwide jobs are listed below; the other
                // text asks the user to widen the filter.
                vh.noStrictLocationLabel.text =
                    if (this.nationwide)
                        "Kedves álláskereső!\n\nA keresett településen jelenleg nincs aktív alläshirdetésunk, de kérjük, tekintse meg az alábbi rugalmas és országosan bárhonnan végezhető állásokat."
                    else
                        "Kedves álláskereső!\n\nA keresett településen jelenleg nincs aktív álláshirdetésünk, kérjük, bővitse a szürést."
                // With both nationwide and orderInfoVisible false, only the ranking link is left
                // in the row.
                vh.noStrictLocationView.visibility = if (this.nationwide || orderInfoVisible) View.VISIBLE else View.GONE
            }
        }
    }

    override fun getItemCount(): Int {
        // One extra row for order info (when shown), plus one more for the company card.
        return items.size + headRows
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == ListItemType.COMPANY_ITEM.viewType) {
            // The card is built in code rather than inflated, so it needs explicit row layout
            // params: full width and content height.
            val lp = RecyclerView.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            val companyCard = CompanyCardForAdvertisementsView(parent.context)
            companyCard.setLayoutParams(lp)
            return CompanyCardViewHolder(companyCard as View)
        }
        if (viewType == ListItemType.ACTIVATION_WARNING_ITEM.viewType) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.list_item_warning, parent, false)
            return WarningViewHolder(v!!)
        }
        if (viewType == ListItemType.ORDERINFO_ITEM.viewType) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.list_item_orderinfo, parent, false)
            return OrderInfoViewHolder(v!!)
        }
        // Any other view type falls through to an advertisement row.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.list_item_advertisement, parent, false)

        return AdvertisementViewHolder(v!!)
    }

    /**
     * Checks run in row order. Position 0 is order info when that row exists, and headRows - 1 is
     * the company card. For example, orderInfoRow false with a company set gives headRows 1, so
     * position 0 is the card.
     */
    override fun getItemViewType(position: Int): Int {
        if (orderInfoRow && position == 0)
            return ListItemType.ORDERINFO_ITEM.viewType
        if (company != null && position == headRows - 1)
            return ListItemType.COMPANY_ITEM.viewType
        return ListItemType.ADVERTISEMENT_ITEM.viewType
    }

    /**
     * Only onOpen acts, logging each time a row's menu fully opens; the other callbacks are
     * required by the interface and left empty.
     */
    class SwipeListener : SwipeLayout.SwipeListener {

        override fun onStartOpen(layout: SwipeLayout) {
        }

        override fun onStartClose(layout: SwipeLayout) {
        }

        override fun onHandRelease(layout: SwipeLayout, xvel: Float, yvel: Float) {
        }

        override fun onClose(layout: SwipeLayout) {
        }

        override fun onOpen(layout: SwipeLayout) {
            AnalyticsTracker().logListaoldalJobbraTap()
        }

        override fun onUpdate(layout: SwipeLayout, leftOffset: Int, topOffset: Int) {
        }

    }

}
