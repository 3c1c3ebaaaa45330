// Stand-in for the Usercentrics consent SDK (not served): the service details repository (IAggregatorRepository).
package repository

import com.usercentrics.sdk.v2.settings.data.UsercentricsService
import model.ConsentEntry

interface AggregatorRepository {
    /** The details of the given templates (id and version) in the given language. */
    suspend fun fetchServices(language: String?, services: List<ConsentEntry>): List<UsercentricsService>
}
