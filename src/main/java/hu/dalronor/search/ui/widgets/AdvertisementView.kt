/*
 * Shows one job advertisement as a list card and lets the user save or unsave it with a star.
 * bindAdvertisement fills the card from an Advertisement: a background chosen from its summary and
 * restriction flags, the logo through Glide, the title, the badges, and finally the tag row built
 * by setupTags with its premium or standard helper. Saved state lives in the application's shared
 * saved-jobs model, which toggleFavorite changes before it sends server requests and analytics.
 * The request callbacks post SavedJobsChangedEvent, and every attached card receives it over
 * EventBus and redraws its star, so the star's tag must be set before any redraw.
 */
package hu.dalronor.search.ui.widgets

import app.settings.AdvertisementId
import app.settings.SavedJobsChangedEvent
import app.settings.UserSession
import analytics.Analytics
import analytics.ApiEndpoints
import analytics.AppsFlyerEventNames
import analytics.EventLogger
import analytics.ResultCallback
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import advertisement.AdvertisementApi
import com.bumptech.glide.Glide
import com.nex3z.flowlayout.FlowLayout
import app.ui.binding.AdvertisementBinding
import app.search.Article as Advertisement
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import hu.dalronor.app.AnalyticsTracker
import hu.dalronor.app.Application
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.R
import hu.dalronor.app.ui.widgets.TagView
import hu.dalronor.app.util.AdActions
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.request.RequestOptions
import app.download.Logger
import app.login.AlertSource
import app.login.LoginDialogFragment
import app.account.ParameterCache
import app.util.DateUtil
import app.util.DeviceUtils
import app.util.ViewStyler
import java.net.HttpURLConnection
import java.text.DecimalFormat
import java.text.NumberFormat

open class AdvertisementView : FrameLayout {
    /**
     * Set by initViews, which every constructor calls, so it is ready before any bind.
     */
    private lateinit var binding: AdvertisementBinding
    /**
     * Told after the user unsaves this card's advertisement with the star, once the model and star
     * icon are already updated.
     */
    var mRemovedListener: RemovedListener? = null

