/*
 * Account that prepends a fixed prefix to each assigned name; unprefixed strips it again.
 */
package app.account

import java.io.Serializable

class PrefixedAccount : TitledAccount(), Serializable {
    override var name: String?
        get() = super.name
        set(value) {
            // Assigning null throws here.
            super.name = PREFIX + value!!
        }

    val unprefixed: String
        get() = name!!.substring(PREFIX.length)

    companion object {

        private const val PREFIX = "ms"
    }
}
