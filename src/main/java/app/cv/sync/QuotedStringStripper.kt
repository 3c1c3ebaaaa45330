/*
 * Strips surrounding double quotes from a 200 body, e.g. '"abc"' becomes 'abc'; otherwise returns
 * empty.
 */
package app.cv.sync

import analytics.ResponseHandler
import java.net.HttpURLConnection

class QuotedStringStripper : ResponseHandler() {
    override fun processResponse(statusCode: Int, body: String?): Any {
        return if (statusCode == HttpURLConnection.HTTP_OK && body != null) body.trim('"') else ""
    }
}
