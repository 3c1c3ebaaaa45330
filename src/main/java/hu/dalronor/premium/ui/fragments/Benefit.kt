package hu.dalronor.premium.ui.fragments

/**
 * One row of the upgrade page's benefit list. availability is "available", "unavailable" or a
 * condition shown as written; highlighted rows are set in bold.
 */
data class Benefit(
    val title: String,
    val description: String,
    val highlighted: Boolean,
    val availability: String,
)
