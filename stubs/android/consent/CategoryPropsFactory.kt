// Stand-in for the Usercentrics consent SDK's category grouping (not served): each category with the
// services of its slug, in the categories' order; a category without services gives no props.
package consent

import app.consent.model.Service
import com.usercentrics.sdk.v2.settings.data.UsercentricsCategory

class CategoryProps(val category: UsercentricsCategory, val services: List<Service>)

object CategoryPropsFactory {
    fun create(categories: List<UsercentricsCategory>, services: List<Service>): List<CategoryProps> =
        categories.map { category -> CategoryProps(category, services.filter { it.categorySlug == category.slug }) }
            .filter { it.services.isNotEmpty() }
}
