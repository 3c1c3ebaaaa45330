package app.login

/** Where a login or the profile was opened from; it picks the texts of the login screen. */
enum class RatingSource {
    COMPANY, COMPANY_REVIEW, MY_REVIEWS, APPLY
}
