/*
 * Holds one serializable language record whose equality, hash and text form all use only
 * sEmpLangId.
 */
package app.candidate

import java.io.Serializable

class LanguageEntity(
    var sEmpLangId: String
) : Serializable {

    var languageName: String? = null

    var speakingLevel: String? = null

    var writingLevel: String? = null

    var readingLevel: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LanguageEntity) return false

        // Records that share sEmpLangId count as equal whatever their name or levels, and hashCode
        // uses the same field so the two stay consistent.
        if (sEmpLangId != other.sEmpLangId) return false

        return true
    }

    override fun hashCode(): Int {
        return sEmpLangId.hashCode()
    }

    override fun toString(): String {
        return "LanguageEntity(sEmpLangId=$sEmpLangId)"
    }

    companion object
}
