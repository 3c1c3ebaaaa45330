/*
 * Renders one job advertisement row as a FrameLayout. The layout is inflated and fonts are set
 * once at construction, then bind fills the row from an Advertisement: a background chosen from
 * its product code and highlight state, the logo through Glide, the title, badges, and a flow of
 * tags for newness, CV-free applying, salary, extras, video and classifications. The star button
 * runs toggleFavorite, which changes Application.instance.favorites, calls CitySearch, posts
 * EventBus events and reports analytics. While attached to a window the view is registered on
 * EventBus, so each SavedJobsChangedEvent refreshes the star. bind must run first, because the
 * star reads its Advertisement from its own tag.
 */
package hu.dalronor.employee.ui.widget

import android.content.Context
import android.os.Handler
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import api.CitySearch
import app.util.ViewStyler
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.request.RequestOptions
import com.nex3z.flowlayout.FlowLayout
import core.AppsFlyerEvents
import core.AppsFlyerTracker
import core.Notifier
import core.ProfileType
import core.ResultCallback
import dialogs.LoginPromptDialog
import entity.Advertisement
import events.SavedJobsChangedEvent
import helpers.AnimationHelper
import helpers.AppActions
import helpers.DateFormatter2
import hu.dalronor.app.Application
import hu.dalronor.app.R
import hu.dalronor.app.ui.activity.MainActivity
import java.text.DecimalFormat
import java.text.NumberFormat
import messages.FavoriteEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import parameters.ParameterRepository
import session.Session
import util.AppFonts
import util.Logger

class AdvertisementView : FrameLayout {

    /**
     * Holds views by id, filled lazily by findViewCached and never cleared, so it relies on the
     * hierarchy inflated in initViews staying the same.
     */
    private val viewCache = mutableMapOf<Int, View>()

    private fun findViewCached(id: Int): View? {
        // The return inside the inline getOrPut lambda exits findViewCached with null before
        // anything is stored, so a missing id is looked up again on every call.
        return viewCache.getOrPut(id) { findViewById(id) ?: return null }
    }

    // thousands get an "e" suffix, millions an "M" suffix
    private fun formatCount(count: Int): String {
        // Below 1,000 the digits come back unchanged. From 1,000 to 9,999 a space follows the
        // first digit, e.g. 4500 becomes "4 500".
        if (count < 10_000) {
            val countStr = count.toString()
            return if (count < 1_000) {
                countStr
            } else countStr.substring(0, 1) + " " + countStr.substring(1, countStr.length)
        } else if (count in 10_000..999_999) {
            // Integer division drops the remainder, e.g. 250,999 becomes "250e".
            return (count/1000).toString() + "e"
        }
        // From one million up, grouping is turned off and the pattern keeps exactly one decimal,
        // e.g. 1,500,000 becomes "1.5M" and 2,000,000 becomes "2.0M", with the default locale's
        // decimal separator.
        val nf = NumberFormat.getNumberInstance() as DecimalFormat
        nf.isGroupingUsed = false
        nf.applyPattern("###.0")
        return nf.format((count / 1000000.0)) + "M"

    }

