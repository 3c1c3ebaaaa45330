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

    /** The login id the rating service knows the user by: the user's id. */
    fun getLoginId(): String = rating.toString()

    companion object {
        const val emailLabel = "e-mail"
        const val facebookLabel = "facebook"
        const val googleLabel = "google+"

        // The same labels under the names the login screens use.
        const val providerDefault = emailLabel
        const val providerFacebook = facebookLabel
        const val providerGoogle = googleLabel

        @JvmStatic fun getEmailLabel() = emailLabel
        @JvmStatic fun getFacebookLabel() = facebookLabel
        @JvmStatic fun getGoogleLabel() = googleLabel
        @JvmStatic fun defaultSocialType() = facebookLabel
        @JvmStatic fun otherSocialType() = googleLabel

        /** Empty user data, as before any login. */
        @JvmStatic fun getDefaultInstance() = ShareSettings()

        const val MAX_ITEMS = 0x8
    }
}
