/*
 * Runs ServiceMapper.buildServices over settings with an essential category and a marketing
 * category, some service templates and some API service data, and checks the services it produces.
 * The id supplier given to the mapper counts up from id-0, so the ids it hands out can be matched
 * exactly. build() fixes the legal-basis localization to one entry, consent to Consent, which
 * shows which ids get translated.
 */
package consent.mapping

import com.usercentrics.sdk.v2.settings.data.ServiceConsentTemplate
import com.usercentrics.sdk.v2.settings.data.SubConsentTemplate
import com.usercentrics.sdk.v2.settings.data.UsercentricsCategory
import com.usercentrics.sdk.v2.settings.data.UsercentricsService
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import com.usercentrics.sdk.v2.translation.data.LegalBasisLocalization
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The settings' service templates become the services the second layer lists. */
class ServiceMapperTest {
    private var next = 0
    /**
     * Each call returns the next id, starting at id-0.
     */
    private val mapper = ServiceMapper { "id-" + next++ }
    private val categories = listOf(
        UsercentricsCategory("essential", "Essential", isEssential = true),
        UsercentricsCategory("marketing", "Marketing")
    )

    private fun build(templates: List<ServiceConsentTemplate>, api: List<UsercentricsService>) =
        mapper.buildServices(
            UsercentricsSettings(categories = categories, serviceConsentTemplates = templates),
            api,
            LegalBasisLocalization(mapOf("consent" to "Consent"))
        )

    @Test
    fun templateTakesTheApiServiceWithSameIdAndNameAndItsCategory() {
        val services = build(
            listOf(
                ServiceConsentTemplate("fb", "Firebase", "1.0", categorySlug = "marketing", subCategoryIds = listOf("consent", "contract")),
                ServiceConsentTemplate("fb", "Firebase", "1.0", categorySlug = "marketing")
            ),
            listOf(
                UsercentricsService("fb", "Other name", description = "wrong"),
                UsercentricsService("fb", "Firebase", description = "Analytics", dataPurposesList = listOf("Stats"))
            )
        )
        // The two templates share one id and become a single service. The first one is kept, as
        // its sub-category ids show.
        assertEquals(1, services.size)
        val s = services[0]
        // The name comes from the description of the API service that matches both id and name.
        // The API service with the same id but another name is ignored.
        assertEquals("Analytics", s.name)
        assertEquals("Marketing", s.categoryLabel)
        assertEquals("marketing", s.categorySlug)
        // Ids found in the localization are translated, so consent becomes Consent. Others, such
        // as contract, pass through unchanged.
        assertEquals(listOf("Consent", "contract"), s.legalBasis)
        assertEquals(listOf("Stats"), s.dataPurposes)
        // A template that is not essential, in a category that is not essential, starts without
        // consent.
        assertFalse(s.consent.status)
        assertEquals("id-0", s.id2)
    }

    @Test
    fun missingApiDataAndUnknownCategoryStillMap() {
        val s = build(
            listOf(ServiceConsentTemplate("x", "X", "2", categorySlug = "gone", subConsentTemplates = listOf(SubConsentTemplate("sub", "Sub", "1")))),
            listOf(UsercentricsService("sub", "Sub", categoryId = listOf("a", "b")))
        )[0]
        // With no API service matching the template the name is empty, and the unknown category
        // slug gives an empty label.
        assertEquals("", s.name)
        assertEquals("", s.categoryLabel)
        // A template with no sub-category ids gets a legal basis of one empty string, not an empty
        // list.
        assertEquals(listOf(""), s.legalBasis)
        // The sub-service matches the API service by id and name and takes that service's
        // categoryId list as its legal basis.
        assertEquals(listOf("a", "b"), s.subServices[0].legalBasis)
    }

    @Test
    fun essentialTemplateOrCategoryGivesConsent() {
        val services = build(
            listOf(
                ServiceConsentTemplate("a", "A", "1", categorySlug = "marketing", isTemplateEssential = true),
                ServiceConsentTemplate("b", "B", "1", categorySlug = "essential")
            ),
            emptyList()
        )
        // An essential template gets consent but is not marked essential itself. A template in the
        // essential category gets both.
        assertTrue(services[0].consent.status)
        assertFalse(services[0].isEssential)
        assertTrue(services[1].consent.status)
        assertTrue(services[1].isEssential)
    }
}
