/*
 * Result callback that ignores every status and result; UserProfileHandler passes it with its
 * newsletter requests.
 */
package app.cv.sync

import analytics.ResultCallback

internal class EmptyCallback : ResultCallback {
    override fun onResult(statusCode: Int, result: Any) {
    }
}
