package hu.dalronor.applications.network.entities

import nb.c_2

/**
 * Nested in NewApplication. All three fields are required, non-null strings.
 */
data class NewApplicationAdvertiser(
    @c_2("logo_url")
    val logoUrl: String,
    val name: String,
    @c_2("page_url")
    val pageUrl: String
)
