package hu.dalronor.app.network.impl

/**
 * Aszf entries grouped per language, one list each for hu and en.
 */
data class Aszfs(
    val hu: List<Aszf>,
    val en: List<Aszf>
)
