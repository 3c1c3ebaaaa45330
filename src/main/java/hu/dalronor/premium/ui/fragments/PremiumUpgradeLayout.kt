/*
 * Builds a premium upgrade screen: a fixed list of eight benefits in a RecyclerView and two
 * swipeable pages inside a snapping horizontal scroll view, with a page indicator and arrow
 * buttons. Each page is stretched to the screen width, so that scroll offset divided by the scroll
 * view's width gives the page index. Each scroll change pushes that index to the indicator and to
 * the benefits adapter as a boolean, which then redraws the whole list. The upgrade buttons open
 * external subscription pages through the main activity, and showPremiumState and showPlusState
 * switch the texts and visible panels between two modes.
 */
package hu.dalronor.premium.ui.fragments

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hu.dalronor.app.Application
import hu.dalronor.app.R
import hu.dalronor.premium.ui.widgets.PageIndicatorView
import hu.dalronor.premium.ui.widgets.SnappingHorizontalScrollView
import analytics.ApiEndpoints
import hu.dalronor.app.FontRegistry

class PremiumUpgradeLayout : FrameLayout {

    /**
     * Maps a view id to its found view, so repeated lookups skip the tree search; only non-null
     * results are stored.
     */
    val viewCache = mutableMapOf<Int, View>()
    /**
     * Filled at the start of initViews, before inflation, and then handed to BenefitsAdapter; the
     * list's order is the order of the rows.
     */
    private val benefits = arrayListOf<Benefit>()
    private lateinit var benefitsAdapter: BenefitsAdapter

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
        // Benefits
        benefits.add(
            Benefit(
                "Bérigény sáv",
                "A funkció segítségével megmutatjuk önnek azt, amit a munkaadó is lát, vagyis, hogy a többi jelölthöz mérten az ön nettó bérigénye alacsonynak, magasnak, vagy éppen átlagosnak minősül-e. Ez alapján felmérheti, hogy kérjen-e magasabb fizetést, vagy épp növelheti az esélyeit fizetési igényének alakításával.",
                false,
                "Jelentkezéshez kötött"
            )
        )
        benefits.add(
            Benefit(
                "Jelentkezőszám",
                "Megmutatjuk önnek, hogy mennyien jelentkeztek a Példaportál felületén az adott álláshirdetésre.",
                false,
                "Jelentkezéshez kötött"
            )
        )
        benefits.add(
            Benefit(
                "Jelentkezés elemzése",
                "A Példaportál erre a célra kifejlesztett algoritmusa megmutatja, hogy az adott pillanatban hogyan teljesít az állás iránt érdeklődő többi jelentkező között, és mennyire felel meg az adott állásnak peldaportal.example profilja alapján.",
                false,
                "Jelentkezéshez kötött"
            )
        )
        benefits.add(
            Benefit(
                "Személyre szabott álláslista",
                "Beállításai, önéletrajza és jelentkezési előzményei alapján összeállítunk Önnek egy személyre szabott álláslistát, ahová algoritmusunk szerint érdemes lehet jelentkeznie.",
                false,
                "available"
            )
        )
        benefits.add(
            Benefit(
                "Jelentkezés státusza",
                "Amennyiben a jelentkezése a Példaportál rendszerén belül történt, úgy megmutatjuk, hogy megnyitották-e jelentkezését, illetve, hogy ezt követően az önéletrajza vagy egyéb feltöltött szakmai dokumentumai letöltésre kerültek-e a munkaadó által, és ha igen, akkor ez mikor történt meg. Ezen felül azt is megosztjuk önnel, hogy mikor nézett rá a munkaadó utoljára a jelentkezők listájára a Példaportál rendszerében.",
                false,
                "available"
            )
        )
        benefits.add(
            Benefit(
                "Jelentkezés kiemelése",
                "Prémium Profiljával közvetlenül jelezheti a cégeknek, hogy az adott állás önt kifejezetten érdekli és nagyon szeretne velük dolgozni. Havonta erre csak három lehetősége lesz, így a munkaadóknak sokat jelent, ha nekik küldi el ezt az értékes jelzést.",
                false,
                "available"
            )
        )
        benefits.add(
            Benefit(
                "Prémium Klub képzési kedvezmény",
                "A Prémium Klub tagjaként az elérhető legmagasabb egyéni kedvezményekben részesül, amennyiben partnerünk oldalunkon meghirdetett képzéseire jelentkezik. Prémium Klub Promóciónk 2023. december 31-éig vagy visszavonásig tart. A promóció részeként valamennyi Prémium Profil és Prémium Profil Plusz előfizető hozzáférést kap a Prémium Klub által kínált kedvezményekhez.",
                true,
                "available"
            )
        )
        benefits.add(
            Benefit(
                "Információ a többi jelentkezőről",
                "Betekintést engedünk a többi jelentkező végzettségére, nyelvtudására, szakmai tapasztalatára, illetve utolsó munkakörére.",
                false,
                "unavailable"
            )
        )

