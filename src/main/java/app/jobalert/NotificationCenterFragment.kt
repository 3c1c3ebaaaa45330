package app.jobalert

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.notification.NotificationList
import app.notification.NotificationList.Notification
import hu.dalronor.app.gcm.PushNotification
import app.savedsearch.SavedSearchApi
import app.settings.DocumentsChangedEvent
import app.settings.LoginEvent
import app.settings.LogoutEvent
import app.settings.UserSession
import app.ui.binding.NotificationsBinding
import app.ui.photo.BaseBindingPopupFragment
import app.util.AppUtils
import app.util.JsonUtils
import analytics.Analytics
import com.daimajia.swipe.SwipeLayout
import hu.dalronor.app.AnalyticsTracker
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.R
import hu.dalronor.app.ui.widgets.Separator2View
import org.json.JSONArray
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.net.HttpURLConnection
import java.util.Calendar
import java.util.Locale

class NotificationCenterFragment : BaseBindingPopupFragment<NotificationsBinding>() {

    private lateinit var adapter: NotificationAdapter
    /**
     * Never sent as is: onViewCreated calls resetList, which sets this to "" before the first
     * request.
     */
    private var cursor = "0L"
    /**
     * -1 means no page has been loaded yet. loadNotifications shows the refresh spinner only in
     * that state, and the scroll listener pages only while this is above 0.
     */
    private var totalCount = -1
    /**
     * Keeps the scroll listener from starting a second page request while one is in flight. It is
     * cleared only on a 200 response or when there is no user. Pull-to-refresh reloads whatever
     * this flag says.
     */
    private var loading = false

    /**
     * The cursor and count must be reset before loading, so the request starts from the first page
     * and shows the spinner. The list is cleared because addItems only appends.
     */
    private fun resetList() {
        cursor = ""
        totalCount = -1

        adapter.clearItems()
        loadNotifications()
    }

    //region Event handlers

    private fun onConfiguredAlertsClick(v: View) {
        AnalyticsTracker().logBeallitottAllaseTap()

        // The view is locked for 2 s so a double tap cannot open the screen twice. The Handler
        // posts to the main looper because clicks run there.
        v.isClickable = false

        checkNotNull(mainActivity).showNotifications()

        Handler().postDelayed({ reenableConfiguredAlerts(v) }, 2000)
    }

    private fun reenableConfiguredAlerts(v: View) {
        v.isClickable = true
    }

    private fun onItemClick(v: View) {
        v.isClickable = false

        val notification =
            v.getTag(R.id.tag_data) as Notification

        // Marks the row read locally, using the same date pattern as every
        // Notification, so it redraws in the read style. No request is made here.
        notification.readAt = Notification.dateTimeFormat.format(
            Calendar.getInstance(
                Locale("hu", "hu_HU")
            ).time
        )
        adapter.notifyDataSetChanged()

        val activity = mainActivity
        if (activity != null) {
            val filter = PushNotification()
            // status starts as the notification id. A nonzero "newsletter-id" in custom overrides
            // it, otherwise a nonzero "notification-id" does, and 0 counts as absent. For example,
            // custom {"notification-id": 42} gives status 42.
            filter.campaignId = notification.id.toInt()
            filter.setUuid(notification.uid)

            val custom = notification.custom
            if (custom != null) {
                // region carries the whole custom JSON as a string.
                filter.setCustomData(custom.toString())

                val adIds = custom.opt("advertisement_ids")
                if (adIds != null) {
                    // An array of ads is joined by JsonUtils, a string is used as is, and any
                    // other type becomes "". If the key is missing, category keeps its default.
                    filter.advertisementIds = when (adIds) {
                        is JSONArray -> JsonUtils.arrayToString(adIds) // multiple ads
                        is String -> adIds
                        else -> ""
                    }
                }

                var nId = custom.optInt("newsletter-id", 0)
                if (nId != 0) {
                    filter.campaignId = nId
                } else {
                    nId = custom.optInt("notification-id", 0)
                    if (nId != 0) {
                        filter.campaignId = nId
                    }
                }
            }

            activity.showNotification(filter, true)
        }

        Handler().postDelayed({ reenableItemClick(v) }, 2000)
    }

    private fun reenableItemClick(v: View) {
        v.isClickable = true
    }

