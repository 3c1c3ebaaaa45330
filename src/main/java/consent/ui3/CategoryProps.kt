/*
 * Pairs a category with its services; the private checked flag still counts in equality.
 */
package consent.ui3

import com.usercentrics.sdk.v2.settings.data.UsercentricsCategory

data class CategoryProps(
  val category: UsercentricsCategory,
  private val checked: Boolean,
  val services: List<*>
)
