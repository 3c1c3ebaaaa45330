/*
 * Returns true for any status and body, acknowledging every save response.
 */
package app.cv.sync

import analytics.ResponseHandler

class SaveAckHandler : ResponseHandler() {
    override fun processResponse(statusCode: Int, body: String?): Any {
        return true
    }
}
