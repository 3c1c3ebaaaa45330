package hu.dalronor.search.ui.widgets

/**
 * Told when the user taps the premium banner or its button.
 */
interface PremiumBannerDelegate {
    fun onPremiumBannerClicked(banner: PremiumBanner)
}
