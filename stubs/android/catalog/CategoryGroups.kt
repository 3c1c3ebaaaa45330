// Stand-in for the Usercentrics consent SDK (not served): the categories with their services.
package catalog

import app.consent.model.Service
import com.usercentrics.sdk.v2.settings.data.UsercentricsCategory

class CategoryEntry(private val category: UsercentricsCategory, private val services: List<Service>) {
    fun category() = category
    fun services() = services
}

object CategoryGroups {
    /** Each category, in order, with the services of its slug; every category, even without services. */
    fun group(categories: List<UsercentricsCategory>, services: List<Service>): List<CategoryEntry> =
        categories.map { c -> CategoryEntry(c, services.filter { it.categorySlug == c.slug }) }
}
