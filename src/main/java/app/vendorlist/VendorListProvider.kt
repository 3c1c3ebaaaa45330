package app.vendorlist

import rest.RestClient

/** Fetches the global vendor list in one language. */
internal interface VendorListProvider {
    suspend fun fetch(vendorListUrlPattern: String, headers: Map<*, *>?): RestClient.Response
}

/** Fetches the global vendor list in English. */
internal interface EnglishVendorListProvider {
    suspend fun fetch(headers: Map<*, *>?): RestClient.Response
}
