/*
 * Renders one recommended job advertisement as a card: a title that can carry a career-tip image,
 * company, location, logo, a row of tags, and a star that saves or unsaves the ad. bind must run
 * first, because it stores the ad in job and in the star's tag, and the tag building, logo loading
 * and star refresh all read those. A star tap goes through login if needed, then updates the
 * shared saved-jobs model in Application, redraws the star and sends a save or delete request.
 * Completed requests post SavedJobsChangedEvent on EventBus, and every attached card reacts by
 * refreshing its own star.
 */
package hu.dalronor.search.ui.widgets

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.account.ParameterCache
import app.login.AlertSource
import app.login.LoginDialogFragment
import app.search.Article as Advertisement
import app.settings.AdvertisementId
import app.settings.SavedJobsChangedEvent
import app.settings.UserSession
import app.ui.binding.RecommendedAdvertisementBinding
import hu.dalronor.app.util.AdActions
import app.util.DeviceUtils
import app.util.ViewStyler
import advertisement.AdvertisementApi
import analytics.Analytics
import analytics.ApiEndpoints
import analytics.AppsFlyerEventNames
import analytics.EventLogger
import analytics.ResultCallback
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.Glide
import hu.dalronor.app.Application
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.MainActivity
import hu.dalronor.app.R
import hu.dalronor.app.ui.widgets.TagView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.bumptech.glide.load.model.GlideUrl
import java.net.HttpURLConnection
import java.text.DecimalFormat
import java.text.NumberFormat

class RecommendedAdvertisementView : FrameLayout {
    interface RemovedListener

