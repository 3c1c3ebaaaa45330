/*
 * Renders one saved notification setting as a card: its name, the search tags derived from it, a
 * location tag, a frequency or indicator tag and a count of new matches. bind picks enabled or
 * disabled styling from both the setting and the user's global flag, and rebuilds every tag row
 * from scratch. When the setting is enabled and no count is known yet, bind shows the cached count
 * from the shared frequencies map and asks ApiClient for a fresh one. RemoteCallback or
 * LocalCallback then store the answer on the setting and in the map and redraw the count row
 * through showTags.
 */
package hu.dalronor.employee.ui.widget

import a8.ParameterRepository
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.nex3z.flowlayout.FlowLayout
import hu.dalronor.app.R
import n8.NotificationSettings
import app.search.SearchFilter
import java.net.HttpURLConnection
import o8.ApiClient
import u7.AppFonts
import u7.Logger
import u7.ViewUtils
import w7.Session
import z7.ResultCallback

class NotificationView : FrameLayout {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    fun bind(notification: NotificationSettings, listener: OnClickListener?) {
        // Enabled only when the setting itself is not disabled and the user has notifications
        // turned on; if either is off, the disabled colors and the disabled label are used.
        val isEnabled = !notification.isDisabled && Session.getUser().isNotificationEnabled
        val edit = findViewById<ImageView>(R.id.edit)
        edit.setOnClickListener(listener)
        // The setting is kept as the edit icon's tag so a single shared listener can tell which
        // notification was tapped.
        edit.setTag(R.id.tag_data, notification)

        val position = findViewById<TextView>(R.id.position)
        position.text = notification.name
        val resources = position.resources
        ViewUtils.setColor(
            position,
            if (isEnabled) resources.getColor(R.color.buttonBlue) else resources.getColor(
                R.color.notification_disabled
            )
        )
        val tags = findViewById<FlowLayout>(R.id.tagsFilter)
        // A fresh SearchFilter turns the setting into the tag names shown in the first row.
        val filter = SearchFilter()
        filter.applyNotification(notification)
        // Cleared first because bind can run again on the same view, and old tags would otherwise
        // remain.
        tags.removeAllViews()
        for (s in filter.searchTags.tagNames) {
            val tagView = TagView(context)
            if (isEnabled) {
                tagView.setTagStyle(
                    s, R.drawable.background_tag_notification_enabled,
                    context.resources.getColor(android.R.color.white)
                )
            } else {
                tagView.setTagStyle(
                    s, R.drawable.background_tag_notification_disabled,
                    context.resources.getColor(android.R.color.white)
                )
            }
            tags.addView(tagView)
            tags.visibility = VISIBLE
        }
        var location = ""
        // Only the first id is used. A lookup miss leaves location empty, so no location tag is
        // added; a parse or lookup exception is logged and has the same result.
        if (notification.locationIds != null && !notification.locationIds!!.isEmpty()) {
            try {
                val l = ParameterRepository.getLookupItem(
                    notification.locationIds!![0].toInt()
                )
                if (l != null) location = l.name!!
            } catch (e: Exception) {
                Logger.logError("location", e)
            }
        } else if (notification.locationNames != null && !notification.locationNames!!.isEmpty()) {
            try {
                val city = ParameterRepository.getCityItem(
                    notification.locationNames!![0].toInt()
                )
                if (city != null) {
                    location = city.name!!
                    // The suffix is added only for a positive distance on a setting not marked
                    // anywhere; with distance 20 the tag reads "<city> (max 20 Km " followed by
                    // the notification_distance text and ")".
                    if (notification.distance > 0 && !notification.isAnywhere) location =
                        location + " (max " + notification.distance + " Km " + context.getString(R.string.notification_distance) + ")"
                }
            } catch (e: Exception) {
                Logger.logError("location", e)
            }
        } else {
            // With neither ids nor names, the anywhere text is used, so this branch always yields
            // a tag.
            location = context.getString(R.string.location_anywhere)
        }
        if (location.isNotEmpty()) {
            val tagView = TagView(context)
            if (isEnabled) {
                tagView.setTagStyle(
                    location, R.drawable.background_tag_notification_enabled,
                    context.resources.getColor(android.R.color.white)
                )
            } else {
                tagView.setTagStyle(
                    location, R.drawable.background_tag_notification_disabled,
                    context.resources.getColor(android.R.color.white)
                )
            }
            tags.addView(tagView)
            tags.visibility = VISIBLE
        }
        // A nonzero frequency is matched against the three NotificationSettings codes; a zero
        // frequency goes to the indicator branch instead.
        if (notification.frequency != 0) {
            val tagView = TagView(context)
            var frequency = ""
            if (notification.frequency == NotificationSettings.frequency0Code()) {
                frequency = context.getString(R.string.notification_frequency_0)
            } else if (notification.frequency == NotificationSettings.frequency2Code()) {
                frequency = context.getString(R.string.notification_frequency_2)
            } else if (notification.frequency == NotificationSettings.frequency1Code()) frequency =
                context.getString(R.string.notification_frequency_1)
            if (frequency.isNotEmpty()) {
                if (isEnabled) {
                    tagView.setTagStyle(
                        frequency, R.drawable.background_tag_notification_enabled,
                        context.resources.getColor(android.R.color.white)
                    )
                } else {
                    tagView.setTagStyle(
                        frequency, R.drawable.background_tag_notification_disabled,
                        context.resources.getColor(android.R.color.white)
                    )
                }
            }
            tags.addView(tagView)
            tags.visibility = VISIBLE
        } else {
            val tagView = TagView(context)
            var indicator = ""
            if (notification.indicator == 175) {
                indicator = context.getString(R.string.notification_f_ind_0)
            } else if (notification.indicator == 176) {
                indicator = context.getString(R.string.notification_f_ind_1)
            } else if (notification.indicator == 177) {
                indicator = context.getString(R.string.notification_f_ind_2)
            }
            if (indicator.isNotEmpty()) {
                if (isEnabled) {
                    tagView.setTagStyle(
                        indicator, R.drawable.background_tag_notification_enabled,
                        context.resources.getColor(android.R.color.white)
                    )
                } else {
                    tagView.setTagStyle(
                        indicator, R.drawable.background_tag_notification_disabled,
                        context.resources.getColor(android.R.color.white)
                    )
                }
            }
            tags.addView(tagView)
            tags.visibility = VISIBLE
        }
        val tags1 = findViewById<FlowLayout>(R.id.tags)
        tags1.removeAllViews()
        // Only enabled settings get a count; disabled ones show a single label in the disabled
        // color with no background.
        if (isEnabled) {
            // A null count means none was fetched for this setting object yet; once a callback
            // sets it, later binds show it without a request.
            if (notification.count == null) {
                var value = 0
                // Until the request returns, the last cached count for this id is shown, or 0 (the
                // no-new text) if nothing is cached.
                if (frequencies[notification.id] != null) value = frequencies[notification.id]!!
                showTags(tags1, value)
                // A non-empty session token selects requestRemote, otherwise requestLocal; both
                // callbacks update the same fields.
                if (!TextUtils.isEmpty(Session.getUser().token)) {
                    ApiClient.requestRemote(notification.id)
                        .withCallback(RemoteCallback(notification, this, tags1))
                        .build()
                        .execute()
                } else {
                    ApiClient.requestLocal(notification.id)
                        .withCallback(LocalCallback(notification, this, tags1))
                        .build()
                        .execute()
                }
            } else {
                showTags(tags1, notification.count!!)
            }
        } else {
            val tagView = TagView(context)
            val disabled = context.getString(R.string.notification_disabled)
            tagView.setTagStyle(
                disabled, 0, context.resources.getColor(
                    R.color.notification_disabled
                )
            )
            tags1.addView(tagView)
            tags1.visibility = VISIBLE
        }
    }

