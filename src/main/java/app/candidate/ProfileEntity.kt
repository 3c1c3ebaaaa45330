/*
 * Holds a serializable candidate profile keyed by email. Equals, hashCode and toString read only
 * email, so the name, birth date, contact and other fields play no part in equality.
 */
package app.candidate

import java.io.Serializable

class ProfileEntity(
    var email: String
) : Serializable {

    var firstName: String? = null

    var lastName: String? = null

    var phone: String? = null

    var mobile: String? = null

    var birthYear: Int? = null

    var birthMonth: Int? = null

    var birthDay: Int? = null

    var interests: MutableList<String> = mutableListOf()

    var weight: Int? = null

    var subscribed: Boolean = false

    var timestamp: Long = 0

    var address: String? = null

    var city: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProfileEntity) return false

        // This is case-sensitive string equality, so two emails that differ only in letter case
        // make two distinct profiles.
        if (email != other.email) return false

        return true
    }

    override fun hashCode(): Int {
        return email.hashCode()
    }

    override fun toString(): String {
        return "ProfileEntity(email=$email)"
    }

    companion object
}
