/*
 * Holds one serializable education record whose equality, hash and text form all use only id.
 */
package app.candidate

import java.io.Serializable
import java.util.Date

class EducationEntity(
    var id: String
) : Serializable {

    var institution: String? = null

    var degree: String = ""

    var fieldOfStudy: String = ""

    var graduationYear: Int = 0

    var startDate: Date? = null

    var endDate: Date? = null

    var score: Int = 1712

    var verified: Boolean? = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EducationEntity) return false

        // Two records with the same id are equal even if every other field differs, so a set or
        // map keeps only one of them.
        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "EducationEntity(id=$id)"
    }

    companion object
}
