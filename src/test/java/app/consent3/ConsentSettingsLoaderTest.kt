/*
 * Tests the consent settings loader against fake repositories. The settings repository returns the
 * mutable settings field. The aggregator records each list of entries it is asked for and returns
 * whatever the answer lambda gives, so each test can swap settings or make the fetch fail between
 * loads.
 */
package app.consent3

import com.usercentrics.sdk.v2.settings.data.ServiceConsentTemplate
import com.usercentrics.sdk.v2.settings.data.SubConsentTemplate
import com.usercentrics.sdk.v2.settings.data.UsercentricsCategory
import com.usercentrics.sdk.v2.settings.data.UsercentricsService
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import kotlinx.coroutines.runBlocking
import model.ConsentEntry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import repository.AggregatorRepository
import repository.SettingsRepository

/** Preselected templates are left out, known-category templates are asked for, and the answers merged with them. */
class ConsentSettingsLoaderTest {
    /**
     * Four templates cover the cases: one with a sub-template and its own legal-basis id, one
     * preselected, one in the essential category, and one whose category slug matches no category.
     */
    private var settings = UsercentricsSettings(
        categories = listOf(UsercentricsCategory("essential", "Essential", isEssential = true), UsercentricsCategory("marketing", "Marketing")),
        serviceConsentTemplates = listOf(
            ServiceConsentTemplate("b-ga", "GA", "1", categorySlug = "marketing", subCategoryIds = listOf("l1"),
                subConsentTemplates = listOf(SubConsentTemplate("a-sub", "Sub", "2"))),
            ServiceConsentTemplate("c-hub", "HubSpot", "1", categorySlug = "marketing", isPreselected = true),
            ServiceConsentTemplate("a-cmp", "CMP", "3", categorySlug = "essential"),
            ServiceConsentTemplate("d-x", "X", "1", categorySlug = "unknown")
        )
    )
    private val asked = mutableListOf<List<ConsentEntry>>()
    /**
     * Returns one service per id, including one with no template and one with an unknown category.
     * All carry the same category id, so the merge's choice between template and service values is
     * visible.
     */
    private var answer: () -> List<UsercentricsService> = {
        listOf("b-ga", "a-cmp", "zz", "d-x").map { UsercentricsService(it, it, categoryId = listOf("api")) }
    }
    private val loader = ConsentSettingsLoader(
        object : SettingsRepository {
            override suspend fun load(settingsId: String?, version: String?, language: String?) = settings
        },
        object : AggregatorRepository {
            override suspend fun fetchServices(language: String?, services: List<ConsentEntry>): List<UsercentricsService> {
                asked += services
                return answer()
            }
        })

    private fun load() = runBlocking { loader.loadSettings("id", "1", "hu") }

    @Test
    fun templatesAreFilteredAskedForAndMerged() {
        load()
        val state = loader.getState()!!
        // Only the preselected template is dropped; the rest keep their order.
        assertEquals(listOf("b-ga", "a-cmp", "d-x"), state.data.serviceConsentTemplates.map { it.id })
        // sub-templates asked too, by id order with their versions; unknown categories not asked nor counted
        assertEquals(listOf(ConsentEntry("a-cmp", "3"), ConsentEntry("a-sub", "2"), ConsentEntry("b-ga", "1")), asked.single())
        // The count of 2 matches the two known-category templates; the sub-template is asked for
        // but not counted.
        assertEquals(2, state.servicesCount)
        // services without a template or with an unknown category are dropped
        val services = state.services.map { it as UsercentricsService }
        assertEquals(listOf("b-ga", "a-cmp"), services.map { it.id })
        // the template's legal-basis ids win unless missing; category slug and essential flag come from the category
        assertEquals(listOf(listOf("l1"), listOf("api")), services.map { it.categoryId })
        assertEquals(listOf("marketing", "essential"), services.map { it.categorySlug })
        assertEquals(listOf(false, true), services.map { it.isEssential })
    }

    @Test
    fun failureKeepsThePreviousStateAndNoKnownTemplateAsksNothing() {
        answer = { throw IllegalStateException("offline") }
        // runCatching swallows the failure, so the test can check that a failed first load leaves
        // no state.
        runCatching { load() }
        assertNull(loader.getState())
        answer = { emptyList() }
        load()
        val first = loader.getState()
        answer = { throw IllegalStateException("offline") }
        runCatching { load() }
        // A failed reload must keep the very same state object, not a copy.
        assertSame(first, loader.getState())

        asked.clear()
        // With no categories, no template has a known category. The aggregator must then not be
        // called at all, and the state is empty.
        settings = settings.copy(categories = null)
        load()
        assertEquals(0, asked.size)
        assertEquals(0, loader.getState()!!.servicesCount)
        assertEquals(emptyList<Any?>(), loader.getState()!!.services)
    }
}
