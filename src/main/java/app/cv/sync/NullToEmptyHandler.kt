/*
 * Passes the body through unchanged, substituting an empty string when it is null.
 */
package app.cv.sync

import analytics.ResponseHandler

class NullToEmptyHandler : ResponseHandler() {
    override fun processResponse(statusCode: Int, body: String?): Any {
        if (body == null) {
            return ""
        }
        return body
    }
}
