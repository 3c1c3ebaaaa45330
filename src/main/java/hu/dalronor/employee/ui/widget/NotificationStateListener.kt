/*
 * Result callback that sets the DetailView's notification button state from the advertisement's
 * hasJobAlert and ignores the response data.
 */
package hu.dalronor.employee.ui.widget

import core.ResultCallback
import entity.Advertisement

class NotificationStateListener(
    private val view: DetailView,
    private val advertisement: Advertisement
) : ResultCallback {
    override fun onResult(requestCode: Int, responseData: Any?) {
        view.notificationButtonDeactivated = advertisement.hasJobAlert
    }

}
