package app.consent.model

/** A second-layer tab showing category cards. */
class CategoryContent(val categories: List<CategoryGroup>) : LayerSection()

/** A second-layer tab showing a list of service cards. */
class ListSection(val sections: List<CategoryGroup>) : LayerSection()
