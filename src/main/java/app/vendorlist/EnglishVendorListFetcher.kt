/*
 * Fetches the English vendor list by appending the fixed /gvl/v3/en.json path to the label
 * source's acceptLabel and requesting it with the caller's headers.
 */
package app.vendorlist

import app.text.labels.LabelSource
import rest.RestClient

internal class EnglishVendorListFetcher(
    private val restClient: RestClient,
    private val networkResolver: LabelSource
) : EnglishVendorListProvider {

    private fun buildEnglishUrl(): String {
        return "${networkResolver.acceptLabel}/gvl/v3/en.json"
    }

    override suspend fun fetch(headers: Map<*, *>?): RestClient.Response {
        return restClient.getResponse(buildEnglishUrl(), headers)
    }
}
