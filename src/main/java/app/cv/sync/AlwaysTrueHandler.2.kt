package app.cv.sync

import analytics.ResponseHandler

/**
 * Reports success for every response, ignoring status code and body.
 */
internal class AlwaysTrueHandler : ResponseHandler() {
    override fun processResponse(statusCode: Int, body: String?): Any {
        return true
    }
}
