/*
 * Posts a SavedJobsChangedEvent on the default EventBus only when the request result code is HTTP
 * 200, so subscribers refresh their favorite state.
 */
package hu.dalronor.employee.ui.widget

import analytics.ResultCallback
import app.settings.SavedJobsChangedEvent
import java.net.HttpURLConnection
import org.greenrobot.eventbus.EventBus

class AddFavoriteCallback : ResultCallback {
    override fun onResult(resultCode: Int, result: Any?) {
        if (resultCode == HttpURLConnection.HTTP_OK) {
            EventBus.getDefault().post(SavedJobsChangedEvent())
        }
    }
}