    /**
     * Assigned in initViews, which every constructor calls, so it is set before any other method
     * can use it.
     */
    private lateinit var binding: RecommendedAdvertisementBinding
    var mRemovedListener: RemovedListener?
        get() = null
        set(value) {}
    /**
     * Set by bind; buildTags and loadLogo read it, so calling either before bind throws.
     */
    lateinit var job: Advertisement

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context)
    }

    private fun onStarClick(advertisement: Advertisement, fromMain: Boolean) {
        toggleFavorite(advertisement, fromMain)
    }

    // Numbers from 10000 get an "e" (thousand) suffix, millions an "M" suffix.
    private fun formatCount(count: Int): String {
        // Below 10000 only the grouping changes: 999 stays "999", and 1234 becomes "1 234" with a
        // space after the first digit.
        return if (count < 10000) {
            val base = count.toString()
            if (count < 1000) base else "${base.substring(0, 1)} ${base.substring(1, base.length)}"
        } else if (count in 10000..999999) {
            "${count / 1000}e"
        } else {
            // Integer division in the branch above truncates, so 12999 gives "12e". Here 2500000
            // gives "2.5M" and 1000000 gives "1.0M", with the decimal separator of the default
            // locale.
            val format = NumberFormat.getNumberInstance().apply {
                isGroupingUsed = false
            } as DecimalFormat
            format.applyPattern("###.0")
            "${format.format(count / 1000000.0)}M"
        }
    }

    private fun initViews(context: Context) {
        val layoutInflater = LayoutInflater.from(context)
        // Inflating with attachToParent true makes the card layout a child of this FrameLayout.
        binding = RecommendedAdvertisementBinding.inflate(layoutInflater, this, true)
        // In the layout editor preview, the rest of the setup, which calls FontRegistry, is
        // skipped.
        if (isInEditMode) return

        binding.positionLabel.typeface = FontRegistry.getInstance().boldTypeface
        binding.company.typeface = FontRegistry.getInstance().mediumTypeface
        binding.location.typeface = FontRegistry.getInstance().mediumTypeface
    }

    private fun loadLogo() {
        val img = findViewById<ImageView>(R.id.logo)
        // Any exception thrown while starting the load is swallowed, so a bad URL leaves the image
        // unchanged instead of breaking bind.
        try {
            val imgUrl = job.imageUrl
            val isFtr = UserSession.getSession().environment == ApiEndpoints.getInstance().environmentFtrValue
            // Images of the FTR environment are loaded with the app's image request headers, as
            // the company images are; the app carries no credentials for them.
            if (imgUrl != null && isFtr) {
                Glide.with(context)
                    .load(GlideUrl(imgUrl, ViewStyler.requestHeaders()))
                    .apply(RequestOptions()
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .fallback(R.drawable.placeholder))
                    .into(img)
            } else {
                // The placeholder is shown while loading, on a load error, and, through fallback,
                // when imgUrl is null.
                Glide.with(context)
                    .load(imgUrl)
                    .apply(RequestOptions()
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .fallback(R.drawable.placeholder))
                    .into(img)
            }
        } catch (ignored: Exception) {
        }
    }

    private fun buildTags() {
        // Tags are rebuilt from empty, so rebinding a card to another ad does not keep the old
        // ad's tags.
        binding.tags.removeAllViews()

        val text = StringBuilder()
        // The salary tag appears only when the thumbnail field is non-empty and viewCount is
        // positive; shareCount is treated as the upper end of a range.
        if (!TextUtils.isEmpty(job.thumbnail) && job.viewCount > 0) {
            // An index of 1 selects the net label; any other value selects the gross label.
            if (job.index == 1) {
                text.append(context.getString(R.string.tag_netto))
            } else {
                text.append(context.getString(R.string.tag_gross))
            }

            text.append(" ")
            // For example, viewCount 350000, shareCount 450000, thumbnail "HUF" and guid "monthly"
            // give "<gross> 350e - 450e Ft/<month>".
            text.append(formatCount(job.viewCount))
            if (job.shareCount > 0) {
                text.append(" - ")
                text.append(formatCount(job.shareCount))
            }

            text.append(" ")
            var symbol = job.thumbnail
            if (symbol == null || symbol.isEmpty()) {
                symbol = "HUF"
            }
            // HUF in any letter case is shown as "Ft"; any other symbol is shown as given.
            text.append(if (symbol.equals("HUF", ignoreCase = true)) "Ft" else symbol)
            val period: String = when (job.guid) {
                "hourly" -> context.getString(R.string.tag_hour)
                "monthly" -> context.getString(R.string.tag_month)
                "yearly" -> context.getString(R.string.tag_year)
                else -> ""
            }

            if (period.isNotEmpty()) {
                text.append("/")
                text.append(period)
            }
        }

        // The fixed tags are collected and then added in this order: salary, moving, commission,
        // bonus, premium. Each one shows when any of its three fields is positive.
        val tags = ArrayList<TagView>()

        if (text.isNotEmpty()) {
            val tagView = TagView(context)
            tagView.setStyle(text.toString(), R.drawable.background_tag_salary, context.resources.getColor(android.R.color.white))
            tags.add(tagView)
        }

        if (job.likes > 0 || job.duration > 0 || job.position > 0) {
            val tagView = TagView(context)
            tagView.setStyle(context.getString(R.string.tag_moving), R.drawable.background_tag_salary, context.resources.getColor(android.R.color.white))
            tags.add(tagView)
        }

        if (job.offset2 > 0 || job.limit > 0 || job.total > 0) {
            val tagView = TagView(context)
            tagView.setStyle(context.getString(R.string.tag_comission), R.drawable.background_tag_salary, context.resources.getColor(android.R.color.white))
            tags.add(tagView)
        }

        if (job.rank > 0 || job.size > 0 || job.count > 0) {
            val tagView = TagView(context)
            tagView.setStyle(context.getString(R.string.tag_bonus), R.drawable.background_tag_salary, context.resources.getColor(android.R.color.white))
            tags.add(tagView)
        }

        if (job.version > 0 || job.width > 0 || job.height > 0) {
            val tagView = TagView(context)
            tagView.setStyle("Prémium", R.drawable.background_tag_salary, context.resources.getColor(android.R.color.white))
            tags.add(tagView)
        }

        for (tagView in tags) {
            binding.tags.addView(tagView)
        }

        // A null tag gives no ids. An empty string splits into one blank id, which fails
        // toIntOrNull below and adds nothing.
        val tagIds = job.tag?.split(",") ?: emptyList()
        // Several ids are shown as a single benefits tag.
        if (tagIds.size > 1) {
            val tagView = TagView(context)
            tagView.setStyle(LocalizationManager.getInstance().translate("successful_application_simple_állás_kártya_tag_onnek_ajanljuk_benefits"), R.drawable.background_tag_salary, context.resources.getColor(android.R.color.white))
            binding.tags.addView(tagView)
        } else {
            for (id in tagIds) {
                // Non-numeric ids and ids that ParameterCache cannot resolve are skipped silently.
                if (id.toIntOrNull() != null) {
                    val parameter = ParameterCache.getSalaryBonusSearch(Integer.parseInt(id))
                    if (parameter != null) {
                        val tagView = TagView(context)
                        tagView.setStyle(parameter.nickname ?: "", R.drawable.background_tag_salary, context.resources.getColor(android.R.color.white))
                        binding.tags.addView(tagView)
                    }
                }
            }
        }
    }

    private fun toggleFavorite(advertisement: Advertisement, fromMain: Boolean) {
        // A logged-out user gets the login dialog instead. onLoggedIn then runs the whole toggle
        // again, so the save happens after login.
        if (!UserSession.getSession().isLoggedIn) {
            val loginDialog = LoginDialogFragment.newInstance(advertisement, true)
            loginDialog.source = AlertSource.JOB_PAGE
            loginDialog.onLoggedIn = {
                toggleFavoriteDeferred(advertisement, fromMain)
            }
            loginDialog.show((Application.getInstance().mainActivity as MainActivity).supportFragmentManager, loginDialog.tag)
            return
        }
        val application = Application.getInstance()
        var logId: Int
        // Membership in the shared saved-jobs model decides whether this tap removes or adds the
        // ad.
        if (application.mSavedJobsModel.contains(advertisement)) {
            if (UserSession.getSession().isLoggedIn) {
                // The local model changes before the request is sent, so the star flips at once.
                // Other cards update only when DeleteCallback posts SavedJobsChangedEvent.
                application.mSavedJobsModel.remove(advertisement)
                // Throws if offset is null or not an integer, after the local removal has already
                // happened.
                val offerId = advertisement.offset!!
                EventBus.getDefault().post(AdvertisementId(offerId))
                updateStarIcon()
                AdvertisementApi.requestAdvertisementStatus(Integer.parseInt(offerId))
                    .onComplete(DeleteCallback())
                    .execute()
                    .delete()
            } else {
                application.mSavedJobsModel.remove(advertisement)
                updateStarIcon()
                EventBus.getDefault().post(SavedJobsChangedEvent())
            }
            val mainActivity = application.mainActivity
            if (mainActivity != null) {
                EventLogger.getInstance().logFavoriteOff(mainActivity)
            }
        } else {
            if (UserSession.getSession().isLoggedIn) {
                // The ad is added locally first. SaveCallback broadcasts the change only when the
                // server answers 200.
                application.mSavedJobsModel.add(advertisement)
                updateStarIcon()
                val offerId = advertisement.offset!!
                AdvertisementApi.requestNewsletterSubscription(Integer.parseInt(offerId))
                    .onComplete(SaveCallback())
                    .execute()
                    .post()
            } else {
                application.mSavedJobsModel.add(advertisement)
                updateStarIcon()
                EventBus.getDefault().post(SavedJobsChangedEvent())
            }
            // fromMain selects which analytics event and log string the save is reported under.
            if (fromMain) {
                logId = R.string.appsflyer_add_favorite_main
                Analytics.getInstance().trackEvent(AppsFlyerEventNames.addFavoriteMain(), advertisement.offset!!, advertisement.headline)
            } else {
                logId = R.string.appsflyer_add_favorite_list
                Analytics.getInstance().trackEvent(AppsFlyerEventNames.addFavoriteList(), advertisement.offset!!, advertisement.headline)
            }
            val mainActivity = application.mainActivity
            if (mainActivity != null) {
                EventLogger.getInstance().logAddFavorite(mainActivity, logId, advertisement.offset!!)
            }
            AdActions.trackAdvertisementSave(advertisement, false)
        }
        // The login path returned earlier, so the shake runs only after an actual add or remove.
        binding.star.let { DeviceUtils.shakeView(it) }
    }

    /**
     * Only a 200 response triggers the refresh broadcast; any other status posts nothing and
     * leaves the local removal in place.
     */
    class DeleteCallback : ResultCallback {
        override fun onResult(status: Int, data: Any?) {
            if (status == HttpURLConnection.HTTP_OK) {
                EventBus.getDefault().post(SavedJobsChangedEvent())
            }
        }
    }

    /**
     * As with deletes, only a 200 response refreshes the other cards.
     */
    class SaveCallback : ResultCallback {
        override fun onResult(status: Int, data: Any?) {
            if (status == HttpURLConnection.HTTP_OK) {
                EventBus.getDefault().post(SavedJobsChangedEvent())
            }
        }
    }

    private fun toggleFavoriteDeferred(advertisement: Advertisement, fromMain: Boolean) {
        toggleFavorite(advertisement, fromMain)
    }

    /**
     * Reads the ad from the star's tag rather than from job, and redraws the icon from the shared
     * saved-jobs model.
     */
    fun updateStarIcon() {
        val star = findViewById<ImageView>(R.id.star)
        val recommendedArticles = Application.getInstance().mSavedJobsModel
        // Throws if bind has not yet stored an ad in the star's tag.
        val tag = star.getTag(R.id.tag_data) as Advertisement
        if (recommendedArticles.contains(tag)) {
            star.setImageResource(R.drawable.star_selected)
        } else {
            star.setImageResource(R.drawable.star_unselected)
        }
        // the word over the star, and the star's description, follow its state
        star.contentDescription = context.getString(if (recommendedArticles.contains(tag)) R.string.saved_button else R.string.save_button)
        findViewById<TextView>(R.id.star_word).text = star.contentDescription

    }

    /**
     * The listener and tags built here capture this ad, so a recycled card must be bound again
     * before it is shown.
     */
    fun bind(advertisement: Advertisement, fromMain: Boolean, list: List<*>, position: Int) {

        job = advertisement
        setTag(R.id.tag_data, advertisement)
        // The test is a substring match, so any query containing the character 1, such as "10",
        // gets the career-tip image.
        if (advertisement.query?.contains("1") == true) {
            // Converts 10sp to pixels for the watermark text, so it follows the user's font scale.
            val textSizeInPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f, context.resources.displayMetrics)
            var bitmap = AdActions.createWatermarkBitmap(context, R.drawable.carriertip, LocalizationManager.getInstance().translate("homepage_karriertipp_label_career_tip"), textSizeInPx, Color.BLACK, 0f, 0f)
            var imageSpan = ImageSpan(context, bitmap, ImageSpan.ALIGN_BOTTOM)
            var spanBuilder = SpannableStringBuilder()
            spanBuilder.append(advertisement.category)
            spanBuilder.append("\n  ")
            // For category "Nurse", the text is "Nurse\n  " and the span covers index 6 to 7, so
            // the image replaces the first space on the new line.
            spanBuilder.setSpan(imageSpan, advertisement.category!!.length + 1,  advertisement.category!!.length + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.positionLabel.setText(spanBuilder,  TextView.BufferType.SPANNABLE)
        }
        else {
            binding.positionLabel.text = advertisement.category
        }

        // The star must carry the ad before updateStarIcon runs, because that method reads it back
        // from this tag.
        binding.star.setTag(R.id.tag_data, advertisement)
        updateStarIcon()

        binding.star.setOnClickListener {
            onStarClick(advertisement, fromMain)
        }
        binding.company.text = advertisement.url
        binding.location.text = advertisement.body


        // Both calls read job, which was assigned at the start of this method.
        buildTags()
        loadLogo()


    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering here and unregistering on detach limits event delivery to cards that are on
        // screen.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        // Unregistered before super, so no event reaches a card that is being torn down.
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

    /**
     * Any SavedJobsChangedEvent, whichever card or callback posted it, redraws this card's star.
     */
    @Subscribe
    fun onSavedJobsChanged(event: SavedJobsChangedEvent) {
        updateStarIcon()
    }
}
