/*
 * Builds the list of consent services from settings templates and fetched service data. For each
 * service template, buildServices calls toService, which looks up the fetched service with the
 * same id and name, or builds a default one from the template. It maps that service to a legacy
 * basic service, resolves its legal basis from sub-category ids, category ids or a default id, and
 * maps each sub-template the same way. Category data keyed by slug supplies the label and
 * essential flag, each service gets a freshly generated id, and services sharing an id are dropped
 * after the first.
 */
package consent.mapping

import app.consent.model.LegacyBasicService
import app.consent.model.LegacyConsent
import app.consent.model.Service
import app.consent.model.ServiceMeta
import app.consent.model.ServiceProcessing
import app.consent.model.ServiceRange
import app.settings2.ConsentTemplate
import com.usercentrics.sdk.v2.settings.data.ServiceConsentTemplate
import com.usercentrics.sdk.v2.settings.data.SubConsentTemplate
import com.usercentrics.sdk.v2.settings.data.UsercentricsCategory
import com.usercentrics.sdk.v2.settings.data.UsercentricsService
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import com.usercentrics.sdk.v2.translation.data.LegalBasisLocalization

/**
 * Holds only the id generator, which toService calls once per service template; sub-services never
 * receive a generated id.
 */
internal class ServiceMapper(private val idsGenerator: IdsGenerator): ServiceMapping {

    ////////////
    //// PRIVATE
    ////////////

    private fun createDefaultService(
            template: ConsentTemplate
    ): UsercentricsService
    {
        // Only these identifying fields come from the template; every other field of the new
        // service keeps the default of the UsercentricsService constructor.
        val version = template.version
        val id = template.id
        val name = template.name
        val isEssential = template.isEssential
        val categorySlug = template.categorySlug
        val isHidden = template.isHidden

        return UsercentricsService(
            id = id,
            name = name,
            categorySlug = categorySlug,
            version = version,
            isEssential = isEssential,
            isHidden = isHidden
        )
    }

    private fun find(template: ConsentTemplate, services: List<UsercentricsService>): UsercentricsService {
        // A match needs both id and name to be equal, and the first match in list order wins; a
        // service with the right id but another name is skipped, so the template falls back to a
        // default service.
        val result = services.firstOrNull {
            service -> template.id == service.id && template.name == service.name
        }

        if (result == null) {
            return createDefaultService(template)
        }

        return result
    }

    private fun toLegacyServicesRecursive(
            template: ConsentTemplate,
            apiServices: List<UsercentricsService>,
            legalBasisLocalization: LegalBasisLocalization
    ): LegacyBasicService {
        val apiService = find(template, apiServices)
        val dataCollected = apiService.dataCollected

        val serviceRange = ServiceRange(from = apiService.thirdCountryCookie, to = apiService.thirdCountryData)
        // An empty dataPurposes list falls back to dataPurposesList, e.g. [] with ["Analytics"]
        // gives ["Analytics"], while a non-empty dataPurposes is kept as it is.
        val dataPurposes = apiService.dataPurposes.ifEmpty { apiService.dataPurposesList }

        val dataRecipients = apiService.dataRecipients
        val serviceDescription = apiService.serviceDescription
        val serviceId = template.id

        val consentCategory = consentCategory(template, apiService, legalBasisLocalization)
        // Null or blank descriptions both become an empty string, e.g. "  " gives "", so this
        // value is never null.
        val purposes = if (apiService.description.isNullOrBlank()) "" else apiService.description

        val meta = ServiceMeta(
                consentTypeRawValue = apiService.consentType,
                isEssential = apiService.isEssential,
                showLabel = apiService.noCookies
        )

        val retentionPeriodDescription = apiService.retentionPeriodDescription
        val technologiesUsed = apiService.technologiesUsed

        val processing =
                ServiceProcessing(
                        companyAddressEU = apiService.processingCompanyEU,
                        companyAddressUS = apiService.processingCompanyUS,
                        companyAddressMX = apiService.processingCompanyMX,
                        type = apiService.processorType
                )

        val category = template.name

        // Only service templates carry this flag; sub-services never disable the legal basis
        val disableLegalBasis = if (template is ServiceConsentTemplate) template.disableLegalBasis else false

        val cookieMaxAgeSeconds = apiService.retentionPeriod
        val usesNonCookieAccess = apiService.usesNonCookieAccess

        val deviceStorageDisclosureUrl = apiService.deviceStorageDisclosureUrl
        val deviceStorage = apiService.deviceStorage
        val dataPurposeFurtherProcessingLegalBasis = apiService.dataPurposeFurtherProcessingLegalBasis

        val isHidden = apiService.isHiddenFromDialog

        return LegacyBasicService(
                dataCollected = dataCollected,
                dataDistribution = serviceRange,
                dataPurposes = dataPurposes,
                dataRecipients = dataRecipients,
                serviceDescription = serviceDescription,
                id = serviceId,
                legalBasis = consentCategory,
                name = purposes,
                disableLegalBasis = disableLegalBasis,
                processingCompany = meta,

                retentionPeriodDescription = retentionPeriodDescription,
                technologiesUsed = technologiesUsed,
                urls = processing,
                version = category,
                cookieMaxAgeSeconds = cookieMaxAgeSeconds,
                usesNonCookieAccess = usesNonCookieAccess,

                deviceStorageDisclosureUrl = deviceStorageDisclosureUrl,
                deviceStorage = deviceStorage,
                dpsDisplayFormat = dataPurposeFurtherProcessingLegalBasis,
                isHidden = isHidden
        )
    }

