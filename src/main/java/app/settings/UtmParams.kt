/*
 * Holds a UTM source and term; isComplete is true only when both are non-null and non-empty. The
 * companion exposes the key names for the two parameters.
 */
package app.settings

import android.text.TextUtils

class UtmParams {

    var source: String? = null
    var term: String? = null

    val isComplete: Boolean
        get() = !TextUtils.isEmpty(source) && !TextUtils.isEmpty(term)

    companion object {

        private const val UTM_SOURCE_KEY = "utm_source"
        private const val TERM_KEY = "term"
        val utmSourceKey: String
            get() = UTM_SOURCE_KEY
        val termKey: String
            get() = TERM_KEY
    }
}