    private fun onDeleteClick(v: View) {
        val notification =
            v.getTag(R.id.tag_data) as Notification

        // The adapter removes the row itself right after this call returns, whatever the server
        // answers. A successful result only refreshes the empty state.
        SavedSearchApi.deleteNotification(notification.uid).setCallback { returnCode, result ->
            if (result as Boolean) {
                SavedSearchApi.onNotificationDeleted()
                updateEmptyState()
            }
        }.execute().delete()
    }

    private fun onMarkAllReadClick(v: View) {
        val dialog = AlertDialog.Builder(checkNotNull(mainActivity))
            .setTitle(R.string.title_notifications)
            .setMessage(R.string.notification_center_all_read_question)
            .setPositiveButton(LocalizationManager.getInstance().translate("profile_yes_native_button_text")) { dialog, which ->
                SavedSearchApi.markAllAsRead().setCallback { returnCode, result ->
                    if (result as Boolean) {
                        // Reloads from the first page so every row picks up its read state from
                        // the server.
                        resetList()
                    }
                }.execute().put()
            }
            .setNegativeButton(R.string.dialog_cancel) { dialog, which ->
            }
            .create()
        dialog.show()
    }

    private fun onMarkReadClick(v: View) {
        val notification =
            v.getTag(R.id.tag_data) as Notification


        // Disabled until the request answers. It is re-enabled on failure too, and the row changes
        // only on success.
        v.isClickable = false
        SavedSearchApi.markAsUnread(notification.uid).setCallback { returnCode, result ->
            v.isClickable = true
            if (result as Boolean) {
                notification.readAt = null
                adapter.notifyDataSetChanged()
            }
        }.execute().put()
    }

    private fun onRefresh() {
        resetList()
    }

    private fun onJobAlertsButtonClick(v: View) {
        v.isClickable = false

        checkNotNull(mainActivity).showNotifications()

        Handler().postDelayed({ reenableJobAlertsButton(v) }, 2000)
    }

    private fun reenableJobAlertsButton(v: View) {
        v.isClickable = true
    }

    private fun onSettingsLinkClick(binding: NotificationsBinding, v: View) {
        // Goes through the toolbar icon so the link shares its analytics, its token check and its
        // 2 s lock.
        binding.toolbar.rightIcon.performClick()
    }

    private fun onSettingsIconClick(v: View) {
        AnalyticsTracker().logFogasTap()

        v.isClickable = false

        val activity = mainActivity
        if (activity != null) {
            activity.pushFragment(NotificationSettingsFragment())
        }

        Handler().postDelayed({ reenableSettingsIcon(v) }, 2000)
    }

    private fun reenableSettingsIcon(v: View) {
        v.isClickable = true
    }

    //endregion

    //region UI update

    private fun updateEmptyState() {
        val binding = binding

        if (adapter.isEmpty) {
            binding.empty.visibility = View.VISIBLE

            // configured alerts

            binding.notificationSub.visibility = View.GONE
            // The link and its shadow are always shown or hidden together. They are hidden while
            // the list is empty.
            binding.notificationSubShadow.visibility = View.GONE
        } else {
            binding.empty.visibility = View.GONE

            // configured alerts

            binding.notificationSub.visibility = View.VISIBLE
            binding.notificationSubShadow.visibility = View.VISIBLE
        }
    }

    private fun updateSettingsVisibility() {
        val binding = binding

        binding.toolbar.rightIcon.visibility =
            if (UserSession.getInstance().hasToken()) View.VISIBLE else View.GONE
        // The link mirrors the icon, so both are hidden without a session token.
        binding.settings.visibility = binding.toolbar.rightIcon.visibility
        binding.root.findViewById<View>(R.id.settings_word).visibility = binding.toolbar.rightIcon.visibility
    }

    //endregion

