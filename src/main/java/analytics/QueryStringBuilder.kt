/*
 * Builds a URL query string of the form "?name=value&name=value" from a list of RequestParam,
 * encoding each value as UTF-8 but appending each name as it is. An empty list yields an empty
 * string.
 */
package analytics

import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.ArrayList

class QueryStringBuilder() {
    fun buildQueryString(parameters: ArrayList<*>): String {
        val buf = StringBuilder()
        buf.append('?')
        for (i in parameters.indices) {
            // Each element must be a RequestParam, or the cast throws.
            val param = parameters.get(i) as RequestParam
            buf.append(param.name)
            buf.append('=')
            var value = ""
            try {
                // On success the encoded text is appended here and value stays empty, so the
                // append below adds nothing; the raw value is appended only when encoding throws.
                buf.append(URLEncoder.encode(param.value.toString(), "utf-8"))
            } catch (e: UnsupportedEncodingException) {
                value = param.value.toString()
            }
            buf.append(value)
            buf.append('&')
        }
        // Drops the lone '?' when empty, otherwise the trailing '&'
        if (buf.length == 1)
            // For example, one parameter a=1 builds "?a=1&" and the trailing '&' is removed,
            // giving "?a=1".
            buf.delete(0, 1)
        else
            buf.delete(buf.length - 1, buf.length)
        return buf.toString()
    }
}