    class RemoteCallback(
        private val notification: NotificationSettings,
        private val view: NotificationView,
        private val tags: FlowLayout
    ) :
        ResultCallback {
        override fun onResult(code: Int, result: Any?) {
            if (code == HttpURLConnection.HTTP_OK) {
                // On HTTP_OK the result must be an Int. Any other code is ignored, so the row
                // keeps the cached or zero count drawn in bind.
                val count = result as Int
                notification.count = count
                // Also written to the shared map, so a later bind for the same id shows this count
                // before its own request returns.
                frequencies[notification.id] = count
                view.showTags(tags, notification.count!!)
            }
        }
    }

    class LocalCallback(
        private val notification: NotificationSettings,
        private val view: NotificationView,
        private val tags: FlowLayout
    ) :
        ResultCallback {
        override fun onResult(code: Int, result: Any?) {
            if (code == HttpURLConnection.HTTP_OK) {
                // Handled the same way as RemoteCallback, for the requestLocal result.
                val count = result as Int
                notification.count = count
                frequencies[notification.id] = count
                view.showTags(tags, notification.count!!)
            }
        }
    }

    companion object {
        // New-notification counts already fetched, keyed by notification id
        private val frequencies: MutableMap<Int, Int> = LinkedHashMap()

        /**
         * Returns the live map itself, so changes made through it are seen by bind and the
         * callbacks.
         */
        fun getFrequencies(): MutableMap<Int, Int> {
            return frequencies
        }
    }

    /**
     * Replaces the whole row with one tag. A count of 0 gives the gray no-new text with no
     * background; a count of 4 gives "4 " plus the new_notification text on the deadline
     * background.
     */
    private fun showTags(tags: FlowLayout, count: Int) {
        tags.removeAllViews()
        if (count == 0) {
            val tagView = TagView(context)
            tagView.setTagStyle(
                context.getString(R.string.no_new_notification), 0,
                context.resources.getColor(R.color.grayText)
            )
            tags.addView(tagView)
            tags.visibility = VISIBLE
        } else {
            val tagView = TagView(context)
            tagView.setTagStyle(
                count.toString() + " " + context.getString(R.string.new_notification),
                R.drawable.background_tag_deadline, context.resources.getColor(R.color.titleTextColor)
            )
            tags.addView(tagView)
            tags.visibility = VISIBLE
        }
    }


    private fun init(context: Context) {
        inflate(context, R.layout.widget_notification, this)
        // In the layout editor preview the title font is not applied.
        if (isInEditMode) return
        val position = findViewById<TextView>(R.id.position)
        position.typeface = AppFonts.titleFont
    }
}
