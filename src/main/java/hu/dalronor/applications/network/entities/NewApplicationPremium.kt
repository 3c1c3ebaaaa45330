/*
 * Premium, super-like and statistics flags, counters and links for a member, parsed with the
 * property names used directly as JSON keys. The nullable fields, such as events and superLikes,
 * may be null.
 */
package hu.dalronor.applications.network.entities

data class NewApplicationPremium(
    val isHighlighted: Boolean? = null,
    val memberIsActive: Boolean,
    val canUseSuperLikeByApplyStatus: Boolean,
    val memberIsCareerUser: Boolean,
    val superLikes: Int? = null,
    val isStat: Boolean,
    val events: Map<String, String>?,
    val superLikeUrl: String,
    val statUrl: String,
    val memberIsInactiveInactive: Boolean,
    val statBtnText: String,
    val statUrlWeb: String,
    val userRanking: Int
)
