/*
 * Holds one onboarding page: title, body text and drawable resource id.
 */
package app.applications.ui

data class ApplicationsOnboardingItem(val title: String, val subtitle: String, val imageId: Int)
