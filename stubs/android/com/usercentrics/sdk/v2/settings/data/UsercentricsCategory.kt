// Stand-in for the Usercentrics consent SDK (not served): a category of services from the settings.
package com.usercentrics.sdk.v2.settings.data

data class UsercentricsCategory(
    val slug: String,
    val label: String,
    val description: String? = null,
    val isEssential: Boolean = false
) {
    /** The SDK's obfuscated getters: a() = slug, b() = label, d() = description, e() = essential. */
    fun a(): String = slug
    fun b(): String = label
    fun d(): String? = description
    fun e(): Boolean = isEssential
}
