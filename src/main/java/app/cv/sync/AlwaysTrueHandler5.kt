/*
 * Ignores both the status code and the body, and always returns true.
 */
package app.cv.sync

import analytics.ResponseHandler

class AlwaysTrueHandler5 : ResponseHandler() {
    override fun processResponse(resultCode: Int, result: String?): Any {
        return true
    }
}
