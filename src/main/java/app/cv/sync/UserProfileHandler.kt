/*
 * Turns a 200 account response into a ShareSettings, writes it and several flags into UserSession
 * preferences, and either stores the returned prediction id or posts a request to generate one.
 * When built for a login it also saves the search subscription, posts a LoginEvent and requests a
 * newsletter subscription for each saved Article. A non-200 status or unparseable body returns
 * false; otherwise the filled ShareSettings is returned, after the preference writes.
 */
package app.cv.sync

import analytics.ApiEndpoints
import analytics.ResponseHandler
import android.text.TextUtils
import app.account.ShareSettings
import app.download.Logger
import app.search.Article
import app.settings.LoginEvent
import app.settings.UserSession
import hu.dalronor.app.util.AdActions
import advertisement.AdvertisementApi
import hu.dalronor.app.Application
import hu.dalronor.app.network.impl.PredictionioCall
import java.io.Serializable
import java.net.HttpURLConnection
import java.util.HashMap
import org.json.JSONObject
import org.greenrobot.eventbus.EventBus
import org.json.JSONException

internal class UserProfileHandler(private val isLogin: Boolean) : ResponseHandler() {
    override fun processResponse(statusCode: Int, body: String?): Any? {
        if (statusCode == HttpURLConnection.HTTP_OK) {
            var json: JSONObject? = null
            try {
                json = JSONObject(body)
            }
            catch (e: JSONException) {
                Logger.errorWithTag("", "", e)
            }
            // A parse failure is logged and returns false before any settings or preferences
            // change.
            if (json == null) return false

            val settings = ShareSettings()
            settings.rating = json.optInt("id")
            settings.title = json.optString("name")
            val builder = CvApi.requests
            settings.tags = builder.toIntList(json.optJSONArray("main_sector"))
            settings.links = builder.toIntList(json.optJSONArray("sector"))
            settings.items = builder.toIntList(json.optJSONArray("lang"))
            val meta = HashMap<String, String>()
            settings.meta = meta

            // Language levels are kept only when notifications are enabled, pairing each language
            // id with the level at the same index; e.g. lang [5,7] and langLevel [2] give meta
            // {'5':'2'}, and 7 gets no entry.
            if (ApiEndpoints.isNotificationsEnabled()) {
                val levels = builder.toIntList(json.optJSONArray("langLevel"))
                val _count = settings.items.size
                for (index in 0 until _count) {
                    val id = settings.items[index].toString()
                    if (index < levels.size) {
                        meta.put(id, levels[index].toString())
                    }
                }
            }

            settings.minCount = json.optInt("qual_id")
            settings.maxCount = json.optInt("experience_id")
            settings.offset = json.optInt("location_id")
            settings.limit = json.optInt("postal_code")
            settings.subtitle = json.optString("postalCode")
            // Integer.valueOf throws on a non-numeric or empty distance string; the error is
            // logged and position keeps the value it had.
            try {
                settings.position = Integer.valueOf(json.optString("distance"))
            }
            catch (throwable: Throwable) {
                Logger.errorWithThrowable("EmployeCall", "login/distance", throwable)
            }

            // A zero position, from a failed parse or a literal 0, falls back to optInt, which
            // returns 0 when the value isn't numeric.
            if (settings.position == 0) settings.position = json.optInt("distance")
            val currentlyWorking = json.optString("currently_working")
            // Only the exact text '1' sets flagged; anything else, including a missing key, clears
            // it.
            if (currentlyWorking != null && currentlyWorking.equals("1", ignoreCase = true)) {
                settings.flagged = true
            }
            else {
                settings.flagged = false
            }
            settings.note = json.optString("last_apply_text")
            settings.description = json.optString("phone")
            // An empty phone from the response falls back to the number already stored in the
            // session; one containing 'null' is then blanked.
            if (TextUtils.isEmpty(settings.description)) settings.description = UserSession.getPreferences().getPhoneNumber()
            if (settings.description != null && settings.description!!.contains("null")) settings.description =
                ""
            settings.footer = json.optString("marketing")

            // Both channels default to off, so a missing 'edm_channels' array disables mail and
            // notifications in preferences.
            var emailChannel = false
            var pushChannel = false
            val channels = json.optJSONArray("edm_channels")
            if (channels != null) {
                for (index in 0 until channels.length()) {
                    if (channels.getString(index) == "mail") emailChannel = true


                    if (channels.getString(index) == "notification") pushChannel = true
                }
            }

            UserSession.getPreferences().setMailChannelEnabled(emailChannel)
            UserSession.getPreferences().setNotificationChannelEnabled(pushChannel)
            UserSession.getPreferences().setActivated(json.optBoolean("activated", false))
            UserSession.getPreferences().setDaysUntilDeletion(json.optInt("willBeDeletedInDays", 0))
            UserSession.getPreferences().saveAccount(settings)

            // PredictionIO id
            val id = json.optString("prediction_id")
            // A usable prediction id is stored with settings.rating as its user id and marked
            // synced; an empty or 'null' id instead posts a generation request, and
            // PredictionSaveCallback records the user id and sync flag only when that request
            // returns 200.
            if (!TextUtils.isEmpty(id) && id != "null") {
                UserSession.getPreferences().setPredictionUserId(settings.rating)
                UserSession.getPreferences().setPredictionId(id)
                UserSession.getPreferences().setPredictionSynced(true)
            }
            else {
                PredictionioCall.newGeneratePioIdRequest("", settings.rating.toString())
                    .setCallback(PredictionSaveCallback(settings))
                    .build()
                    .post()
            }
            if (isLogin) {
                AdActions.saveSearchSubscription()

                // notify of login event
                EventBus.getDefault().post(LoginEvent())

                // Each saved Article triggers a newsletter subscription request with its offset as
                // an Int and an EmptyCallback; other items are skipped, and any exception, such as
                // a null offset, silently ends the loop.
                try {
                    val _count = Application.getInstance().mSavedJobsModel.size
                    for (index in 0 until _count) {
                        val item: Serializable =
                            Application.getInstance().mSavedJobsModel.getItem(index)
                        if (item is Article) {
                            val art = item
                            AdvertisementApi.requestNewsletterSubscription(
                                art.offset!!.toInt(), false
                            )
                                .setCallback(EmptyCallback())
                                .build()
                                .post()
                        }
                    }
                }
                catch (e: Exception) {
                }
            }
            // The same ShareSettings saved to preferences is returned to the caller.
            return settings
        }
        return false
    }
}