        // Root layout
        View.inflate(context, R.layout.premium_layout_upgrade, this)
        // Everything below, including the adapter, needs real views, so the layout preview skips
        // it and benefitsAdapter stays uninitialised there.
        if (isInEditMode) return

        findCachedView<TextView>(R.id.premium_layout_upgrade_title)!!.apply {
            typeface = FontRegistry.boldTypeface
        }
        findCachedView<TextView>(R.id.premium_layout_upgrade_initial_desc)!!.apply {
            typeface = FontRegistry.regularTypeface
        }
        findCachedView<TextView>(R.id.premium_layout_upgrade_top_holder_state_label)!!.apply {
            typeface = FontRegistry.boldTypeface
        }
        findCachedView<TextView>(R.id.premium_layout_upgrade_top_holder_known_as)!!.apply {
            typeface = FontRegistry.boldTypeface
        }
        findCachedView<TextView>(R.id.premium_layout_upgrade_top_holder_initial)!!.apply {
            typeface = FontRegistry.boldTypeface
        }
        findCachedView<TextView>(R.id.premium_layout_upgrade_top_holder_state_desc)!!.apply {
            typeface = FontRegistry.regularTypeface
        }
        findCachedView<TextView>(R.id.premium_layout_upgrade_separator_label)!!.apply {
            typeface = FontRegistry.regularTypeface
        }
        findCachedView<TextView>(R.id.premium_layout_upgrade_top_holder_upgrade_button)!!.apply {
            typeface = FontRegistry.boldTypeface
        }
        findCachedView<TextView>(R.id.premium_layout_upgrade_plus_button)!!.apply {
            typeface = FontRegistry.boldTypeface
        }
        findCachedView<TextView>(R.id.premium_layout_upgrade_list_header_label)!!.apply {
            typeface = FontRegistry.regularTypeface
        }
        findCachedView<TextView>(R.id.premium_layout_upgrade_plus_desc)!!.apply {
            typeface = FontRegistry.regularTypeface
        }
        findCachedView<TextView>(R.id.premium_layout_upgrade_plus_holder_title)!!.apply {
            typeface = FontRegistry.boldTypeface
        }
        findCachedView<TextView>(R.id.premium_layout_upgrade_plus_desc_2)!!.apply {
            typeface = FontRegistry.regularTypeface
        }
        findCachedView<TextView>(R.id.premium_layout_upgrade_plus_button_2)!!.apply {
            typeface = FontRegistry.boldTypeface
        }
        findCachedView<TextView>(R.id.premium_layout_upgrade_plus_holder_label)!!.apply {
            typeface = FontRegistry.boldTypeface
        }
        findCachedView<TextView>(R.id.premium_layout_upgrade_plus_holder_label_2)!!.apply {
            typeface = FontRegistry.boldTypeface
        }

        // List
        benefitsAdapter = BenefitsAdapter(benefits)
        // The adapter is attached before the layout manager; the list renders only once both are
        // set.
        findCachedView<RecyclerView>(R.id.premium_layout_upgrade_rv)!!.apply {
            adapter = benefitsAdapter
        }
        findCachedView<RecyclerView>(R.id.premium_layout_upgrade_rv)!!.apply {
            layoutManager = LinearLayoutManager(context)
        }

