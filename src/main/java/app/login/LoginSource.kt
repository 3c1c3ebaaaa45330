package app.login

/** The login source under the name the profile and the main activity use. */
typealias LoginSource = RatingSource