    /**
     * All three constructors inflate the same layout through initViews, so the card works whether
     * built in code or from XML.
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

    // Below 10000 the thousands are separated by a space, up to a million "e" marks thousands, above that "M" marks millions
    private fun formatCount(count: Int): String {
        // Worked cases: 750 returns "750" and 4500 returns "4 500", with the space inserted after
        // the first digit.
        if (count < 10000) {
            val text = count.toString()
            return if (count < 1000)
                text
            else
                "${text.substring(0, 1)} ${text.substring(1, text.length)}"
        }

        // Reached for counts of a million or more. The pattern keeps one decimal and follows the
        // locale's decimal separator, so 1500000 gives "1.5M" and 1000000 gives "1.0M".
        if (count < 10000 || count >= 1000000) {
            val formatter = NumberFormat.getNumberInstance()
            formatter.isGroupingUsed = false
            val format = formatter as DecimalFormat
            format.applyPattern("###.0")
            return "${format.format((count/1000000.toDouble()))}M"
        }

        // Counts from 10000 up to 999999 are cut to whole thousands by integer division, so 250999
        // gives "250e".
        return "${(count/1000).toString()}e"
    }

    private fun toggleFavorite(advertisement: Advertisement, fromMain: Boolean) {
        // A logged-out user gets the login dialog instead. Its onLoggedIn hook calls this method
        // again with the same arguments, so the save goes ahead after a successful login.
        if (!UserSession.getSession().isLoggedIn) {
            val dialog = LoginDialogFragment.newInstance(advertisement, true)
            dialog.source = AlertSource.LIST
            dialog.onLoggedIn = { toggleFavorite(advertisement, fromMain) }
            dialog.show(Application.getInstance().mainActivity!!.supportFragmentManager, dialog.tag)
        } else {
            val app = Application.getInstance()
            // The model is changed before updateStarIcon runs, because the icon is read back from
            // the model.
            if (app.mSavedJobsModel.contains(advertisement)) {
                if (!UserSession.getSession().isLoggedIn) {
                    app.mSavedJobsModel.remove(advertisement)
                    updateStarIcon()
                    mRemovedListener?.onRemoved(advertisement)
                    EventBus.getDefault().post(SavedJobsChangedEvent())
                } else {
                    // This removal path also posts the advertisement's offset as an
                    // AdvertisementId event. The delete request's DeleteCallback posts
                    // SavedJobsChangedEvent only when the server answers 200.
                    app.mSavedJobsModel.remove(advertisement)
                    EventBus.getDefault().post(AdvertisementId(advertisement.offset!!))
                    updateStarIcon()
                    AdvertisementApi.requestAdvertisementStatus(advertisement.offset!!.toInt()).onComplete(DeleteCallback()).execute().delete()
                    mRemovedListener?.onRemoved(advertisement)
                }

                val activity = Application.getInstance().mainActivity
                if (activity != null) {
                    EventLogger.getInstance().logFavoriteOff(activity)
                }
            } else {
                if (!UserSession.getSession().isLoggedIn) {
                    app.mSavedJobsModel.add(advertisement)
                    updateStarIcon()
                    EventBus.getDefault().post(SavedJobsChangedEvent())
                } else {
                    // The item is added locally and the star redrawn at once. PostCallback posts
                    // SavedJobsChangedEvent only when the server answers 200.
                    app.mSavedJobsModel.add(advertisement)
                    updateStarIcon()
                    AdvertisementApi.requestNewsletterSubscription(advertisement.offset!!.toInt()).onComplete(PostCallback()).execute().post()
                }

                var stringResId: Int
                // fromMain picks the analytics event set and the string resource that EventLogger
                // records, so saves from the main screen are counted apart from saves made in a
                // list.
                if (fromMain) {
                    val eventNames = AppsFlyerEventNames.addFavoriteMain()
                    Analytics.AnalyticsTrackerCompanion.getInstance().trackFavorite(eventNames, advertisement.offset!!, advertisement.headline)
                    AnalyticsTracker().logWishlistKeresesTap()
                    stringResId = R.string.appsflyer_add_favorite_main
                } else {
                    val eventNames = AppsFlyerEventNames.addFavoriteList()
                    Analytics.AnalyticsTrackerCompanion.getInstance().trackFavorite(eventNames, advertisement.offset!!, advertisement.headline)
                    AnalyticsTracker().logListaoldalWishlistTap()
                    stringResId = R.string.appsflyer_add_favorite_list
                }
                val activity = app.mainActivity
                if (activity != null) {
                    EventLogger.getInstance().logAddFavorite(activity, stringResId, advertisement.offset!!)
                }
                AdActions.trackAdvertisementSave(advertisement, false)
            }
            // Runs on both the add and the remove path, but not when the login dialog was shown
            // instead.
            DeviceUtils.shakeView(binding!!.star)
        }
    }

    private fun addPremiumTags(advertisement: Advertisement, tags: FlowLayout) {
        // Only "premium_revealed" advertisements get this marker tag; setupTags uses the same test
        // to choose between this helper and addStandardTags.
        if (advertisement.description == "premium_revealed") {
            val revealedJobText = LocalizationManager.getInstance().translate("applications_felfedett_allasok_ba_revealed_job")
            val revealedTag = TagView(context)
            revealedTag.setStyle(revealedJobText, R.drawable.background_tag_premium,
                resources.getColor(R.color.titleTextColor))
            revealedTag.binding.leftImageView.setImageResource(R.drawable.savedjobs_premium_star)
            tags.addView(revealedTag)
        }

        val metadata = advertisement.metadata
        if (metadata != null) {
            // Each metadata value counts only if it is a String; a missing key or a value of
            // another type adds no tag.
            val avgPayment = metadata.get("avg_payment_claims") as? String
            if (avgPayment != null) {
                // The translated template's "XXX" is replaced case-sensitively, so a value of
                // "650" puts "650" where the placeholder stood.
                val paymentClaimsText = LocalizationManager.getInstance()
                    .translate("configured_job_alerts_listaoldal_premium_s_xxxk_huf/month_net_a")
                    .replace("XXX", avgPayment, false)
                val claimsTag = TagView(context)
                claimsTag.setStyle(paymentClaimsText, R.drawable.background_tag_premium,
                    resources.getColor(R.color.titleTextColor))
                tags.addView(claimsTag)
            }

            val appliesCount = metadata.get("applies_count") as? String
            if (appliesCount != null) {
                val applicantsText = LocalizationManager.getInstance()
                    .translate("saved_jobs_premium_stat2_x_applicants")
                    .replace("X", appliesCount, false)
                val applicantsTag = TagView(context)
                applicantsTag.setStyle(applicantsText, R.drawable.background_tag_premium,
                    resources.getColor(R.color.titleTextColor))
                tags.addView(applicantsTag)
            }

            val score = metadata.get("score") as? String
            if (score != null) {
                val matchText = LocalizationManager.getInstance()
                    .translate("saved_jobs_premium_stat3_x%_match")
                    .replace("X", score, false)
                val matchTag = TagView(context)
                matchTag.setStyle(matchText, R.drawable.background_tag_premium,
                    resources.getColor(R.color.titleTextColor))
                tags.addView(matchTag)
            }
        }
    }

    /**
     * Reads the same three metadata keys as addPremiumTags, but shows the raw String values as the
     * tag text with no translated template around them.
     */
    private fun addStandardTags(advertisement: Advertisement, tags: FlowLayout) {
        val metadata = advertisement.metadata
        if (metadata != null) {
            val avgPayment = metadata.get("avg_payment_claims") as? String
            if (avgPayment != null) {
                val paymentClaimsTag = TagView(context)
                paymentClaimsTag.setStyle(avgPayment, R.drawable.background_tag_premium,
                    resources.getColor(R.color.titleTextColor))
                tags.addView(paymentClaimsTag)
            }

            val appliesCount = metadata.get("applies_count") as? String
            if (appliesCount != null) {
                val applicantsTag = TagView(context)
                applicantsTag.setStyle(appliesCount, R.drawable.background_tag_premium,
                    resources.getColor(R.color.titleTextColor))
                tags.addView(applicantsTag)
            }

            val score = metadata.get("score") as? String
            if (score != null) {
                val matchTag = TagView(context)
                matchTag.setStyle(score, R.drawable.background_tag_premium,
                    resources.getColor(R.color.titleTextColor))
                tags.addView(matchTag)
            }
        }
    }

