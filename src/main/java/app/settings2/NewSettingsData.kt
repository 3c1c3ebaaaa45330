/*
 * Bundles a UsercentricsSettings object with a services list and a count that is stored on its
 * own, not computed from the list's size.
 */
package app.settings2

import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings

data class NewSettingsData(val data: UsercentricsSettings, val services: List<Any?>, val servicesCount: Int)
