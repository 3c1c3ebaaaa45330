/*
 * Immutable serializable pair of text and type with value equality, so it can serve as a set
 * element or map key.
 */
package app.search

import java.io.Serializable

class AutocompleteEntity(val text: String, val type: String) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AutocompleteEntity) return false
        if (text != other.text) return false
        if (type != other.type) return false
        return true
    }

    override fun hashCode(): Int {
        var result = text.hashCode()
        // Combines the two field hashes with the multiplier 31, matching equals, which compares
        // both fields.
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String {
        return "AutocompleteEntity(text=$text, type=$type)"
    }



    companion object
}