    fun updateStarIcon() {
        val starButton = findViewById<ImageView>(R.id.star)!!
        val savedJobsModel = Application.getInstance().mSavedJobsModel
        // The advertisement is read from the star's own tag, so bindAdvertisement must set that
        // tag before this runs, including before any SavedJobsChangedEvent arrives. If the tag is
        // unset, the cast throws.
        val advertisement = starButton.getTag(R.id.tag_data) as Advertisement
        if (savedJobsModel.contains(advertisement))
            starButton.setImageResource(R.drawable.star_selected)
        else
            starButton.setImageResource(R.drawable.star_unselected)
        // the word over the star, and the star's description, follow its state
        starButton.contentDescription = context.getString(if (savedJobsModel.contains(advertisement)) R.string.saved_button else R.string.save_button)
        // The word shown over the star is copied from the content description just set, so both
        // always match.
        findViewById<TextView>(R.id.star_word).text = starButton.contentDescription
    }

    fun bind(advertisement: Advertisement, allItems: List<Advertisement>, position: Int) {
        // List screens bind through here with fromMain false, which selects the list analytics in
        // toggleFavorite.
        bindAdvertisement(advertisement, false, allItems, position)
    }

    fun bindAdvertisement(advertisement: Advertisement, fromMain: Boolean, allItems: List<Advertisement>, position: Int) {
        setTag(R.id.tag_data, advertisement)
        // Resets the background first, so a view bound again does not keep a background from an
        // earlier advertisement; a "normal" or other summary without restriction stays
        // transparent.
        setBackgroundColor(resources.getColor(android.R.color.transparent))

        if (advertisement.summary != null) {
            when {
                (advertisement.summary == "optimum" || advertisement.summary == "optimum_complex") -> {
                    if (!advertisement.isRestricted)
                        setBackgroundResource(R.drawable.bg_adv_optimum)
                    else if (position == 0)
                        setBackgroundResource(R.drawable.bg_adv_optimum_highlighted)
                    else if(allItems[position-1].isRestricted)
                        setBackgroundResource(R.drawable.bg_adv_optimum_highlighted_bottom_only)
                    else
                        setBackgroundResource(R.drawable.bg_adv_optimum_highlighted)
                }
                (advertisement.summary == "pro_plus" || advertisement.summary == "pro_plus_complex") -> {
                    if (!advertisement.isRestricted)
                        setBackgroundResource(R.drawable.bg_adv_pro_plus)
                    else if (position == 0)
                        setBackgroundResource(R.drawable.bg_adv_pro_plus_highlighted)
                    else if(allItems[position-1].isRestricted)
                        setBackgroundResource(R.drawable.bg_adv_pro_plus_highlighted_bottom_only)
                    else
                        setBackgroundResource(R.drawable.bg_adv_pro_plus_highlighted)
                }
                (advertisement.summary == "normal") -> {
                    if (advertisement.isRestricted) {
                        if (position == 0)
                            setBackgroundResource(R.drawable.bg_adv_normal_highlighted)
                        else if (allItems[position-1].isRestricted)
                            setBackgroundResource(R.drawable.bg_adv_normal_highlighted_bottom_only)
                        else
                            setBackgroundResource(R.drawable.bg_adv_normal_highlighted)
                    }
                }
            }
        }

        val applicantImage = findViewById<ImageView>(R.id.logo)
        // Any exception from the image request is dropped, so binding continues with the text
        // fields.
        try {
            val imageUrl = advertisement.imageUrl
            // The image request headers apply only when this environment matches and a URL
            // exists. Otherwise Glide loads imageUrl directly, using the fallback drawable when it
            // is null.
            val ftr = UserSession.getSession().environment == ApiEndpoints.environmentFtrValue
            // Images on this environment take the app's image request headers, as the company
            // images do; the app carries no credentials for them
            if (imageUrl != null && ftr) {
                Glide.with(context)
                        .load(GlideUrl(imageUrl, ViewStyler.requestHeaders()))
                        .apply(RequestOptions()
                            .placeholder(R.drawable.placeholder)
                            .error(R.drawable.placeholder)
                            .fallback(R.drawable.placeholder))
                        .into(applicantImage)
            } else {
                Glide.with(context)
                        .load(imageUrl)
                        .apply(RequestOptions()
                            .placeholder(R.drawable.placeholder)
                            .error(R.drawable.placeholder)
                            .fallback(R.drawable.placeholder))
                        .into(applicantImage)
            }
        } catch (ignored: Exception) {}

        val positionView = findViewById<TextView>(R.id.position)
        val query = advertisement.query
        // The career-tip icon is added when the query string contains the character "1" anywhere.
        if (query != null && query.contains("1")) {
            // Turns 10sp into pixels for the current display, so the watermark text scales with
            // the user's font setting.
            val adSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10.0f, resources.displayMetrics)
            val bitmap = AdActions.createWatermarkBitmap(context,
                R.drawable.carriertip,
                LocalizationManager.getInstance().translate("homepage_karriertipp_label_career_tip"),
                adSize,
                Color.BLACK,
                0.0f, 0.0f)
            val icon = ImageSpan(context, bitmap, ImageSpan.ALIGN_BOTTOM)
            val builder = SpannableStringBuilder()
            builder.append(advertisement.category)
            builder.append("\n  ")
            // The span covers the first space after the line break. For the category "Cook", the
            // text is "Cook\n  " and indices 5 to 6 are replaced by the bitmap, leaving one
            // trailing space.
            builder.setSpan(icon, advertisement.category!!.length + 1, advertisement.category!!.length + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            positionView.setText(builder, TextView.BufferType.SPANNABLE)
        } else {
            positionView.text = advertisement.category
        }

        val starButton = findViewById<ImageView>(R.id.star)
        // The tag is set before updateStarIcon, which reads it.
        starButton.setTag(R.id.tag_data, advertisement)
        updateStarIcon()
        starButton.setOnClickListener { toggleFavorite(advertisement, fromMain) }

        if (advertisement.isArchived) {
            binding!!.beInTheFirstTitle.setTypeface(FontRegistry.boldTypeface)
            binding!!.beInTheFirstTitle.text = LocalizationManager.getInstance().translate("list_page_tag_be_among_the_first_5")
            binding!!.beInTheFirst.visibility = View.VISIBLE
        } else {
            binding!!.beInTheFirst.visibility = View.GONE
        }

        // For example, a score of 3 replaces "X" in the translated text with "3"; a score of zero
        // or less hides the badge.
        if (advertisement.score > 0) {
            binding!!.multiHireTitle.text = LocalizationManager.getInstance()
                .translate("list_page_tag_looking_for_x_employ")
                .replace("X", advertisement.score.toString(), false)
            binding!!.multiHire.visibility = View.VISIBLE
        } else {
            binding!!.multiHire.visibility = View.GONE
        }

        val thumbUpIcon = findViewById<ImageView>(R.id.reliable_icon)
        if (advertisement.isLiked)
            thumbUpIcon.visibility = View.VISIBLE
        else
            thumbUpIcon.visibility = View.GONE

        val responsiveAdvertiserIcon = findViewById<ImageView>(R.id.responsive_advertiser_icon)
        if (advertisement.following)
            responsiveAdvertiserIcon.visibility = View.VISIBLE
        else
            responsiveAdvertiserIcon.visibility = View.GONE

        findViewById<TextView>(R.id.company).text = advertisement.url
        findViewById<TextView>(R.id.location).text = advertisement.body
        setupTags(advertisement)
    }