    private fun loadNotifications() {
        val b = binding

        loading = true

        // Later pages load without the spinner.
        if (totalCount == -1) { // loading first page
            b.swipeToRefreshNotifications.isRefreshing = true
        }

        val authManager = UserSession.getInstance()

        // A missing id, or any id starting with "0", counts as no user. No request is sent and the
        // empty state is shown instead.
        if (TextUtils.isEmpty(authManager.userId) || authManager.userId
                .startsWith("0") // handles "0" and "0L"
        ) {
            if (isAdded) {
                b.swipeToRefreshNotifications.isRefreshing = false
                loading = false
                updateEmptyState()
            }

            return
        }

        SavedSearchApi.getNotifications(cursor).setCallback { returnCode, result ->
            if (isAdded) {
                b.swipeToRefreshNotifications.isRefreshing = false
                if (returnCode == HttpURLConnection.HTTP_OK) {
                    val list = result as NotificationList
                    // lastUid is the cursor for the next page. remaining reaching 0 stops further
                    // paging.
                    cursor = list.lastUid
                    totalCount = list.remaining

                    // Appends to the rows already loaded.
                    adapter.addItems(list.items)

                    loading = false

                    updateEmptyState()
                }
            }
        }.execute().get()
    }

    /*
     * Base
     */

    override fun onPickerReset() {
        super.onPickerReset()

        resetList()
    }

    /*
     * Language
     */

    override fun onLanguageChanged() {
        super.onLanguageChanged()

        // The title view may be absent. In that case the safe call leaves it unchanged.
        view?.findViewById<TextView>(hu.dalronor.app.R.id.action_bar_title)?.text =
            translate("notifications_title")
        binding.notificationSub.text =
            translate("notifications_configured_job_alerts_link")
        binding.title.text = translate("notifications_no_notifications_text")
        binding.message.text = translate("notifications_create_a_job_alert_text")
        binding.notifications.text = translate("notifications_job_alerts_button")

        binding.settings.text = translate("notifications_beallitasok_link_settings")
        // Applied after the text is set on every language change.
        underlineText(binding.settings)
    }

    /*
     * EventBus
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDocumentsChangedEvent(event: DocumentsChangedEvent) {
        resetList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginEvent) {
        updateSettingsVisibility()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutEvent(event: LogoutEvent) {
        updateSettingsVisibility()
    }

    /*
     * Lifecycle
     */

