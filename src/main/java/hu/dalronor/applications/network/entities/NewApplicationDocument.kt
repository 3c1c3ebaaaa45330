/*
 * One document attached to an application, mapping snake_case JSON keys to its file name, download
 * URL and upload field.
 */
package hu.dalronor.applications.network.entities

import com.google.gson.annotations.SerializedName

data class NewApplicationDocument(
    @SerializedName("file_name")
    val fileName: String,
    @SerializedName("file_download_url")
    val fileDownloadUrl: String,
    @SerializedName("file_uploaded")
    val fileUploaded: String
)
