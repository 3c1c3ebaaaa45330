package app.cv.sync

import analytics.ResponseHandler

class QuotedStringStripper : ResponseHandler() {
    override fun processResponse(statusCode: Int, body: String?): Any {
        // On 200 strips leading and trailing quote marks; otherwise returns an empty string.
        return if (statusCode == 200 && body != null) body.trim('"') else ""
    }
}
