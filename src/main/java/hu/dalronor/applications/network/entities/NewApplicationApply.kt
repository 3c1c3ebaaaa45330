/*
 * Holds one job application as Gson parses it, with SerializedName mapping snake_case JSON keys
 * onto Kotlin properties. Its status entries and attached documents are parsed into their own
 * entity types.
 */
package hu.dalronor.applications.network.entities

import com.google.gson.annotations.SerializedName

data class NewApplicationApply(
    val id: Int,
    @SerializedName("unique_salary")
    val uniqueSalary: String,
    @SerializedName("cover_letter")
    val coverLetter: String,
    val status: List<NewApplicationStatus>,
    val documents: List<NewApplicationDocument>,
    val comment: String? = null,
    @SerializedName("archived")
    private val _archived: Any,
    val deleted: Boolean,
    @SerializedName("setNextUrlMobile")
    val setNextUrlMobile: String? = null
) {
    // archived may arrive as a boolean or as a number; non-zero numbers count as true
    val archived: Boolean get() = (_archived as? Boolean) ?: ((_archived as? Number)?.toInt()?.let { it != 0 } ?: false)
    /**
     * Returns true when at least one status entry has the type inventory_redirect; an empty status
     * list gives false.
     */
    fun isInventory(): Boolean {
        return status.any { it?.type == "inventory_redirect" }
    }
}
