/*
 * Immutable holder for the answers shown in the preview dialog: only the step number is required,
 * and every other field defaults to null or false, so callers pass just the values they have by
 * name.
 */
package ratings.wizard

data class RateWizardPreviewData(
    val step: Int,
    val activity: String? = null,
    val startDate: String? = null,
    val companySite: String? = null,
    val employerStatus: String? = null,
    val bisnodeId: Int? = null,
    val workOrder: String? = null,
    val hidePosition: Boolean? = null,
    val evaluationId: Int? = null,
    val showSendRatingSection: Boolean = false,
    val score: Double? = null,
    val recommended: Boolean? = null,
    val statementWorkExperience: List<String>? = null,
    val statementCompanyExperience: List<String>? = null,
    val opinion: String? = null,
    val positives: String? = null,
    val negatives: String? = null
)
