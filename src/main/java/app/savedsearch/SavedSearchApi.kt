package app.savedsearch

import analytics.ApiEndpoints
import analytics.RemoteCall
import analytics.RequestBuilder
import analytics.ResponseHandler
import analytics.ResultCallback
import app.notification.MailQuery
import app.notification.NotificationList
import app.notification.NotificationPreferences
import app.settings.UserSession
import hu.dalronor.app.event.NotificationCountsEvent
import java.net.HttpURLConnection
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The job-alert requests. A logged-in user's alerts live under the newsletter endpoint (with the
 * user's token), a guest's under the notification endpoint (with the device id), as the
 * advertisement results of both are read in AdvertisementApi.
 */
class SavedSearchApi : RemoteCall() {

    /** Always a list, so the screens can cast the result: empty on an error or a malformed body. */
    private class AlertListHandler : ResponseHandler() {
        override fun processResponse(statusCode: Int, body: String?): Any {
            val alerts = ArrayList<MailQuery>()
            if (statusCode != HttpURLConnection.HTTP_OK || body.isNullOrEmpty()) return alerts
            val array = try {
                JSONArray(body)
            } catch (e: JSONException) {
                return alerts
            }
            for (i in 0 until array.length()) {
                array.optJSONObject(i)?.let { alerts.add(fromJson(it)) }
            }
            return alerts
        }
    }

    /** A JSON object answer of a 200 read by [parse]; null otherwise or when malformed. */
    private class ObjectHandler(private val parse: (JSONObject) -> Any?) : ResponseHandler() {
        override fun processResponse(statusCode: Int, body: String?): Any? {
            if (statusCode != HttpURLConnection.HTTP_OK || body.isNullOrEmpty()) return null
            return try {
                parse(JSONObject(body))
            } catch (e: JSONException) {
                null
            }
        }
    }

    /** True on 200, false otherwise. */
    private class OkHandler : ResponseHandler() {
        override fun processResponse(statusCode: Int, body: String?): Any = statusCode == HttpURLConnection.HTTP_OK
    }