    private fun toService(
            template: ServiceConsentTemplate,
            apiServices: List<UsercentricsService>,
            legalBasisLocalization: LegalBasisLocalization,
            categories: Map<String, UsercentricsCategory>
    ): Service {

        // A slug that is not a key in the map gives null, which later turns the label into an
        // empty string and the category essential flag into false.
        val categoryForId: UsercentricsCategory? = categories.get(template.categorySlug)

        val basicService = toLegacyServicesRecursive(template, apiServices, legalBasisLocalization)
        val isEssential = isEssential(template, categoryForId)
        // Called once per service template, so each Service in the result carries its own
        // generated id2 next to the template id.
        val UUID = idsGenerator.generate()

        val categorySlug = template.categorySlug ?: ""
        val categoryLabel = categoryForId?.label ?: ""

        // CONSENT
        val consent = LegacyConsent(listOf(), isEssential)

        // The Service's isEssential field takes only the category flag, while the consent built
        // above also counts isTemplateEssential; e.g. a non-essential category with
        // isTemplateEssential true gives consent essential true but isEssential false.
        val categoryCategoryEssential = categoryForId?.isEssential ?: false
        // A null flag reads as false.
        val disableLegalBasis = basicService.disableLegalBasis ?: false

        // Sub-templates go through the same lookup by id and name and the same legal basis rules,
        // but get no category, consent or generated id.
        val subServices = toLegacySubServices(
                templates = template.subConsentTemplates,
                apiServices = apiServices,
                legalBasisLocalization = legalBasisLocalization
        )

        return Service(
                dataCollected = basicService.dataCollected,
                dataDistribution = basicService.dataDistribution,
                dataPurposes = basicService.dataPurposes,
                dataRecipients = basicService.dataRecipients,
                serviceDescription = basicService.serviceDescription,
                id = basicService.id,
                legalBasis = basicService.legalBasis,
                name = basicService.name,
                processingCompany = basicService.processingCompany,
                retentionPeriodDescription = basicService.retentionPeriodDescription,
                technologiesUsed = basicService.technologiesUsed,
                urls = basicService.urls,
                version = basicService.version,

                categorySlug = categorySlug,
                categoryLabel = categoryLabel,

                consent = consent,
                isEssential = categoryCategoryEssential,
                disableLegalBasis = disableLegalBasis,

                id2 = UUID,
                subServices = subServices,

                cookieMaxAgeSeconds = basicService.cookieMaxAgeSeconds,
                usesNonCookieAccess = basicService.usesNonCookieAccess,
                deviceStorageDisclosureUrl = basicService.deviceStorageDisclosureUrl,
                deviceStorage = basicService.deviceStorage,

                isHidden = basicService.isHidden,
                isTemplateEssential = template.isTemplateEssential
        )
    }

    /**
     * True when either the category or the template is essential; a null category or a null
     * template flag counts as not essential, e.g. null category and isTemplateEssential true gives
     * true.
     */
    private fun isEssential(template: ServiceConsentTemplate, categoryForId: UsercentricsCategory?): Boolean {
        if (categoryForId?.isEssential == true) {
            return true
        }

        if (template.isTemplateEssential == true) {
            return true
        }

        return false
    }

    private fun toLegacySubServices(
            templates: List<SubConsentTemplate>,
            apiServices: List<UsercentricsService>,
            legalBasisLocalization: LegalBasisLocalization
    ): List<LegacyBasicService> {
        // Keeps the order of the sub-templates; an empty template list gives an empty list.
        return templates.map{ toLegacyServicesRecursive(it, apiServices, legalBasisLocalization) }
    }

    private fun consentCategory(
            template: ConsentTemplate,
            apiService: UsercentricsService,
            legalBasisLocalization: LegalBasisLocalization
    ): List<String> {
        // Sub-category ids take priority over the fetched service's categories, but only for
        // service templates that carry at least one of them.
        if (template is ServiceConsentTemplate) {
            if (!template.subCategoryIds.isNullOrEmpty()) {
                // Untranslated ids are kept as they are
                return template.subCategoryIds.map { legalBasisLocalization.data?.get(it) ?: it }
            }
        }

        // Without sub-category ids, a non-empty categoryId list is returned as it is, and only an
        // empty one falls back to a single-element list, e.g. [] with default "x" gives ["x"].
        if (apiService.categoryId.isNotEmpty()) {
            return apiService.categoryId
        }

        return listOf(apiService.defaultCategoryId)
    }

    ////////////
    //// PUBLIC
    ////////////

    override fun buildServices(
        apiSettings: UsercentricsSettings,
        apiServices: List<UsercentricsService>,
        translations: LegalBasisLocalization,
    ): List<Service> {
        // A null category list gives an empty map; of two categories with the same slug,
        // associateBy keeps the last one.
        val categories = apiSettings.categories?.associateBy { it.slug }.orEmpty()
        // Templates are mapped in their original order, and that order decides which of several
        // services with the same id survives the distinctBy step.
        val rawServices = apiSettings.serviceConsentTemplates.map {
            toService(
                template = it,
                apiServices = apiServices,
                legalBasisLocalization = translations,
                categories = categories,
            )
        }
        // The service id is the key for distinctBy, which keeps the first of several services
        // with the same id.
        val removedDuplicates = rawServices.distinctBy(
            selector = { it.id }
        )
        return removedDuplicates
    }
}
