/*
 * Renders one saved job-alert query as a card: bind fills in a title, a flow of filter, location
 * and frequency tags, a count tag and a badge from a MailQuery. An enabled flag decides the colors
 * and backgrounds for every tag and whether a count is shown at all. The count comes from
 * notification.limit when it is set. Otherwise the cached value is shown first, then a
 * SavedSearchApi request keyed by offset runs, and its result is written back to both limit and
 * countCache. Both constructors inflate the layout before bind can look up its child views, and
 * bind clears both flow layouts, so a view can be rebound to another query.
 */
package hu.dalronor.notifications.ui.widgets

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.account.ParameterCache
import app.download.Logger
import app.notification.MailQuery
import app.savedsearch.SavedSearchApi
import app.search.SearchFilter
import app.settings.UserSession
import analytics.ResultCallback
import com.nex3z.flowlayout.FlowLayout
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.R
import hu.dalronor.app.ui.widgets.TagView
import java.net.HttpURLConnection

class NotificationView : FrameLayout {

    /**
     * Inflating in the constructor guarantees that every id bind looks up already exists; only
     * attribute-set constructors are declared, so the view is built from XML.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateLayout(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflateLayout(context)
    }

    /**
     * Replaces whatever the layout holds with a single tag. Zero shows the gray no-new-openings
     * text with background resource 0; any other value fills every "X" in the translated template,
     * so 5 turns "X new jobs" into "5 new jobs". bind calls this once with a placeholder and again
     * when the request completes, which is why it clears first.
     */
    private fun addCountTag(layout: FlowLayout, count: Int) {
        layout.removeAllViews()

        if (count == 0) {

            val tagView = TagView(context)
            tagView.setStyle(
                LocalizationManager.getInstance().translate("configured_job_alerts_no_new_job_openings"),
                0,
                context.resources.getColor(R.color.grayText)
            )
            layout.addView(tagView)
            layout.visibility = View.VISIBLE

        } else {

            val tagView = TagView(context)
            tagView.setStyle(
                LocalizationManager.getInstance().translate("notifications_x_new_jobs_usp")
                    .replace("X", count.toString()),
                R.drawable.background_tag_deadline,
                context.resources.getColor(R.color.titleTextColor)
            )
            layout.addView(tagView)
            layout.visibility = View.VISIBLE

        }
    }

    private fun inflateLayout(context: Context) {
        inflate(context, R.layout.widget_notification, this)
        // In the layout editor the font registry is not touched, and the title keeps its default
        // typeface.
        if (isInEditMode) {
            return
        }
        findViewById<TextView>(R.id.position).typeface = FontRegistry.boldTypeface
    }

