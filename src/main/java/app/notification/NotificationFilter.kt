/*
 * Holds the criteria for filtering notifications, with a hash built from those fields.
 */
package app.notification

import app.base.SerialBase
import java.io.Serializable

class NotificationFilter : SerialBase(), Serializable {
    var category: String? = null
    var keyword: String? = null
    var priority: Int
    var region: String? = null
    var status: Int
    var sortKey: String

    /**
     * Multiplies the factors, so any factor of 0 makes the whole product 0; the default empty
     * sortKey has hash 0. Category is not a factor.
     */
    override fun hashCode(): Int {
        var hash = ((status + 11) * 13) * (priority + 17) * sortKey.hashCode()
        if (keyword != null) hash *= keyword!!.hashCode()
        if (region != null) hash *= region!!.hashCode()
        return hash
    }

    companion object {}

    init {
        priority = 0
        status = 0
        sortKey = ""
    }
}
