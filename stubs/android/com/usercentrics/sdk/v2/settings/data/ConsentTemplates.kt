// Stand-in for the Usercentrics consent SDK (not served): the settings' service templates and their sub-templates.
package com.usercentrics.sdk.v2.settings.data

import app.settings2.ConsentTemplate

class ServiceConsentTemplate(
    id: String,
    name: String,
    version: String,
    isEssential: Boolean = false,
    categorySlug: String? = null,
    isHidden: Boolean = false,
    val isTemplateEssential: Boolean? = null,
    val disableLegalBasis: Boolean? = null,
    val subCategoryIds: List<String>? = null,
    val subConsentTemplates: List<SubConsentTemplate> = emptyList()
) : ConsentTemplate(id, name, version, isEssential, categorySlug, isHidden)

class SubConsentTemplate(
    id: String,
    name: String,
    version: String,
    isEssential: Boolean = false,
    categorySlug: String? = null,
    isHidden: Boolean = false
) : ConsentTemplate(id, name, version, isEssential, categorySlug, isHidden)
