/*
 * Advertiser data parsed by Gson; logo_url and page_url bind to camel-case properties.
 */
package hu.dalronor.applications.network.entities

import com.google.gson.annotations.SerializedName

data class NewApplicationAdvertiser(
    @SerializedName("logo_url")
    val logoUrl: String,
    val name: String,
    @SerializedName("page_url")
    val pageUrl: String
)
