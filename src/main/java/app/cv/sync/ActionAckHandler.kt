/*
 * Acknowledges any response with true, whatever the status code or body.
 */
package app.cv.sync

import analytics.ResponseHandler

class ActionAckHandler : ResponseHandler() {
    override fun processResponse(statusCode: Int, body: String?): Any {
        return true
    }
}
