/*
 * Returns true for every response; status and body are never inspected.
 */
package app.cv.sync

import analytics.ResponseHandler

class ConfirmAckHandler : ResponseHandler() {
    override fun processResponse(statusCode: Int, body: String?): Any {
        return true
    }
}
