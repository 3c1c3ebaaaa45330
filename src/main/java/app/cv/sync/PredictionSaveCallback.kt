/*
 * On a 200 result from the prediction-id request, stores settings.rating, which UserProfileHandler
 * fills from the profile 'id', as the prediction user id and marks prediction sync done; other
 * statuses change nothing.
 */
package app.cv.sync

import analytics.ResultCallback
import app.account.ShareSettings
import app.settings.UserSession
import java.net.HttpURLConnection

internal class PredictionSaveCallback (private val settings: ShareSettings) : ResultCallback {
    override fun onResult(statusCode: Int, result: Any) {
        if (statusCode == HttpURLConnection.HTTP_OK) {
            UserSession.getPreferences().setPredictionUserId(settings.rating)
            UserSession.getPreferences().setPredictionSynced(true)
        }
    }
}
