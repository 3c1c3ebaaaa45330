/*
 * Serializable account identified by name: equality compares names through
 * LocalizedText.equalsNullSafe, and the hash is the name's own hash.
 */
package app.account

import app.util.LocalizedText
import java.io.Serializable

open class UserAccount : Serializable {

    /**
     * Open so subclasses can change what gets stored, as PrefixedAccount does.
     */
    open var name: String? = null

    var nickname: String? = null
    var email: String? = null

    constructor()

    constructor(name: String?, nickname: String?) {
        // Goes through the open setter, so a subclass override applies here.
        this.name = name
        this.nickname = nickname
    }

    override fun equals(other: Any?): Boolean {
        return if (other is UserAccount)
            LocalizedText.equalsNullSafe(this.name, other.name)
        else
            super.equals(other)
    }

    override fun hashCode(): Int {
        return this.name!!.hashCode()
    }

    companion object {
        const val MAX_KIND = 8

        private const val KIND_1 = 1
        private const val KIND_2 = 2
        private const val KIND_3 = 3
        private const val KIND_4 = 4
        private const val KIND_5 = 5
        private const val KIND_6 = 6
    }
}