    override fun onStart() {
        super.onStart()

        // Registered only between onStart and onStop, so events posted while the fragment is
        // stopped are not received. Handlers run on the main thread.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)

        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = binding
        val fontReg = FontRegistry.instance

        binding.notificationSub.typeface = fontReg.mediumTypeface
        binding.notificationSub.setOnClickListener { onConfiguredAlertsClick(it) }

        binding.title.typeface = fontReg.boldTypeface
        binding.message.typeface = fontReg.mediumTypeface
        binding.notifications.typeface = fontReg.boldTypeface
        binding.notifications.setOnClickListener { onJobAlertsButtonClick(it) }

        binding.settings.typeface = fontReg.mediumTypeface
        binding.settings.setOnClickListener { onSettingsLinkClick(binding, it) }

        val layoutParams = binding.toolbar.rightIcon.layoutParams as RelativeLayout.LayoutParams
        // The icon is the placeholder under its word (settings_word), as wide as the word.
        layoutParams.width = view.findViewById<View>(R.id.settings_word).apply { measure(0, 0) }.measuredWidth
        binding.toolbar.rightIcon.layoutParams = layoutParams
        val padding = AppUtils.dpToPxInt(binding.toolbar.rightIcon.context, 6)
        binding.toolbar.rightIcon.setPadding(padding, padding, padding, padding)
        binding.toolbar.rightIcon.setImageResource(R.drawable.settings)
        updateSettingsVisibility()
        binding.toolbar.rightIcon.setOnClickListener { onSettingsIconClick(it) }

        // Must be created before resetList below, which uses this lateinit adapter.
        adapter = NotificationAdapter()
        adapter.setOnItemClickListener { v: View -> onItemClick(v) }
        adapter.setOnDeleteClickListener { v: View -> onDeleteClick(v) }
        adapter.setOnMarkAllReadClickListener { v: View -> onMarkAllReadClick(v) }
        adapter.setOnMarkReadClickListener { v: View -> onMarkReadClick(v) }

        val recyclerView =
            view.findViewById<RecyclerView>(R.id.recyclerview_notifications)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val lm = recyclerView.layoutManager as LinearLayoutManager
                val pos: Int = lm.findLastVisibleItemPosition()
                val numItems: Int = adapter.getItemCount()
                // Fires when the last row becomes visible. A list of one row never pages, and
                // totalCount above 0 means the server reported more items.
                if (numItems > 1 && pos == numItems - 1 && !loading && totalCount > 0) {
                    loadNotifications()
                }
            }
        })

        binding.swipeToRefreshNotifications.setOnRefreshListener { onRefresh() }

        // Starts the first load.
        resetList()

        // Language
        onLanguageChanged()
    }

    override fun onCleanup() {
        super.onCleanup()

        Analytics.getInstance().trackScreenView("Állásértesítőim | Jobsite.example")
    }

    /*
     * Binding
     */

    override fun createBinding(): NotificationsBinding {
        return NotificationsBinding.inflate(layoutInflater)
    }

    /*
     * Adapter
     */

    class NotificationAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private var onItemClickListener: View.OnClickListener? = null
        private var onDeleteClickListener: View.OnClickListener? = null
        private var onMarkAllReadClickListener: View.OnClickListener? = null
        private var onMarkReadClickListener: View.OnClickListener? = null

        private val items: MutableList<Notification> = mutableListOf()

        fun addItems(itemsToAdd: List<Notification>) {
            items.addAll(itemsToAdd)
            notifyDataSetChanged()
        }

        fun clearItems() {
            items.clear()
            notifyDataSetChanged()
        }

        val isEmpty: Boolean
            get() = items.isEmpty()

        fun setOnItemClickListener(listener: View.OnClickListener?) {
            onItemClickListener = listener
        }

        fun setOnDeleteClickListener(listener: View.OnClickListener?) {
            onDeleteClickListener = listener
        }

        fun setOnMarkAllReadClickListener(listener: View.OnClickListener?) {
            onMarkAllReadClickListener = listener
        }

        fun setOnMarkReadClickListener(listener: View.OnClickListener?) {
            onMarkReadClickListener = listener
        }

        override fun getItemCount(): Int {
            // Same as items.size.
            return if (items.isEmpty()) 0 else items.size
        }

        override fun getItemViewType(position: Int): Int {
            return 1
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, index: Int) {
            if (viewHolder is NotificationViewHolder) {
                val item = items[index]
                viewHolder.itemRoot.setTag(R.id.tag_data, item)
                viewHolder.itemRoot.setOnClickListener(onItemClickListener)

                // enable menu
                viewHolder.swipeLayout.setRightSwipeEnabled(true)
                viewHolder.swipeLayout
                    .addDrag(SwipeLayout.DragEdge.Right, viewHolder.itemMenu)
                viewHolder.deleteButton.setTag(R.id.tag_data, item)
                viewHolder.deleteButton
                    .setOnClickListener { v: View ->
                        onDeleteClickListener!!.onClick(v)
                        viewHolder.swipeLayout.close()

                        // remove the item locally
                        items.remove(item)
                        notifyDataSetChanged()
                    }

                // icon by notification type
                when (item.type) {
                    "saved_advertisement" -> viewHolder.iconView
                        .setImageResource(R.drawable.notificationcenter_icon_time)
                    "cv_available" -> viewHolder.iconView
                        .setImageResource(R.drawable.notificationcenter_icon_cv)
                    "notification" -> viewHolder.iconView
                        .setImageResource(R.drawable.notificationcenter_icon_alert)
                    "edm_light" -> viewHolder.iconView
                        .setImageResource(R.drawable.notificationcenter_icon_alert)
                    "newsletter" -> viewHolder.iconView
                        .setImageResource(R.drawable.notificationcenter_icon_alert)
                    "browse_abandonment" -> viewHolder.iconView
                        .setImageResource(R.drawable.notificationcenter_icon_suitcase)
                    "unfinished_application" -> viewHolder.iconView
                        .setImageResource(R.drawable.notificationcenter_icon_goal)
                }

                // premium notifications get their own icon
                if (item.premium) {
                    // Runs after the type icon is set, so premium always wins over the type.
                    viewHolder.iconView
                            .setImageResource(R.drawable.notificationcenter_icon_premium)
                }

                // texts
                viewHolder.titleView.text = item.title
                // The message is rendered as HTML.
                viewHolder.messageView.text =
                        Html.fromHtml(item.message)
                viewHolder.dateView.text = item.formattedSentAt.lowercase()

                // read/unread status
                if (item.readAt == null) { // unread
                    // Rows are recycled, so both branches set background, date color, typeface and
                    // circle. Leaving one out would carry over the previous item's look.
                    viewHolder.itemRoot.setBackgroundColor(viewHolder.itemRoot.resources
                            .getColor(android.R.color.white))
                    // Premium dates keep the purple color whether read or unread.
                    if (item.premium) {
                        viewHolder.dateView.setTextColor(Color.parseColor("#6B47D1"))
                    } else {
                        viewHolder.dateView.setTextColor(viewHolder.dateView.context
                                .resources.getColor(R.color.lightGreen))
                    }
                    viewHolder.dateView
                            .setTypeface(FontRegistry.boldTypeface)
                    // The circle is shown only for unread rows, and its color follows the premium
                    // flag.
                    viewHolder.dateCircleView.setVisibility(View.VISIBLE)
                    if (item.premium) {
                        viewHolder.dateCircleView.setImageResource(R.drawable.notificationcenter_purple_circle)
                    } else {
                        viewHolder.dateCircleView.setImageResource(R.drawable.notificationcenter_green_circle)
                    }
                    viewHolder.unreadView.visibility = View.GONE
                } else { // read
                    viewHolder.itemRoot.setBackgroundColor(viewHolder.itemRoot.resources
                            .getColor(R.color.lightGrayBorder50))
                    if (item.premium) {
                        viewHolder.dateView.setTextColor(Color.parseColor("#6B47D1"))
                    } else {
                        viewHolder.dateView.setTextColor(viewHolder.dateView.context
                                .resources.getColor(R.color.grayText))
                    }
                    viewHolder.dateView
                            .setTypeface(FontRegistry.mediumTypeface)
                    viewHolder.dateCircleView.visibility = View.GONE
                    viewHolder.unreadView.visibility = View.VISIBLE
                }

                // unread button
                viewHolder.unreadView.setTag(R.id.tag_data, item)
                viewHolder.unreadView.setOnClickListener(onMarkReadClickListener)

                // Reset on every bind for recycled rows.
                viewHolder.separator.setVisibility(View.VISIBLE)
            } else if (viewHolder is MarkAllViewHolder) {
                viewHolder.titleView
                        .setOnClickListener(onMarkAllReadClickListener)
            }
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == 1) {
                val view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.list_item_notification_center, viewGroup, false)
                NotificationViewHolder(view)
            } else {
                val view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.list_item_mark_all_as_read, viewGroup, false)
                MarkAllViewHolder(view)
            }
        }

        class NotificationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            val itemRoot: View = itemView.findViewById(R.id.itemRoot)
            val separator: Separator2View = itemView.findViewById(R.id.separator)

            val swipeLayout: SwipeLayout = itemView.findViewById(R.id.swipe)
            val itemMenu: LinearLayout = itemView.findViewById(R.id.item_menu)
            val deleteButton: LinearLayout = itemView.findViewById(R.id.button_delete)

            val iconView: ImageView = itemView.findViewById(hu.dalronor.app.R.id.icon)
            val dateView: TextView
            val dateCircleView: ImageView
            val unreadView: TextView
            val titleView: TextView
            val messageView: TextView

            init {
                val deleteText = itemView.findViewById<TextView>(R.id.button_delete_text)

                val fontReg = FontRegistry.instance

                deleteText.typeface = fontReg.mediumTypeface

                unreadView = itemView.findViewById(R.id.unread)
                titleView = itemView.findViewById(hu.dalronor.app.R.id.title)
                messageView = itemView.findViewById(hu.dalronor.app.R.id.message)
                dateView = itemView.findViewById(R.id.date)
                dateCircleView = itemView.findViewById(R.id.dateCircle)

                unreadView.typeface = fontReg.mediumTypeface
                titleView.typeface = fontReg.boldTypeface
                messageView.typeface = fontReg.mediumTypeface
                dateView.typeface = fontReg.mediumTypeface
            }
        }

        class MarkAllViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            val titleView: TextView = itemView.findViewById(hu.dalronor.app.R.id.title)

            init {
                titleView.typeface = FontRegistry.mediumTypeface
            }
        }
    }
}
