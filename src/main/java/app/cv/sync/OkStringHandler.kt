/*
 * Always returns OK whatever the status or body, although the return type is nullable.
 */
package app.cv.sync

import analytics.ResponseHandler

class OkStringHandler : ResponseHandler() {
    override fun processResponse(resultCode: Int, result: String?): Any? {
        return "OK"
    }
}
