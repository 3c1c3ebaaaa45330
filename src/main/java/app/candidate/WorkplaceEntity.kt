/*
 * Holds a serializable workplace record whose equality, hash and text form all use only id.
 */
package app.candidate

import java.io.Serializable
import java.util.Date

class WorkplaceEntity(
    var id: String
) : Serializable {

    var name: String = ""

    var address: String = ""

    var zipCode: String = ""

    var city: String = ""

    var createdDate: Date? = null

    var updatedDate: Date? = null

    var phone: String? = null

    var website: String = ""

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WorkplaceEntity) return false

        // Equal ids make two workplaces equal even when their name, address or dates differ, and
        // hashCode hashes the same id to stay consistent with this.
        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "WorkplaceEntity(id=$id)"
    }

    companion object
}
