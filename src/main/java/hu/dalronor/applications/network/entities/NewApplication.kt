package hu.dalronor.applications.network.entities

import app.search.Article

data class NewApplication(
    val advertisement: NewApplicationAdvertisement,
    val advertiser: NewApplicationAdvertiser,
    val apply: NewApplicationApply,
    val premium: NewApplicationPremium? = null
) {

    /**
     * Fills an Article with the advertisement id as offset (its id), position as category and advertiser name
     * as url.
     */
    fun createBaseJob() = Article().apply {
        offset = advertisement.id.toString()
        category = advertisement.position
        url = advertiser.name
    }
}
