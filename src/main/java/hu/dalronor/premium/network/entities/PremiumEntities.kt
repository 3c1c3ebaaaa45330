package hu.dalronor.premium.network.entities

/*
 * The premium lists' models: recommended jobs, the user's applications and revealed jobs, each
 * answer with the sectors its list can be filtered by.
 */

/** A recommended job. newFlag 1 marks a new ad; firstApplicant is null while nobody applied. */
data class JobItem(
    val id: Int,
    val title: String,
    val subtitle: String,
    val logoUrl: String?,
    val isUrgent: Boolean,
    val matchPercent: Int,
    val newFlag: Int,
    val firstApplicant: String?,
    val applicantCount: Int,
)

data class JobSectorFilter(val id: Int, val name: String)

data class JobsResponse(val jobs: List<JobItem>, val sectors: List<JobSectorFilter>)

/** One of the user's applications. applyType 1 is an application on the company's own site. */
data class ApplicationItem(
    /** The application's statistics page (as NewApplicationPremium.statUrl). */
    val statUrl: String,
    /** The advertisement applied to. */
    val jobId: Int,
    val title: String,
    val subtitle: String,
    val description: String,
    val statusId: Int,
    val appliedAt: String,
    val applyType: Int,
    val hasStatistics: Boolean,
)

data class ApplicationSectorFilter(val id: Int, val name: String)

data class ApplicationsResponse(val applications: List<ApplicationItem>, val sectors: List<ApplicationSectorFilter>)

/** A job whose application statistics the user revealed; averageSalary is null when unknown. */
data class PremiumRevealedJob(
    val id: Int,
    /** The application's statistics page (as NewApplicationPremium.statUrl). */
    val statUrl: String,
    val title: String,
    val description: String,
    val logoUrl: String?,
    val isPromoted: Boolean,
    val averageSalary: Int?,
    val matchPercentage: Int,
    val applicantCount: Int,
)

data class PremiumRecommendedJobSector(val id: Int, val name: String)

data class PremiumRevealedResponse(val jobs: List<PremiumRevealedJob>, val sectors: List<PremiumRecommendedJobSector>)
