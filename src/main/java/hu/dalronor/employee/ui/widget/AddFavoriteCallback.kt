package hu.dalronor.employee.ui.widget

import analytics.ResultCallback
import app.settings.SavedJobsChangedEvent
import org.greenrobot.eventbus.EventBus

class AddFavoriteCallback : ResultCallback {
    override fun onResult(resultCode: Int, result: Any?) {
        // Only a 200 response makes subscribers refresh saved-job state.
        if (resultCode == 200) {
            EventBus.getDefault().post(SavedJobsChangedEvent())
        }
    }
}
