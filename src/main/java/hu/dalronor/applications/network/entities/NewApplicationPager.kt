/*
 * Paging and ordering values for a list, named as their JSON keys.
 */
package hu.dalronor.applications.network.entities

data class NewApplicationPager(
    val count: Int,
    val order: String,
    val pages: Int,
    val sort: String
)
