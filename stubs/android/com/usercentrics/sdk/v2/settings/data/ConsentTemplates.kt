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
    val subConsentTemplates: List<SubConsentTemplate> = emptyList(),
    val isPreselected: Boolean? = null
) : ConsentTemplate(id, name, version, isEssential, categorySlug, isHidden) {
    /**
     * The SDK's obfuscated getters: c() = preselected (such templates are left out of the loaded settings),
     * d() = essential, f() = category slug, i() = legal basis disabled, j() = legal-basis ids (subCategoryIds),
     * k() = sub-templates, l() = hidden.
     */
    fun c(): Boolean? = isPreselected
    fun d(): Boolean = isEssential
    fun f(): String? = categorySlug
    fun i(): Boolean? = disableLegalBasis
    fun j(): List<String>? = subCategoryIds
    fun k(): List<SubConsentTemplate> = subConsentTemplates
    fun l(): Boolean = isHidden
}

class SubConsentTemplate(
    id: String,
    name: String,
    version: String,
    isEssential: Boolean = false,
    categorySlug: String? = null,
    isHidden: Boolean = false
) : ConsentTemplate(id, name, version, isEssential, categorySlug, isHidden)
