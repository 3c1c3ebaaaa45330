package app.consent.model

/**
 * A group of cards of a layer (a category with its services). Its members come with the second
 * layers' builders, which are not built yet; a CCPA first layer has none.
 */
class CategoryGroup
