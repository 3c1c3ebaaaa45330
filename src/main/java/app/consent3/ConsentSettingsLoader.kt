/*
 * Builds consent settings data in three steps. It loads settings from SettingsRepository and drops
 * the elements of h() whose c() is true. It then collects a sorted list of consent entries for
 * templates whose category is known, fetches services for those entries from AggregatorRepository,
 * and merges each service with its matching template and category. The finished NewSettingsData
 * replaces state in one assignment at the end of loadSettings, so state stays null until a load
 * completes and keeps its previous value if any step throws.
 */
package app.consent3

import com.usercentrics.sdk.v2.settings.data.ServiceConsentTemplate
import com.usercentrics.sdk.v2.settings.data.UsercentricsCategory
import com.usercentrics.sdk.v2.settings.data.UsercentricsService
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import model.ConsentEntry
import app.settings2.ConsentTemplate
import app.settings2.NewSettingsData
import repository.AggregatorRepository
import repository.SettingsRepository

class ConsentSettingsLoader(
    private val settingsRepository: SettingsRepository,
    private val aggregatorRepository: AggregatorRepository
) : SettingsService {

    private var state: NewSettingsData? = null
    override fun getState(): NewSettingsData? = state
    fun setState(state: NewSettingsData?) { this.state = state }

    override suspend fun loadSettings(settingsId: String?, version: String?, language: String?) {
        val settings = fetchSettings(settingsId, version, language)
        // The count is the number of templates that matched a category, not the number of services
        // returned.
        val (services, categoriesCount) = loadServiceConsents(language, settings)
        setState(NewSettingsData(settings, services, categoriesCount))
    }

    private suspend fun fetchSettings(settingsId: String?, version: String?, language: String?): UsercentricsSettings {
        return settingsRepository.load(settingsId, version, language).removePreselectedServices()
    }

    private suspend fun loadServiceConsents(
        language: String?,
        servicesConsent: UsercentricsSettings
    ): Pair<List<UsercentricsService>, Int> {
        val categoriesById = indexCategoriesById(servicesConsent.e())
        val (consentServices, orderedCategoriesCount) = collectSortedServices(servicesConsent, categoriesById)
        // Nothing is fetched when no entries were collected; the count is 0 then too, because each
        // counted template adds its own entry.
        if (consentServices.isEmpty()) return emptyList<UsercentricsService>() to 0
        val services = aggregatorRepository.fetchServices(language, consentServices)
        // Merge information into the services
        return mergeServices(servicesConsent.h(), services, categoriesById) to orderedCategoriesCount
    }

    private fun mergeServices(
        mergedTemplates: List<ServiceConsentTemplate>,
        services: List<UsercentricsService>,
        categoriesById: Map<String, UsercentricsCategory>
    ): List<UsercentricsService> {
        // A service is dropped when no template's e() equals its z(), or when that template's f()
        // names no category in the map; the first matching template is used.
        return services.mapNotNull { service ->
            val serviceData = mergedTemplates.find { service.z() == it.e() }
            val category = categoriesById[serviceData?.f()]
            if (serviceData == null || category == null) {
                null
            } else {
                mergeService(service, serviceData, category)
            }
        }
    }

    /**
     * Merges a service with its consent template and the template's category.
     */
    private fun mergeService(
        service: UsercentricsService,
        serviceData: ServiceConsentTemplate,
        category: UsercentricsCategory
    ): UsercentricsService {
        // The template's own list wins unless it is missing or empty
        val labels = if (serviceData.j().isNullOrEmpty()) service.q() else serviceData.j()
        // The result is built through c with this service as the base, taking the chosen labels
        // and values from the category and the template; the boolean argument is true when either
        // category.e() or serviceData.d() is true.
        return UsercentricsService.c(
            service, null, null, null, null, null, null, null, null, null, null, null, null,
            null, null, null, labels, null, null, null, null, null, null, null, null, null, null, category.a(), null, null,
            null, null, null, null, null, null, null, null, null, null, null, null, category.e() || serviceData.d(),
            null, serviceData.c(), serviceData.l(), serviceData.i(), category.d(), -67141633, 1535, null
        )
    }

    private fun toCategoryConsent(c: ConsentTemplate) = ConsentEntry(
        templateId = c.e(),
        consent = c.g()
    )

    private fun UsercentricsSettings.removePreselectedServices(): UsercentricsSettings {
        // Keeps elements of h() whose c() is false or null; only a c() of exactly true removes
        // one.
        return UsercentricsSettings.c(
            this, null, null, null, null, null, null, null, null, null, null, false, false, false, false,
            null, null, null, null, null, null, null, null, null, false, false, false,
            null, null, null, null, null, this.h().filter { it.c() != true }, null, Int.MAX_VALUE, 1, null
        )
    }

    private fun indexCategoriesById(categories: List<UsercentricsCategory>?): Map<String, UsercentricsCategory> {
        // A null category list gives an empty map, so no template matches later and the load ends
        // with no services.
        if (categories == null) return emptyMap()
        // If two categories share the same a(), the later one in the list replaces the earlier.
        return categories.associateBy { it.a() }
    }

    private fun collectSortedServices(
        servicesConsent: UsercentricsSettings,
        categoriesById: Map<String, UsercentricsCategory>
    ): Pair<List<ConsentEntry>, Int> {
        val consentServices = mutableListOf<ConsentEntry>()
        var orderedCategoriesCount = 0
        // A template whose f() is a category key adds one entry for itself and one for each
        // element of its k(), and counts once.
        servicesConsent.h().forEach { category ->
            if (categoriesById.containsKey(category.f())) {
                consentServices += toCategoryConsent(category)
                category.k().forEach { service -> consentServices += toCategoryConsent(service) }
                orderedCategoriesCount++
            }
        }
        // Sorting mixes entries from all categories: a template "b" with child "c" followed by
        // template "a" yields b, c, a, which is returned as a, b, c with a count of 2.
        val sortedServices = consentServices.sortedBy { it.templateId }
        return sortedServices to orderedCategoriesCount
    }
}
