/*
 * For a 200 reply, returns the body with surrounding double quotes removed. Returns null for any
 * other status or when the body is null.
 */
package app.cv.sync

import analytics.ResponseHandler
import java.net.HttpURLConnection

class QuotedStringHandler : ResponseHandler() {
    override fun processResponse(resultCode: Int, result: String?): Any? {
        if (resultCode == HttpURLConnection.HTTP_OK && result != null) {
            // Strips leading and trailing double quotes
            var i = 0
            var j = result.length - 1
            var isDecremented = false
            // i first moves past the leading quotes, then j walks back over the trailing ones. For
            // abc wrapped in quotes, i stops at 1 and j at 3, giving abc. A body made only of
            // quotes moves i past j and gives an empty string.
            while (i <= j) {
                val char = result[if (isDecremented) j else i]
                val `val` = char == '\"'
                if (!isDecremented) {
                    if (!`val`)
                        isDecremented = true
                    else
                        i++
                } else if (`val`)
                    j--
                else {
                    break
                }
            }
            return result.subSequence(i, j + 1).toString()
        }
        return null
    }
}
