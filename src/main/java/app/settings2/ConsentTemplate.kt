package app.settings2

/** A service template of the consent settings: which service, in which category. */
abstract class ConsentTemplate(
    val id: String,
    val name: String,
    val version: String,
    val isEssential: Boolean,
    val categorySlug: String?,
    val isHidden: Boolean
) {
    /** The SDK's obfuscated getters its callers use: e() = template id, g() = version. */
    fun e(): String = id
    fun g(): String = version
}