    fun bind(notification: MailQuery, onEditClickListener: OnClickListener?, showBadge: Boolean) {
        // A featured or archived query stays enabled even in a restricted session. Otherwise
        // restriction disables the card: the title turns gray, tags use the disabled background,
        // and the count becomes a turned-off label.
        val isEnabled = notification.isFeaturedOrArchived || !UserSession.getInstance().isRestricted()

        val editView = findViewById<ImageView>(R.id.edit)
        // The query is stored under tag_data so one shared listener can tell which entry's edit
        // icon was tapped.
        editView.setOnClickListener(onEditClickListener)
        editView.setTag(R.id.tag_data, notification)

        val positionView = findViewById<TextView>(R.id.position)
        positionView.text = notification.title
        positionView.setTextColor(if (isEnabled) positionView.resources.getColor(
            R.color.buttonBlue) else positionView.resources.getColor(R.color.notification_disabled))

        val tagsFilterLayout = findViewById<FlowLayout>(R.id.tagsFilter)

        // The query is converted to a SearchFilter and then to a search item, and each of its
        // labels becomes one tag.
        val searchItem = SearchFilter()
        searchItem.populateFromNotification(notification)

        // Location and frequency tags are appended after the labels, so clearing once here keeps
        // rebinding from piling up tags.
        tagsFilterLayout.removeAllViews()

        for (filterItem in searchItem.toSearchItem().buildLabels()) {
            val tag = TagView(context)

            if(isEnabled) {
                tag.setStyle(filterItem, R.drawable.background_tag_notification_enabled, context.resources.getColor(android.R.color.white))
            } else {
                tag.setStyle(
                    filterItem,
                    R.drawable.background_tag_notification_disabled,
                    context.resources.getColor(android.R.color.white)
                )

            }

            tagsFilterLayout.addView(tag)
            tagsFilterLayout.visibility = View.VISIBLE
        }

        // Categories win over options, and only the first element of either is used, parsed from
        // its string form as an Int id. An empty result means no location tag. A failed parse, a
        // missing county or a null nickname is logged or returned as "".
        val locationTitle = run {
            if (notification.categories != null && notification.categories!!.isNotEmpty()) {
                try {
                    val countyId:Int = Integer.parseInt(notification.categories!![0].toString())
                    val county = ParameterCache.getCounty(countyId) ?: return@run ""
                    return@run county.nickname!!
                } catch (e:Exception){
                    Logger.errorWithException("location", e)
                    return@run ""
                }
            }

            // A failed parse, a missing city or a null title leaves title as "", and the catch
            // falls through to return it.
            if (notification.options != null && notification.options!!.isNotEmpty()) {
                var title = ""
                try {
                    val locationId = Integer.parseInt(notification.options!![0].toString())
                    val city = ParameterCache.findCityById(locationId) ?: return@run ""
                    title = city.title!!
                    // The distance suffix is appended only for a positive total when onSale is
                    // false. For example, total 20 gives "<city> (max 20 Km <distance text>)".
                    if(notification.total > 0 && !notification.onSale){
                        title = "$title (max ${notification.total} Km ${context.getString(R.string.notification_distance)})"
                    }
                } catch (e:Exception){
                    Logger.errorWithException("location", e)
                }
                return@run title
            }

            // When neither list has entries, the generic translated location label is used, so a
            // location tag is still shown.
            LocalizationManager.getInstance().translate("recent_searches_card_location")
        }
        if(locationTitle.isNotEmpty()) {
            val tag = TagView(context)
            if(isEnabled) {
                tag.setStyle(locationTitle, R.drawable.background_tag_notification_enabled, context.resources.getColor(android.R.color.white))
            } else {
                tag.setStyle(
                    locationTitle,
                    R.drawable.background_tag_notification_disabled,
                    context.resources.getColor(android.R.color.white)
                )
            }

            tagsFilterLayout.addView(tag)
            tagsFilterLayout.visibility = View.VISIBLE
        }

        var frequencyText = ""
        // A nonzero type picks its label from three MailQuery constants; type 0 falls back to
        // count instead. Any other value leaves frequencyText empty, so setStyle is skipped.
        if(notification.type != 0) {
            val tag = TagView(context)
            // The string resource suffixes (0, 2, 1) do not follow the order of these checks.
            if(notification.type == MailQuery.minMonth) {
                frequencyText = context.getString(R.string.notification_frequency_0)
            } else if(notification.type == MailQuery.maxHour) {
                frequencyText = context.getString(R.string.notification_frequency_2)
            } else if(notification.type == MailQuery.maxMonth) {
                frequencyText = context.getString(R.string.notification_frequency_1)
            }

            if(frequencyText.isNotEmpty()) {
                if (isEnabled) {
                    tag.setStyle(frequencyText, R.drawable.background_tag_notification_enabled, context.resources.getColor(android.R.color.white))
                }
                else {
                    tag.setStyle(frequencyText, R.drawable.background_tag_notification_disabled, context.resources.getColor(android.R.color.white))
                }
            }

            tagsFilterLayout.addView(tag)
            tagsFilterLayout.visibility = View.VISIBLE
        } else {
            val tag = TagView(context)
            // With type 0, count 175, 176 and 177 select the daily, every-3-days and weekly
            // translation keys.
            if(notification.count == 175) {
                frequencyText = LocalizationManager.getInstance().translate("configured_job_alerts_label_daily")
            }
            else if(notification.count == 176) {
                frequencyText = LocalizationManager.getInstance().translate("configured_job_alerts_label_every_3_days")
            }
            else if(notification.count == 177) {
                frequencyText = LocalizationManager.getInstance().translate("configured_job_alerts_label_weekly")
            }

            if(frequencyText.isNotEmpty()) {
                if (isEnabled) {
                    tag.setStyle(frequencyText, R.drawable.background_tag_notification_enabled, context.resources.getColor(android.R.color.white))
                }
                else {
                    tag.setStyle(frequencyText, R.drawable.background_tag_notification_disabled, context.resources.getColor(android.R.color.white))
                }
            }

            tagsFilterLayout.addView(tag)
            tagsFilterLayout.visibility = View.VISIBLE
        }


        val tagsLayout = findViewById<FlowLayout>(R.id.tags)

        tagsLayout.removeAllViews()

        if(isEnabled) {
            // A null limit means this query object has no count yet. The value cached for its
            // offset, or 0, is shown until the request answers.
            if (notification.limit == null) {
                addCountTag(tagsLayout, countCache[notification.offset] ?: 0)

                // A non-empty session token selects the per-user endpoint; otherwise the general
                // one is used. Both are keyed by offset.
                if(!TextUtils.isEmpty(UserSession.getInstance().getToken())){
                    // get() waits for the request before bind continues. The callback acts only on
                    // HTTP 200 and casts the response to Int. Any other status leaves the
                    // placeholder and a null limit, so the next bind requests again.
                    SavedSearchApi.getUserNewJobCount(notification.offset).onComplete(ResultCallback { statusCode, responseData ->
                        if (statusCode == HttpURLConnection.HTTP_OK) {
                            val resultInt = responseData as Int
                            // Setting limit makes later binds of this same object skip the
                            // request. The cache covers other MailQuery objects that share this
                            // offset.
                            notification.limit = resultInt
                            countCache.put(notification.offset, resultInt)

                            addCountTag(
                                tagsLayout,
                                notification.limit!!
                            )
                        }
                    }).execute().get()
                }
                else{
                    SavedSearchApi.getNewJobCount(notification.offset).onComplete(ResultCallback { statusCode, responseData ->
                        if (statusCode == HttpURLConnection.HTTP_OK) {
                            val resultInt = responseData as Int
                            notification.limit = resultInt
                            countCache.put(notification.offset, resultInt)

                            addCountTag(
                                tagsLayout,
                                notification.limit!!
                            )
                        }
                    }).execute().get()
                }
            } else {
                // The count is already known, so it is used directly and no request is made.
                addCountTag(tagsLayout, notification.limit!!)
            }
        } else {
            // A disabled card gets a turned-off label instead of a count, and no request is made.
            val tagView = TagView(context)
            tagView.setStyle(
                LocalizationManager.getInstance().translate("configured_job_alerts_turned_off"),
                0,
                context.resources.getColor(R.color.notification_disabled)
            )
            tagsLayout.addView(tagView)
            tagsLayout.visibility = View.VISIBLE
        }


        // The badge is visible only when both deleted and the caller's showBadge are true. Its
        // font and text are set either way.
        findViewById<ConstraintLayout>(R.id.premiumBadge).visibility = if (notification.deleted && showBadge) View.VISIBLE else View.GONE
        val premiumBadgeText = findViewById<TextView>(R.id.premiumBadgeText)
        premiumBadgeText.typeface = FontRegistry.mediumTypeface
        premiumBadgeText.text =
            LocalizationManager.getInstance().translate("configured_job_alerts_premium_badge_premium")
    }

    /**
     * Lives in the companion, so the counts outlast any single view and survive rebinding. A put
     * for an offset that is already present overwrites the older count.
     */
    companion object {
        // New job counts per query, shared by all notification views
        val countCache: MutableMap<Int, Int> = LinkedHashMap()
    }
}
