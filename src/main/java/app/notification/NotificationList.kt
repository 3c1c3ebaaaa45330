/*
 * Parses a JSON page of notifications into Notification objects, each of which may hold a Device.
 * parse reads the counts, then appends one Notification per object in the "items" array, and
 * lastUid reports the uid of the last item appended. Notification and Device compare and hash by
 * id only.
 */
package app.notification

import org.json.JSONArray
import org.json.JSONObject
import app.util.DateUtil
import java.text.SimpleDateFormat
import java.util.Date

class NotificationList {
    private var total = 0
    var remaining: Int = 0
        private set
    val items: MutableList<Notification>

    /**
     * Appends to items without clearing them, so repeated calls build up a list across responses,
     * while total and remaining are overwritten each time. A missing "items" array leaves the list
     * unchanged, and entries that are not objects are skipped.
     */
    fun parse(jsonObject: JSONObject) {
        total = jsonObject.optInt("total")
        remaining = jsonObject.optInt("remaining")
        val values: JSONArray? = jsonObject.optJSONArray("items")
        if (null != values) {
            val count: Int = values.length()
            var i = 0
            while (i < count) {
                val one: JSONObject? = values.optJSONObject(i)
                if (null != one) {
                    // getLong throws if "id" is missing, which ends parsing and keeps the items
                    // already added.
                    val item = Notification(one.getLong("id"))
                    item.uid = one.optString("uid")
                    item.title = one.optString("title")
                    item.message = one.optString("message")
                    item.deviceId = one.optString("device_id")
                    item.platform = one.optString("platform")
                    item.channel = one.optString("channel")
                    item.type = one.optString("type")
                    item.payload = one.optString("payload")
                    item.sentAt = one.optString("sent_at")
                    item.readAt = one.optString("read_at")
                    // Any readAt that contains "null", such as a JSON null read through optString,
                    // is stored as Kotlin null.
                    if (null != item.readAt && item.readAt!!.contains(
                            "null"
                        )
                    ) item.readAt = null
                    item.custom = one.optJSONObject("custom")
                    // premium is true only when custom.is_premium is 1; a missing custom object or
                    // any other value gives false.
                    if (null != item.custom) {
                        val premium: Int = item.custom!!.optInt("is_premium")
                        item.premium = true
                        if (premium != 1) item.premium = false
                    } else {
                        item.premium = false
                    }
                    val device: JSONObject? = one.optJSONObject("device")
                    if (null != device) {
                        val d = Notification.Device(device.getLong("id"))
                        d.platform = device.optString("platform")
                        d.deviceId = device.optString("device_id")
                        d.androidId = device.optString("android_id")
                        // A missing s_login_id gives 0.
                        d.sLoginId = device.optLong("s_login_id", 0L)
                        item.device = d
                    }
                    items.add(item)
                }
                ++i
            }
        }
    }

    /**
     * Returns "" when no items have been parsed.
     */
    val lastUid: String
        get() {
            if (items.isEmpty()) return ""
            return items[items.size - 1].uid
        }

    class Notification(val id: Long) {
        var uid: String
        var title: String
        var message: String
        var deviceId: String
        var platform: String
        var channel: String
        var type: String
        var custom: JSONObject? = null
        var payload: String
        var sentAt: String
        var readAt: String? = null
        var device: Device? = null
        var premium: Boolean

        /**
         * Parses sentAt with the shared "yyyy-MM-dd HH:mm:ss" format and throws ParseException
         * when sentAt is empty or in another format, as it is by default.
         */
        val formattedSentAt: String
            get() {
                val d: Date = dateTimeFormat.parse(sentAt)
                return DateUtil.formatRelative(d)
            }

        /**
         * Two notifications are equal when their ids match, whatever their other fields hold, so
         * the list can contain equal entries.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Notification) return false
            return id == other.id
        }

        override fun hashCode(): Int {
            var result = 0
            result = 31 * result + id.hashCode()
            return result
        }

        override fun toString(): String {
            return "Item(id=$id)"
        }

        class Device(val id: Long) {
            var platform: String = ""

            var deviceId: String = ""

            var androidId: String = ""

            var sLoginId: Long = 0

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Device) return false
                return id == other.id
            }

            override fun hashCode(): Int {
                var result = 0
                result = 31 * result + id.hashCode()
                return result
            }

            override fun toString(): String {
                return "Device(id=$id)"
            }
        }

        init {
            uid = ""
            title = ""
            message = ""
            deviceId = ""
            platform = ""
            channel = ""
            type = ""
            payload = ""
            sentAt = ""
            premium = false
        }

        companion object {
            val dateTimeFormat: SimpleDateFormat =
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            private val dateFormat: SimpleDateFormat =
                SimpleDateFormat("yyyy.MM.dd.")
        }
    }

    init {
        total = 0
        remaining = 0
        items = ArrayList()
    }
}