    companion object {
        /** The list fields of an alert and their keys in the API. */
        private val listKeys = listOf<Pair<String, (MailQuery) -> List<*>?>>(
            "location_id" to { q: MailQuery -> q.categories }, "qualification_id" to { q: MailQuery -> q.tags },
            "experience_id" to { q: MailQuery -> q.regions }, "classification_id" to { q: MailQuery -> q.brands },
            "employers" to { q: MailQuery -> q.keywords }, "sector" to { q: MailQuery -> q.languages }, "lang_id" to { q: MailQuery -> q.sizes },
            "langlevel_id" to { q: MailQuery -> q.excludes }, "postal_code" to { q: MailQuery -> q.options },
            "salary_bonus" to { q: MailQuery -> q.sellers }, "work_schedule" to { q: MailQuery -> q.stores }
        )

        /** The alert as the API takes it. */
        fun toPayload(query: MailQuery): JSONObject {
            val out = JSONObject()
                .put("name", query.title)
                .put("keyword", query.keyword ?: "")
                .put("device_type", query.platform)
                .put("frequency_type", query.type)
                .put("no_language_knowledge", query.enabled)
                .put("recent_only", query.onSale)
                .put("sort_desc", query.published)
                .put("sort_type", query.pageIndex)
                .put("age_limit", query.total)
                .put("premium", query.deleted)
                .put("email_enabled", query.featured)
                .put("push_enabled", query.archived)
            for ((key, field) in listKeys) {
                out.put(key, JSONArray(field(query) ?: emptyList<Any>()))
            }
            return out
        }

        /** An alert read back from the API. */
        fun fromJson(json: JSONObject): MailQuery {
            val query = MailQuery()
            query.offset = json.optInt("id")
            query.title = json.optString("name")
            query.keyword = json.optString("keyword")
            query.platform = json.optString("device_type")
            query.type = json.optInt("frequency_type")
            query.enabled = json.optBoolean("no_language_knowledge")
            query.onSale = json.optBoolean("recent_only")
            query.published = json.optBoolean("sort_desc")
            query.pageIndex = json.optInt("sort_type")
            query.total = json.optInt("age_limit")
            query.deleted = json.optBoolean("premium")
            query.featured = json.optBoolean("email_enabled")
            query.archived = json.optBoolean("push_enabled")
            query.count = json.optInt("new_count")
            query.pageSize = json.optInt("super_likes")
            val lists = listKeys.map { (key, _) ->
                val array = json.optJSONArray(key) ?: JSONArray()
                (0 until array.length()).map { array.optInt(it) }
            }
            query.categories = lists[0]; query.tags = lists[1]; query.regions = lists[2]
            query.brands = lists[3]; query.keywords = lists[4]; query.languages = lists[5]
            query.sizes = lists[6]; query.excludes = lists[7]; query.options = lists[8]
            query.sellers = lists[9]; query.stores = lists[10]
            return query
        }

        private val deviceId: String get() = UserSession.getSession().deviceToken ?: ""

        /** A logged-in user's alerts. */
        fun listForUser(token: String): RequestBuilder =
            newRequest(SavedSearchApi(), ApiEndpoints.newsletter).addParam("token", token)
                .setProcessor(AlertListHandler())

        /** The alerts of this device, for a guest. */
        fun listForDevice(deviceToken: String): RequestBuilder =
            newRequest(SavedSearchApi(), ApiEndpoints.notification).addParam("device_id", deviceToken)
                .setProcessor(AlertListHandler())

        /** A guest's new alert, bound to this device. */
        fun createSearchAlert(query: MailQuery): RequestBuilder =
            newRequest(SavedSearchApi(), ApiEndpoints.notification)
                .setPayload(toPayload(query).put("device_id", deviceId))
                .setProcessor(OkHandler())

        /** A logged-in user's new alert. */
        fun saveAlertByEmail(token: String, query: MailQuery): RequestBuilder =
            newRequest(SavedSearchApi(), ApiEndpoints.newsletter).addParam("token", token)
                .setPayload(toPayload(query))
                .setProcessor(OkHandler())

        fun updateSearchAlert(query: MailQuery): RequestBuilder =
            newRequest(SavedSearchApi(), ApiEndpoints.notification + "/" + query.offset)
                .setPayload(toPayload(query).put("device_id", deviceId))
                .setProcessor(OkHandler())

        fun updateAlert(token: String, query: MailQuery): RequestBuilder =
            newRequest(SavedSearchApi(), ApiEndpoints.newsletter + "/" + query.offset).addParam("token", token)
                .setPayload(toPayload(query))
                .setProcessor(OkHandler())

        fun deleteSearchAlert(id: Int): RequestBuilder =
            newRequest(SavedSearchApi(), ApiEndpoints.notification + "/" + id).addParam("device_id", deviceId)
                .setProcessor(OkHandler())

        fun unsubscribeNewsletter(id: Int, token: String): RequestBuilder =
            newRequest(SavedSearchApi(), ApiEndpoints.newsletter + "/" + id).addParam("token", token)
                .setProcessor(OkHandler())

        /** The alerts sent to an e-mail address (the screens read the list to see if there are any). */
        fun unsubscribeByEmail(email: String): RequestBuilder =
            newRequest(SavedSearchApi(), ApiEndpoints.newsletter).addParam("email", email)
                .setProcessor(AlertListHandler())

        private val center get() = ApiEndpoints.notification + "/center"

        /** The user, as the other user calls name them: a logged-in user's token, else the device id. */
        private fun user(r: RequestBuilder): RequestBuilder = with(UserSession.getSession()) {
            if (isLoggedIn) r.addParam("token", token) else r.addParam("device_id", deviceId)
        }

        /** A page of the notification centre after the cursor: a NotificationList. */
        fun getNotifications(cursor: String?): RequestBuilder {
            val request = user(newRequest(SavedSearchApi(), center))
            if (!cursor.isNullOrEmpty()) request.addParam("cursor", cursor)
            return request.setProcessor(ObjectHandler { NotificationList().apply { parse(it) } })
        }

        fun deleteNotification(uid: Any?): RequestBuilder =
            user(newRequest(SavedSearchApi(), "$center/$uid")).setProcessor(OkHandler())

        fun markAllAsRead(): RequestBuilder =
            user(newRequest(SavedSearchApi(), "$center/read-all")).setPayload(JSONObject()).setProcessor(OkHandler())

        fun markAsUnread(uid: Any?): RequestBuilder =
            user(newRequest(SavedSearchApi(), "$center/$uid/unread")).setPayload(JSONObject()).setProcessor(OkHandler())

        fun newMarkAsReadRequest(uid: String): RequestBuilder =
            user(newRequest(SavedSearchApi(), "$center/$uid/read")).setPayload(JSONObject()).setProcessor(OkHandler())

        /** Marks the light e-mail (EDM) behind a push as opened. */
        fun newEdmLightRequest(id: String): RequestBuilder =
            newRequest(SavedSearchApi(), ApiEndpoints.notification + "/edm-light/" + id)
                .setPayload(JSONObject()).setProcessor(OkHandler())

        /** Reads the unread count of the notification centre and posts it as a NotificationCountsEvent. */
        fun refreshUnreadCount() {
            user(newRequest(SavedSearchApi(), "$center/unread-count"))
                .setProcessor(ObjectHandler { it.optInt("count") })
                .onComplete(ResultCallback { _, result ->
                    if (result is Int) EventBus.getDefault().post(NotificationCountsEvent(result))
                })
                .execute().get()
        }

        /** After a deletion the unread count is read again. */
        fun onNotificationDeleted() = refreshUnreadCount()

        /** The number of new advertisements of a logged-in user's alert: an Int. */
        fun getUserNewJobCount(id: Int): RequestBuilder =
            newRequest(SavedSearchApi(), ApiEndpoints.newsletter + "/" + id + "/count")
                .addParam("token", UserSession.getSession().token ?: "")
                .setProcessor(ObjectHandler { it.optInt("count") })

        /** The number of new advertisements of a guest's alert: an Int. */
        fun getNewJobCount(id: Int): RequestBuilder =
            newRequest(SavedSearchApi(), ApiEndpoints.notification + "/" + id + "/count")
                .addParam("device_id", deviceId)
                .setProcessor(ObjectHandler { it.optInt("count") })

        /** Saves a logged-in user's alert as it is (the list screen updates its date). */
        fun update(token: String, query: MailQuery): RequestBuilder = updateAlert(token, query)

        /** The user's e-mail and push preferences: NotificationPreferences. */
        val notificationPreferences: RequestBuilder
            get() = newRequest(SavedSearchApi(), ApiEndpoints.employee + "/notification-preferences")
                .addParam("token", UserSession.getSession().token ?: "")
                .setProcessor(ObjectHandler { NotificationPreferences().apply { parse(it) } })

        fun saveNotificationPreferences(preferences: NotificationPreferences): RequestBuilder =
            newRequest(SavedSearchApi(), ApiEndpoints.employee + "/notification-preferences")
                .addParam("token", UserSession.getSession().token ?: "")
                .setPayload(preferences.toJson())
                .setProcessor(OkHandler())

        fun submitEntity(preferences: NotificationPreferences): RequestBuilder = saveNotificationPreferences(preferences)

        /** Follows a company: the user's alert for its advertisements, answered with the saved alert (a JSONObject). */
        fun fetchCompany(advertiserId: Any): RequestBuilder =
            newRequest(SavedSearchApi(), ApiEndpoints.newsletter + "/company")
                .addParam("token", UserSession.getSession().token ?: "")
                .setPayload(JSONObject().put("employers", JSONArray().put(advertiserId)))
                .setProcessor(ObjectHandler { it })

        /** Stops following a company: sends back the alert that following it saved. */
        fun submitVerification(alert: JSONObject): RequestBuilder =
            newRequest(SavedSearchApi(), ApiEndpoints.newsletter + "/company/unsubscribe")
                .addParam("token", UserSession.getSession().token ?: "")
                .setPayload(alert)
                .setProcessor(OkHandler())

        /** The app-open ping of a logged-in user. */
        fun userSessionRequest(): RequestBuilder =
            newRequest(SavedSearchApi(), ApiEndpoints.employee + "/session")
                .addParam("token", UserSession.getSession().token ?: "")
                .setPayload(JSONObject()).setProcessor(OkHandler())

        /** The app-open ping of a guest's device. */
        fun guestSessionRequest(): RequestBuilder =
            newRequest(SavedSearchApi(), ApiEndpoints.notification + "/session")
                .setPayload(JSONObject().put("device_id", deviceId)).setProcessor(OkHandler())
    }
}
