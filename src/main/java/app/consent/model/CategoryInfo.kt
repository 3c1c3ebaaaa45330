package app.consent.model

/** The controller id shown under a group of cards, with its title. */
class CategoryInfo(val title: String, val controllerId: String)