    /**
     * Every constructor calls initViews, so the layout is inflated however the view is created,
     * from code or from XML.
     */
    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context)
    }

    /**
     * The layout is inflated into this FrameLayout as its children. In the layout editor the
     * method stops right after inflation, so AppFonts is never touched in preview.
     */
    private fun initViews(context: Context) {
        View.inflate(context, R.layout.widget_advertisement, this)
        if (isInEditMode) {
            return
        }
        findViewById<TextView>(R.id.position).typeface = AppFonts.titleTypeface()
        findViewById<TextView>(R.id.company).typeface = AppFonts.textTypeface()
        val tbit = findViewById<TextView>(R.id.be_in_the_first_title)
        val tmhire = findViewById<TextView>(R.id.multi_hire_title)
        tbit.typeface = AppFonts.titleTypeface()
        tmhire.typeface = AppFonts.titleTypeface()
        findViewById<TextView>(R.id.location).typeface = AppFonts.textTypeface()
        findViewById<TextView>(R.id.days1).typeface = AppFonts.textTypeface()
        findViewById<TextView>(R.id.days2).typeface = AppFonts.textTypeface()
    }

    /**
     * toggleFavorite calls this after it removes an advertisement from favorites, passing that
     * advertisement, so the owner can drop the row.
     */
    interface OnRemovedListener {
        fun onRemoved(advertisement: Advertisement?)
    }

    /**
     * Set by the owner. While it is null, removals go unreported.
     */
    var mRemovedListener: OnRemovedListener? = null

    /**
     * Binds with mainScreen false, which makes favoriting report the list analytics event and
     * message.
     */
    fun bindInList(advertisement: Advertisement, list: MutableList<Advertisement>, index:Int) {
        bind(advertisement, false, list, index)
    }

    /**
     * Rewrites every child the row shows, so a recycled view keeps nothing from its previous
     * advertisement. When index is above 0, list[index-1] is read for the background, so index
     * must be this advertisement's position in list.
     */
    fun bind(
        advertisement: Advertisement,
        mainScreen: Boolean,
        list: MutableList<Advertisement>,
        index: Int
    ) {
        setTag(R.id.tag_data, advertisement)
        // The background is reset first, so it stays transparent when the product code is null or
        // matches no branch.
        setBackgroundColor(context.resources.getColor(android.R.color.transparent))
        advertisement.containingProductCode?.also {
            // A highlighted ad gets the full highlighted background when it is first or when the
            // ad before it is not highlighted. Otherwise it gets the "bottom only" variant, so
            // consecutive highlighted rows join. E.g. at index 3, with list[2] highlighted, the
            // row uses bottom_only.
            if (it == "optimum" || it == "optimum_complex") {
                if (advertisement.isHighlighted){
                    if (index == 0){
                        setBackgroundResource(R.drawable.bg_adv_optimum_highlighted)
                    } else {
                        val prevAd = list[index-1]
                        if (prevAd.isHighlighted) {
                            setBackgroundResource(R.drawable.bg_adv_optimum_highlighted_bottom_only)
                        } else {
                            setBackgroundResource(R.drawable.bg_adv_optimum_highlighted)
                        }
                    }
                } else {
                    setBackgroundResource(R.drawable.bg_adv_optimum)
                }

            } else if (it == "pro_plus" || it == "pro_plus_complex") {
                if (advertisement.isHighlighted){
                    if (index == 0){
                        setBackgroundResource(R.drawable.bg_adv_pro_plus_highlighted)
                    } else {
                        val prevAd = list[index-1]
                        if (prevAd.isHighlighted) {
                            setBackgroundResource(R.drawable.bg_adv_pro_plus_highlighted_bottom_only)
                        } else {
                            setBackgroundResource(R.drawable.bg_adv_pro_plus_highlighted)
                        }
                    }
                } else {
                    setBackgroundResource(R.drawable.bg_adv_pro_plus)
                }
                //else stay transparent
            } else if (it == "normal") {
                if (advertisement.isHighlighted){
                    if (index == 0){
                        setBackgroundResource(R.drawable.bg_adv_normal_highlighted)
                    } else {
                        val prevAd = list[index-1]
                        if (prevAd.isHighlighted) {
                            setBackgroundResource(R.drawable.bg_adv_normal_highlighted_bottom_only)
                        } else {
                            setBackgroundResource(R.drawable.bg_adv_normal_highlighted)
                        }

                    }
                }
            }
        }
        val img = findViewById<ImageView>(R.id.logo)
        // Any exception while starting the image load is swallowed, so the rest of the row still
        // binds. Placeholder, error and fallback all show the same placeholder drawable.
        try{
            val picUrl = advertisement.hiddenLogo
            // Only privileged users load the hidden logo with the app's image request headers (the
            // app carries no credentials for it); otherwise a null URL shows the fallback
            // placeholder.
            if (picUrl != null && Session.instance.userType == ProfileType.privileged){
                Glide.with(context).load(GlideUrl(picUrl, ViewStyler.requestHeaders())).apply(RequestOptions().placeholder(R.drawable.placeholder).error(R.drawable.placeholder).fallback(R.drawable.placeholder)).into(img)
            } else {
                Glide
                    .with(context)
                    .load(picUrl)
                    .apply(RequestOptions().placeholder(R.drawable.placeholder).error(R.drawable.placeholder).fallback(R.drawable.placeholder))
                    .into(img)
            }
        } catch (ignored: Exception) {

        }
        val tv = findViewById<TextView>(R.id.position)

        // carrier tip icon on a new line after the title
        if (advertisement.carrierLogo != null && advertisement.carrierLogo!!.startsWith("1")){
            val imageSpan = ImageSpan(context, R.drawable.carriertip, ImageSpan.ALIGN_BOTTOM)
            val builder = SpannableStringBuilder()
            builder.append(advertisement.shortTitle)
            builder.append("\n  ")
            // The appended "\n  " puts the newline at index length and two spaces after it. The
            // span covers only index length+1 and replaces the first space with the icon, e.g. for
            // "Driver" (6 chars) the text is "Driver\n  " and the icon sits at index 7.
            builder.setSpan(imageSpan, advertisement.shortTitle!!.length + 1, advertisement.shortTitle!!.length + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv.setText(builder, TextView.BufferType.SPANNABLE)
        } else {
            tv.text = advertisement.shortTitle
        }
        val star = findViewById<ImageView>(R.id.star)
        // The star carries the advertisement because updateStarIcon reads it from this tag,
        // including when EventBus events trigger it.
        star.setTag(R.id.tag_data, advertisement)
        updateStarIcon()
        // The listener captures this bind's mainScreen flag. Rebinding replaces it.
        star.setOnClickListener{
            toggleFavorite(advertisement, mainScreen)
        }
        // act() decides whether the "be in the first" block shows. findViewCached saves repeated
        // lookups on each bind.
        if (advertisement.act()){
            (findViewCached(R.id.be_in_the_first_title) as TextView).typeface = AppFonts.titleTypeface()
            (findViewCached(R.id.be_in_the_first_block) as LinearLayout).visibility = View.VISIBLE
        } else {
            (findViewCached(R.id.be_in_the_first_block) as LinearLayout).visibility = View.GONE
        }
        // The count is placed before a fixed label. A count of zero or less hides the block.
        if (advertisement.multihireCount > 0){
            (findViewCached(R.id.multi_hire_title) as TextView).text = advertisement.multihireCount.toString()+" munkatársat keresünk"
            (findViewCached(R.id.multi_hire_block) as LinearLayout).visibility = View.VISIBLE
        } else {
            (findViewCached(R.id.multi_hire_block) as LinearLayout).visibility = View.GONE
        }

        val reliableIcon = findViewById<ImageView>(R.id.reliable_icon)
        reliableIcon.visibility = if (advertisement.isReliable) View.VISIBLE else View.GONE
        val responsiveAdvertiserIcon = findViewById<ImageView>(R.id.responsive_advertiser_icon)
        responsiveAdvertiserIcon.visibility = if (advertisement.isResponsiveAdvertiser) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.company).text = advertisement.companyName
        findViewById<TextView>(R.id.location).text = advertisement.address

        // Both date views get the same text. The visibility logic at the end of bind decides which
        // one shows.
        val dateString = DateFormatter2.formatDate(advertisement.publicationDate)
        val txtDate1 = findViewById<TextView>(R.id.days1)
        txtDate1.text = dateString
        val txtDate2 = findViewById<TextView>(R.id.days2)
        txtDate2.text = dateString

        val tagBlock = findViewById<LinearLayout>(R.id.tag_block)
        val tags = findViewById<FlowLayout>(R.id.tags)
        // Tags from the previous bind are cleared because the view may be reused.
        tags.removeAllViews()

        //new ad
        if (advertisement.isNew){
            val tag = TagView(context)
            val title = context.getString(R.string.tag_new)
            tag.setTagStyle(title, R.drawable.background_tag_deadline, context.resources.getColor(R.color.titleTextColor))
            tags.addView(tag)
        }

        //without cv ad
        if (advertisement.isWithoutCv){
            val tag = TagView(context)
            val title = context.getString(R.string.tag_without_cv)
            tag.setTagStyle(title, R.drawable.background_tag_without_cv, context.resources.getColor(R.color.titleTextColor))
            tags.addView(tag)
            // The tag is disabled for one second after a tap, so quick repeated taps cannot start
            // several applications. Handler() posts to the looper of the calling main thread.
            tag.setOnClickListener {
                tag.isClickable = false
                AppActions.applyWithoutCv(context, advertisement, 1, "from list popup")
                Handler().postDelayed({ -> tag.isClickable = true}, 1000)
            }
        }

        //salary
        val salary = StringBuilder()
        // A salary tag is built only when a minimum above 0 and a currency are both present, e.g.
        // net, 250000 to 300000, HUF, monthly gives "<net> 250e - 300e Ft/<month>".
        if (advertisement.salaryMin > 0 && !TextUtils.isEmpty(advertisement.salaryCurrency)) {
            if (advertisement.isSalaryNetto == 1) {
                salary.append(context.getString(R.string.tag_netto))
            } else {
                salary.append(context.getString(R.string.tag_gross))
            }
            salary.append(" ")
            salary.append(formatCount(advertisement.salaryMin))
            if (advertisement.salaryMax > 0) {
                salary.append(" - ")
                salary.append(formatCount(advertisement.salaryMax))
            }
            salary.append(" ")
            var currency = advertisement.salaryCurrency
            if (currency == null || currency.isEmpty()) currency = "HUF"
            // HUF in any letter case is shown as "Ft". Other currency codes appear as given.
            salary.append(if (currency.equals("HUF", true)) "Ft" else currency)
            var periodString: String
            val period = advertisement.salaryPeriod
            if (period != null) {
                // An unknown or missing period yields an empty string, and no "/" suffix is added.
                periodString = when (period) {
                    "hourly" -> context.getString(R.string.tag_hour)
                    "monthly" -> context.getString(R.string.tag_month)
                    "yearly" -> context.getString(R.string.tag_year)
                    else -> ""
                }
            } else periodString = ""
            if (periodString.isNotEmpty()) {
                salary.append("/").append(periodString)
            }
        }


        if (salary.isNotEmpty()){
            val salaryTag = TagView(context)
            salaryTag.setTagStyle(salary.toString(), R.drawable.background_tag_salaray, context.resources.getColor(android.R.color.white))
            tags.addView(salaryTag)
        }

        //moving
        if (advertisement.moving1 > 0 ||
        advertisement.moving2 > 0 ||
        advertisement.moving3 > 0){
            val tag = TagView(context)
            val title = context.getString(R.string.tag_moving)
            tag.setTagStyle(title, R.drawable.background_tag_salaray, context.resources.getColor(android.R.color.white))
            tags.addView(tag)
        }
        //comission
        if (advertisement.monetaryCommission1 > 0 ||
            advertisement.monetaryCommission2 > 0 ||
            advertisement.monetaryCommission3 > 0){
            val tag = TagView(context)
            val title = context.getString(R.string.tag_comission)
            tag.setTagStyle(title, R.drawable.background_tag_salaray, context.resources.getColor(android.R.color.white))
            tags.addView(tag)
        }
        //bonus
        if (advertisement.moneyBonus1 > 0 ||
            advertisement.moneyBonus2 > 0 ||
            advertisement.moneyBonus3 > 0){
            val tag = TagView(context)
            val title = context.getString(R.string.tag_bonus)
            tag.setTagStyle(title, R.drawable.background_tag_salaray, context.resources.getColor(android.R.color.white))
            tags.addView(tag)
        }
        //video
        if (!TextUtils.isEmpty(advertisement.hasVideo)){
            val videoTag = TagView(context)
            val tagTitle = context.getString(R.string.tag_video)
            videoTag.setTagStyle(tagTitle, R.drawable.background_tag_video, context.resources.getColor(R.color.titleTextColor))
            tags.addView(videoTag)
        }

        // Each id is parsed with toInt. A non-numeric id throws, and the exception is logged per
        // item, so the other classification tags still appear. Unknown items and items with flag
        // "1" are skipped.
        if (advertisement.classification != null && !advertisement.classification!!.isEmpty()){
            for (i in advertisement.classification!!){
                try{
                    val item = ParameterRepository.findItemById(i.toInt())
                    if (item != null && item.flag != "1"){
                        val tag = TagView(context)
                        tag.setClassificationTag(item.name!!)
                        tags.addView(tag)
                    }
                } catch (ex:Exception) {
                    Logger.error("classif", ex)
                }
            }
        }


        // With tags present, days2 shows the date unless hideDates is set. The tag block is then
        // hidden when hideDates or showWithoutCv() is true, which overrides the VISIBLE set just
        // above.
        if (tags.childCount > 0) {
            if (advertisement.hideDates) {
                txtDate1!!.visibility = View.GONE
                txtDate2!!.visibility = View.GONE
            } else {
                txtDate1!!.visibility = View.GONE
                txtDate2!!.visibility = View.VISIBLE
                tagBlock!!.visibility = View.VISIBLE
            }
            if (advertisement.hideDates || advertisement.showWithoutCv()) {
                tagBlock!!.visibility = View.GONE
            } else {
                tagBlock!!.visibility = View.VISIBLE
            }
        } else {
            // With no tags, the block is hidden and days1 shows the date unless hideDates is set.
            tagBlock!!.visibility = View.GONE
            if (advertisement.hideDates) {
                txtDate1!!.visibility = View.GONE
                txtDate2!!.visibility = View.GONE
            } else {
                txtDate1!!.visibility = View.VISIBLE
                txtDate2!!.visibility = View.GONE
            }
        }

    }

    /**
     * Runs the star's click listener as a tap would, so it does nothing until bind has set that
     * listener.
     */
    fun performStarClick() {
        findViewById<ImageView>(R.id.star).performClick()
    }

    /**
     * When logged out, a login prompt is shown on MainActivity's fragment manager, and a
     * successful login calls this method again. When logged in, the local favorites change first
     * and the star refreshes at once. The server request follows, its callback posts
     * SavedJobsChangedEvent on HTTP 200, and analytics and the star animation run last.
     */
    private fun toggleFavorite(advertisement: Advertisement, mainScreen: Boolean) {
        if (!Session.instance.isLoggedIn){ //we are not logged in, show dialog
            val dlg = LoginPromptDialog.newInstance(advertisement, "Lépjen be az állás mentéséhez!", true)
            dlg.setLoginListener {
                toggleFavorite(advertisement, mainScreen)
            }
            dlg.show((Application.instance.mainActivity as MainActivity).supportFragmentManager, dlg.getTag())
            return
        }

        val app = Application.instance
        // The state before the toggle is captured here, and it decides both the branch below and
        // which analytics run afterwards.
        val fav = app.favorites.isFavorite(advertisement)
        var callback: ResultCallback? = null
        if (fav){
            if (Session.instance.isLoggedIn) {
                app.favorites.remove(advertisement)
                EventBus.getDefault().post(FavoriteEvent(advertisement.id!!))
                updateStarIcon()
                callback = AddFavoriteCallback()
                // The id is parsed with toInt for the delete request. The removal listener is
                // called without waiting for the server result.
                CitySearch.removeFavorite(advertisement.id!!.toInt()).withCallback(callback).build().delete()
                mRemovedListener?.onRemoved(advertisement)
            } else {
                app.favorites.remove(advertisement)
                updateStarIcon()
                mRemovedListener?.onRemoved(advertisement)
                EventBus.getDefault().post(SavedJobsChangedEvent())
            }
        } else {
            if (!Session.instance.isLoggedIn) {
                app.favorites.add(advertisement)
            } else {
                app.favorites.add(advertisement)
            }
            updateStarIcon()
            if (Session.instance.isLoggedIn){
                callback = RemoveFavoriteCallback()
                // The add request is sent after the local add and star refresh, so the UI shows
                // the new state before the server answers.
                CitySearch.addFavorite(advertisement.id!!.toInt()).withCallback(callback).build().post()
            } else {
                EventBus.getDefault().post(SavedJobsChangedEvent())
            }
        }
        val message:Int

        // Only additions are reported to AppsFlyer and AppActions.onFavoriteAdded, and mainScreen
        // chooses the main or list event and message. Notifier calls are skipped when no main
        // activity exists.
        if (!fav) {
            if (mainScreen) {
                AppsFlyerTracker.instance.trackEvent(AppsFlyerEvents.favoriteMainEvents, advertisement.id!!, advertisement.trackingLabel)
                message = R.string.appsflyer_add_favorite_main
            } else {
                AppsFlyerTracker.instance.trackEvent(AppsFlyerEvents.favoriteListEvents, advertisement.id!!, advertisement.trackingLabel)
                message = R.string.appsflyer_add_favorite_list
            }
            val activity = app.mainActivity
            if (activity != null) Notifier.instance.trackAddFavorite(activity, message, advertisement.id!!)
            AppActions.onFavoriteAdded(advertisement, false)

        } else {
            val activity = app.mainActivity
            if (activity != null) Notifier.instance.trackRemoveFavorite(activity)
        }
        val star = findViewCached(R.id.star) as ImageView

        // The star animates after every toggle, whatever the server result.
        AnimationHelper.animate(star)
    }

    /**
     * The advertisement is read from the star's tag. Before bind that tag is null and the cast
     * throws, so it must only be called on a bound view.
     */
    fun updateStarIcon() {
        val star = findViewById<ImageView>(R.id.star)
        val fav  = Application.instance.favorites.isFavorite(star.getTag(R.id.tag_data) as Advertisement)
        if (fav){
            star.setImageResource(R.drawable.star_selected)
        } else {
            star.setImageResource(R.drawable.star_unselected_old)
        }
    }

    /**
     * Registration is paired with attach and detach, so only rows on screen get events and the bus
     * holds no reference to detached rows.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

    @Subscribe
    fun onSavedJobsChanged(event: SavedJobsChangedEvent) {
        updateStarIcon()
    }
}
