package app.account

import java.io.Serializable

class ShareSettings : Serializable {
    var rating: Int = 0
    var title: String? = null
    /**
     * Star projections allow reading elements as Any? but block adding them through this type;
     * assign a new list instead.
     */
    var tags: ArrayList<*> = ArrayList<Any?>()
    var links: ArrayList<*> = ArrayList<Any?>()
    var items: ArrayList<*> = ArrayList<Any?>()
    var meta: MutableMap<*, *> = LinkedHashMap<Any?, Any?>()
    var minCount: Int = 0
    var maxCount: Int = 0
    var offset: Int = 0
    var limit: Int = 0
    var subtitle: String? = null
    var position: Int = 0
    var flagged: Boolean = false
    var note: String? = null
    var description: String? = null
    var footer: String? = null

    companion object {
        val emailLabel = "e-mail"
        val facebookLabel = "facebook"
        val googleLabel = "google+"

        const val MAX_ITEMS = 0x8
    }
}
