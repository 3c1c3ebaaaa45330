/*
 * Advertisement data parsed by Gson, with annotations binding snake_case JSON keys such as
 * is_active to the camel-case properties.
 */
package hu.dalronor.applications.network.entities

import com.google.gson.annotations.SerializedName

data class NewApplicationAdvertisement(
    val id: Int,
    @SerializedName("is_active")
    val isActive: Boolean,
    val position: String,
    @SerializedName("is_carrier_link")
    val isCarrierLink: Boolean,
    val workplace: String,
    @SerializedName("preview_url")
    val previewUrl: String
)
