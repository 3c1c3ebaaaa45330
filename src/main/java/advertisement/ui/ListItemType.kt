package advertisement.ui

/**
 * The row types of the advertisement list (AdvertisementListAdapter's view types).
 */
enum class ListItemType(val viewType: Int) {
    ADVERTISEMENT_ITEM(0),
    ORDERINFO_ITEM(1),
    COMPANY_ITEM(2),
    ACTIVATION_WARNING_ITEM(3)
}