    fun initViews(context: Context) {
        // attachToRoot is true, so the inflated layout becomes this FrameLayout's child.
        binding = AdvertisementBinding.inflate(LayoutInflater.from(context), this, true)
        // In the layout editor, the font setup is skipped and only the inflated layout is shown.
        if (isInEditMode) return
        findViewById<TextView>(R.id.position).setTypeface(FontRegistry.boldTypeface)
        findViewById<TextView>(R.id.company).setTypeface(FontRegistry.mediumTypeface)
        findViewById<TextView>(R.id.be_in_the_first_title).setTypeface(FontRegistry.boldTypeface)
        findViewById<TextView>(R.id.multi_hire_title).setTypeface(FontRegistry.boldTypeface)
        findViewById<TextView>(R.id.location).setTypeface(FontRegistry.mediumTypeface)
        findViewById<TextView>(R.id.days1).setTypeface(FontRegistry.mediumTypeface)
        findViewById<TextView>(R.id.days2).setTypeface(FontRegistry.mediumTypeface)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The card hears SavedJobsChangedEvent only while attached to a window. Unregistering on
        // detach stops the bus from calling onSavedJobsChanged on a card that is off screen.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

    @Subscribe
    fun onSavedJobsChanged(event: SavedJobsChangedEvent) {
        // Saves and removals made elsewhere, and server confirmations, reach every attached card
        // this way.
        updateStarIcon()
    }

    fun clickStar() {
        // performClick runs the listener set in bindAdvertisement, so this goes through
        // toggleFavorite, including the login check.
        findViewById<ImageView>(R.id.star).performClick()
    }

    /**
     * Open so a subclass can build its own tag row; bindAdvertisement calls it last.
     */
    open fun setupTags(advertisement: Advertisement) {
        val relativeDate = DateUtil.formatRelative(advertisement.createdAt)

        val days1 = findViewById<TextView>(R.id.days1)
        days1.text = relativeDate
        val days2 = findViewById<TextView>(R.id.days2)
        days2.text = relativeDate

        val tagBlock = findViewById<LinearLayout>(R.id.tag_block)
        val tagsView = findViewById<FlowLayout>(R.id.tags)
        // The row is emptied first because the same view is bound again for other advertisements.
        // Tags are added in a fixed order: new, quick apply, salary, the three flag groups, video,
        // classifications, then the premium or standard metadata tags.
        tagsView.removeAllViews()

        if (advertisement.isHidden) {
            val archivedTag = TagView(context)
            archivedTag.setStyle(LocalizationManager.getInstance()
                .translate("list_page_tag_new"), R.drawable.background_tag_deadline,
                resources.getColor(R.color.titleTextColor))
            tagsView.addView(archivedTag)
        }

        if (advertisement.isRead) {
            val appliedTag = TagView(context)
            appliedTag.setStyle(LocalizationManager.getInstance()
                .translate("list_page_tag_simple_application"), R.drawable.background_tag_without_cv,
                resources.getColor(R.color.titleTextColor))
            tagsView.addView(appliedTag)
            appliedTag.setOnClickListener {
                // The tag stays unclickable for 1000 ms after a tap, so a quick double tap cannot
                // open the quick-apply dialog twice. Handler() posts to the looper of the thread
                // running the click, here the UI thread.
                appliedTag.isClickable = false
                AdActions.showQuickApplyDialog(context, advertisement, 1, "from list popup")
                val handler = Handler()
                handler.postDelayed({ appliedTag.isClickable = true }, 1000)
            }
        }

        val builder = StringBuilder()
        // The salary text is built only when both the thumbnail and a positive viewCount are
        // present. Otherwise the builder stays empty and no salary tag is added.
        if (!TextUtils.isEmpty(advertisement.thumbnail) && advertisement.viewCount > 0) {
            if (advertisement.index == 1) {
                builder.append(LocalizationManager.getInstance().translate("list_page_tag_net"))
            } else {
                builder.append(LocalizationManager.getInstance().translate("list_page_tag_gross"))
            }

            // Worked case: index 1, viewCount 250000, shareCount 400000, thumbnail "huf" and guid
            // "monthly" give the net label, then " 250e - 400e Ft/", then the month label.
            builder.append(" ").append(formatCount(advertisement.viewCount))

            if (advertisement.shareCount > 0) {
                builder.append(" - ").append(formatCount(advertisement.shareCount))
            }

            builder.append(" ")
            // Inside this block the thumbnail is never empty, so the "HUF" default is not used
            // here. Any letter case of "HUF" is shown as "Ft".
            var currency = if (advertisement.thumbnail.isNullOrEmpty()) "HUF" else advertisement.thumbnail
            if (currency.equals("HUF", ignoreCase = true)) {
                currency = "Ft"
            }
            builder.append(currency)

            var payBasis = ""
            val guid = advertisement.guid

            if (guid == "hourly") {
                payBasis = LocalizationManager.getInstance().translate("list_page_tag_hour")
            } else if (guid == "monthly") {
                payBasis = LocalizationManager.getInstance().translate("list_page_tag_month")
            } else if (guid == "yearly") {
                payBasis = LocalizationManager.getInstance().translate("list_page_tag_year")
            }

            // A guid other than "hourly", "monthly" or "yearly" leaves the pay basis off, with no
            // trailing slash.
            if (!payBasis.isEmpty()) {
                builder.append("/").append(payBasis)
            }
        }
        if (builder.isNotEmpty()) {
            val salaryTag = TagView(context)
            salaryTag.setStyle(builder.toString(), R.drawable.background_tag_salary, resources.getColor(android.R.color.white))
            tagsView.addView(salaryTag)
        }

        // Each of these three-field checks adds its tag when any one of the fields is above zero.
        if (advertisement.likes > 0 || advertisement.duration > 0 || advertisement.position > 0) {
            val salaryTag = TagView(context)
            salaryTag.setStyle(LocalizationManager.getInstance()
                .translate("list_page_tag_moving_wage"), R.drawable.background_tag_salary,
                resources.getColor(android.R.color.white))
            tagsView.addView(salaryTag)
        }

        if (advertisement.offset2 > 0 || advertisement.limit > 0 || advertisement.total > 0) {
            val salaryTag = TagView(context)
            salaryTag.setStyle(LocalizationManager.getInstance()
                .translate("list_page_tag_commission"), R.drawable.background_tag_salary,
                resources.getColor(android.R.color.white))
            tagsView.addView(salaryTag)
        }

        if (advertisement.rank > 0 || advertisement.size > 0 || advertisement.count > 0) {
            val salaryTag = TagView(context)
            salaryTag.setStyle(LocalizationManager.getInstance()
                .translate("list_page_tag_bonus"), R.drawable.background_tag_salary,
                resources.getColor(android.R.color.white))
            tagsView.addView(salaryTag)
        }

        if (advertisement.version > 0 || advertisement.width > 0 || advertisement.height > 0) {
            val premiumTag = TagView(context)
            premiumTag.setStyle(LocalizationManager.getInstance()
                .translate("list_page_tag_premium"), R.drawable.background_tag_salary,
                resources.getColor(android.R.color.white))
            tagsView.addView(premiumTag)
        }

        if (!TextUtils.isEmpty(advertisement.name)) {
            val videoTag = TagView(context)
            videoTag.setStyle(LocalizationManager.getInstance()
                .translate("list_page_tag_with_video"), R.drawable.background_tag_video,
                resources.getColor(R.color.titleTextColor))
            tagsView.addView(videoTag)
        }

        if (advertisement.items?.isNotEmpty() == true) {
            for (classificationId in advertisement.items!!) {
                // Each id is looked up on its own. A failed conversion or lookup is logged and
                // skipped, so the other classification tags are still added.
                try {
                    val classificationType = ParameterCache.getClassificationType(classificationId.toInt())
                    // Types with the name "1" are left out of the row, as are ids with no known
                    // type.
                    if (classificationType != null && classificationType.name != "1") {
                        val tag = TagView(context)
                        tag.setClassificationStyle(classificationType.nickname!!)
                        tagsView.addView(tag)
                    }
                } catch (e: Exception) {
                    Logger.errorWithException("classif", e)
                }
            }
        }

        if (advertisement.description == "premium_revealed")
            addPremiumTags(advertisement, tagsView)
        else
            addStandardTags(advertisement, tagsView)

        // With tags present, a flagged advertisement hides both dates. Otherwise the date shows in
        // days2. The check after that decides the tag block, hiding it when the advertisement is
        // flagged or enabled, and its result replaces the visibility set on the line above.
        if (tagsView.childCount > 0) {
            if (advertisement.isFlagged) {
                days1.visibility = View.GONE
                days2.visibility = View.GONE
            } else {
                days1.visibility = View.GONE
                days2.visibility = View.VISIBLE
                tagBlock.visibility = View.VISIBLE
            }
            if (advertisement.isFlagged || advertisement.isEnabled) {
                tagBlock.visibility = View.GONE
            } else {
                tagBlock.visibility = View.VISIBLE
            }
        } else {
            // With no tags the block is hidden, and the date shows in days1 unless the
            // advertisement is flagged.
            tagBlock.visibility = View.GONE
            if (advertisement.isFlagged) {
                days1.visibility = View.GONE
                days2.visibility = View.GONE
            } else {
                days1.visibility = View.VISIBLE
                days2.visibility = View.GONE
            }
        }
    }

    interface RemovedListener {
        fun onRemoved(advertisement: Advertisement)
    }

    /**
     * Any code other than 200 posts nothing, so stars keep the local state set before the request.
     */
    class DeleteCallback internal constructor() : ResultCallback {
        override fun onResult(code: Int, item: Any?) {
            if (code == HttpURLConnection.HTTP_OK) {
                EventBus.getDefault().post(SavedJobsChangedEvent())
            }
        }
    }

    /**
     * As with DeleteCallback, a 200 answer makes every attached card redraw its star through
     * onSavedJobsChanged.
     */
    class PostCallback internal constructor() : ResultCallback {
        override fun onResult(code: Int, item: Any?) {
            if (code == HttpURLConnection.HTTP_OK) {
                EventBus.getDefault().post(SavedJobsChangedEvent())
            }
        }
    }
}
