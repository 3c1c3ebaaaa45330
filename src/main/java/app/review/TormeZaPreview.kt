/*
 * Data class of preview fields, mostly nullable strings defaulting to null; recommended defaults
 * to false and both statement lists to empty.
 */
package app.review

data class TormeZaPreview(
    val employerStatus: String? = null,
    val employerExperience: String? = null,
    val workOrder: String? = null,
    val activity: String? = null,
    val location: String? = null,
    val createdAt: String? = null,
    val score: String? = null,
    val recommended: Boolean?=false,
    val statementWorkExperience: List<Any>? = listOf(),
    val statementCompanyExperience: List<Any>? = listOf(),
    val opinion: String? = null,
    val positives: String? = null,
    val negatives: String? = null
)
