package app.consent.layer

import items.CardItem
import items.CategoryLink

/** A group of a layer's cards as shown: its title, its cards and the link under them (if any). */
class CategoryGroupItem(
    val groupTitle: String?,
    val categories: List<CardItem>,
    val categoryLink: CategoryLink?,
)
