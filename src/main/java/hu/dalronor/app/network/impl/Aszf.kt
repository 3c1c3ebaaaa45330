package hu.dalronor.app.network.impl

/**
 * One Aszf entry; uploaded is kept as the raw string.
 */
data class Aszf(
    val id: Int,
    val uploaded: String
)
