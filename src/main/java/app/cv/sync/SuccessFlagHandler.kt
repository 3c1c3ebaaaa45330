/*
 * Returns true for status 200 and null for any other code, so callers get null rather than false
 * on failure. The body is ignored.
 */
package app.cv.sync

import analytics.ResponseHandler
import java.net.HttpURLConnection

class SuccessFlagHandler : ResponseHandler() {
    override fun processResponse(resultCode: Int, result: String?): Any? {
        var result: Any? = null
        if (resultCode == HttpURLConnection.HTTP_OK)
            result = true
        else
            result = null
        return result
    }
}
