/*
 * Treats every response as success by returning true unconditionally.
 */
package app.cv.sync

import analytics.ResponseHandler

class RemoveAckHandler : ResponseHandler() {
    override fun processResponse(statusCode: Int, body: String?): Any {
        return true
    }
}
