/*
 * Passes the body, null as empty, to RemoteCall.parseErrorMessage whatever the status.
 */
package app.cv.sync

import analytics.RemoteCall
import analytics.ResponseHandler

class ParsedTextHandler : ResponseHandler() {
    override fun processResponse(statusCode: Int, body: String?): Any? {
        return RemoteCall.parseErrorMessage(body ?: "")
    }
}