        val displayMetrics = resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        // Both pages must be direct children of a LinearLayout, or the cast below throws. Setting
        // each page to the screen width makes a one-page scroll equal to one screen.
        listOf<ConstraintLayout>(
            findCachedView(R.id.premium_layout_upgrade_top_holder)!!,
            findCachedView(R.id.premium_layout_upgrade_plus)!!
        ).forEach {
            val layoutParams = it.layoutParams
            val linearLayoutParams =
                layoutParams as LinearLayout.LayoutParams
            linearLayoutParams.width = screenWidth
            it.layoutParams = linearLayoutParams
        }
        findCachedView<ImageView>(R.id.premium_layout_upgrade_arrow_right)!!.setOnClickListener {
            // Both arrows look up the scroll view when clicked, not when registered, and use the
            // cached instance.
            scrollForward(findCachedView(R.id.premium_layout_upgrade_scrollview)!!)
        }
        findCachedView<ImageView>(R.id.premium_layout_upgrade_arrow_left)!!.setOnClickListener {
            scrollBackward(findCachedView(R.id.premium_layout_upgrade_scrollview)!!)
        }
        findCachedView<PageIndicatorView>(R.id.premium_layout_upgrade_page_indicator)!!.apply {
            // Two pages, matching the two holders sized above.
            pageCount = 2
            currentPage = 0
            dotRadius = 10f
            dotColor = Color.parseColor("#9A9A9A")
            currentDotColor = Color.parseColor("#6B47D1")
        }

        // A ViewTreeObserver scroll listener can fire for any scroll in the window, not only this
        // scroll view's. The page is recomputed from the scroll view's own offset each time, so
        // other scrolls leave the result unchanged.
        findCachedView<SnappingHorizontalScrollView>(R.id.premium_layout_upgrade_scrollview)!!.viewTreeObserver.addOnScrollChangedListener(object :
            ViewTreeObserver.OnScrollChangedListener {
            override fun onScrollChanged() {
                val snappingHorizontalScrollView =
                    findCachedView<SnappingHorizontalScrollView>(R.id.premium_layout_upgrade_scrollview)!!
                val pageWidth =
                    snappingHorizontalScrollView.width
                // Integer division floors the offset, so with a width of 1080 a scrollX of 1079
                // still gives page 0, and 1080 gives page 1.
                val currentPage =
                    snappingHorizontalScrollView.scrollX / pageWidth
                // Update the current page indicator
                findCachedView<PageIndicatorView>(R.id.premium_layout_upgrade_page_indicator)!!.currentPage =
                    currentPage
                // Update the list based on the page scroll
                benefitsAdapter.selectPremiumPage(currentPage == 0)
                // Refresh the list
                benefitsAdapter.notifyDataSetChanged()
            }
        })

        // The upgrade button and the first plus button open the same subscription URL in an
        // external viewer; the second plus button opens the package-change URL.
        findCachedView<TextView>(R.id.premium_layout_upgrade_top_holder_upgrade_button)!!.setOnClickListener {
            val intent =
                Intent(Intent.ACTION_VIEW, Uri.parse(ApiEndpoints.premiumSubscribeUrl))
            // Throws if mainActivity is not set when the button is tapped.
            val activity = Application.instance.mainActivity!!
            activity.startActivity(intent)
        }

        findCachedView<TextView>(R.id.premium_layout_upgrade_plus_button)!!.setOnClickListener {
            val intent =
                Intent(Intent.ACTION_VIEW, Uri.parse(ApiEndpoints.premiumSubscribeUrl))
            val activity = Application.instance.mainActivity!!
            activity.startActivity(intent)
        }

