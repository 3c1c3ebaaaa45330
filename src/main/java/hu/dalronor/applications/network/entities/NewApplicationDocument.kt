package hu.dalronor.applications.network.entities

import nb.c_2

/**
 * All three fields are non-null strings; fileUploaded stays raw text.
 */
data class NewApplicationDocument(
    @c_2("file_name")
    val fileName: String,
    @c_2("file_download_url")
    val fileDownloadUrl: String,
    @c_2("file_uploaded")
    val fileUploaded: String
)
