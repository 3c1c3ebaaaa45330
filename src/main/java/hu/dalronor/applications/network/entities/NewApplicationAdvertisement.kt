package hu.dalronor.applications.network.entities

import nb.c_2

/**
 * Nested in NewApplication. Every field is a required, non-null constructor parameter.
 */
data class NewApplicationAdvertisement(
    val id: Int,
    @c_2("is_active")
    val isActive: Boolean,
    val position: String,
    @c_2("is_carrier_link")
    val isCarrierLink: Boolean,
    val workplace: String,
    @c_2("preview_url")
    val previewUrl: String
)