        findCachedView<TextView>(R.id.premium_layout_upgrade_plus_button_2)!!.setOnClickListener {
            val intent =
                Intent(Intent.ACTION_VIEW, Uri.parse(ApiEndpoints.premiumPackageChangeUrl))
            val activity = Application.instance.mainActivity!!
            activity.startActivity(intent)
        }
    }

    /**
     * Same lookup as in the list layout, but it searches as a plain View and casts to T
     * afterwards, so a wrong T surfaces only at the caller.
     */
    fun <T : View?> findCachedView(id: Int): T? {
        val cachedValue = viewCache[id]
        if (cachedValue != null) {
            return cachedValue as T
        } else {
            val view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
            return view as T?
        }
    }

    /**
     * Advances one scroll-view width, clamped to the last reachable offset. With a child 2160 wide
     * and a view 1080 wide, maxScrollX is 1080: from 0 it goes to 1080, and from 1080 the target
     * 2160 is clamped back to 1080.
     */
    fun scrollForward(scrollView: HorizontalScrollView) {
        val childViewWidth = scrollView.getChildAt(0).width
        val scrollViewWidth = scrollView.width
        val maxScrollX = childViewWidth - scrollViewWidth
        val currentScrollX = scrollView.scrollX
        val scrollAmount = scrollView.width // One view's width
        val newScrollX = currentScrollX + scrollAmount
        if (newScrollX <= maxScrollX) {
            scrollView.smoothScrollTo(newScrollX, 0)
        } else {
            scrollView.smoothScrollTo(maxScrollX, 0)
        }
    }

    /**
     * Steps back one width, or snaps to 0 when the offset is at most one width. With a width of
     * 1080, an offset of 1500 goes to 420 and an offset of 1080 goes to 0.
     */
    fun scrollBackward(scrollView: HorizontalScrollView) {
        val currentScrollX = scrollView.scrollX
        val scrollAmount = scrollView.width // One view's width
        val newScrollX = if (currentScrollX > scrollView.width) {
            currentScrollX - scrollAmount
        } else {
            0
        }
        scrollView.smoothScrollTo(newScrollX, 0)
    }

    /**
     * Premium mode shows the two-page carousel and the plus intro panel. The plus holder is made
     * INVISIBLE rather than GONE, so it still keeps its space in the layout.
     */
    fun showPremiumState() {
        findCachedView<TextView>(R.id.premium_layout_upgrade_title)!!.text =
            "Fizessen elő Prémium Profilra"

        findCachedView<TextView>(R.id.premium_layout_upgrade_initial_desc)!!.text =
            "Az ön előfizetése megszűnt, így a Prémium Profil által nyújtott szolgáltatások nem elérhetők. Fizessen elő, és kerüljön ismét lépéselőnybe álláskeresése során."

        findCachedView<SnappingHorizontalScrollView>(R.id.premium_layout_upgrade_scrollview)!!.visibility =
            View.VISIBLE
        findCachedView<ConstraintLayout>(R.id.premium_layout_upgrade_plus_holder)!!.visibility =
            View.INVISIBLE
        findCachedView<ConstraintLayout>(R.id.premium_layout_upgrade_plus_initial)!!.visibility =
            View.VISIBLE
    }

    /**
     * Plus mode is the inverse: the carousel turns INVISIBLE but keeps its space, the plus holder
     * shows, and the plus intro panel is removed from the layout with GONE.
     */
    fun showPlusState() {
        findCachedView<TextView>(R.id.premium_layout_upgrade_title)!!.text =
            "Fizessen elő Prémium Profil Pluszra"

        findCachedView<TextView>(R.id.premium_layout_upgrade_initial_desc)!!.text =
            "A pályázati statisztika jelentkezés nélküli elérése, illetve a többi jelentkező szakmai felkészültségével kapcsolatos információ csak a Prémium Profil Plusszal érhető el. Fizessen elő most és máris használhatja a Prémium Profil Plusz extra szolgáltatásait!"

        findCachedView<SnappingHorizontalScrollView>(R.id.premium_layout_upgrade_scrollview)!!.visibility =
            View.INVISIBLE
        findCachedView<ConstraintLayout>(R.id.premium_layout_upgrade_plus_holder)!!.visibility =
            View.VISIBLE
        findCachedView<ConstraintLayout>(R.id.premium_layout_upgrade_plus_initial)!!.visibility =
            View.GONE
    }
}
