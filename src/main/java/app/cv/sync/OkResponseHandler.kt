/*
 * Ignores the status and the body, and always returns the string OK.
 */
package app.cv.sync

import analytics.ResponseHandler

class OkResponseHandler : ResponseHandler() {
    override fun processResponse(resultCode: Int, result: String?): Any {
        return "OK"
    }
}
