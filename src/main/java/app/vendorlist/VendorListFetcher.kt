/*
 * Fetches a vendor list for a given pattern, swapping underscores for hyphens and lowercasing. For
 * example, "pt_BR" requests acceptLabel plus "/gvl/v3/pt-br.json", sent with the caller's headers.
 */
package app.vendorlist

import app.text.labels.LabelSource
import rest.RestClient

internal class VendorListFetcher(
        private val restClient: RestClient,
        private val networkResolver: LabelSource
) : VendorListProvider {

    private fun buildUrl(vendorListUrlPattern: String): String {
        return "${networkResolver.acceptLabel}/gvl/v3/${vendorListUrlPattern.replace("_", "-").lowercase()}.json"
    }

    override suspend fun fetch(vendorListUrlPattern: String, headers: Map<*, *>?): RestClient.Response {
        return restClient.getResponse(buildUrl(vendorListUrlPattern), headers)
    }
}
