package consent.ui3

/**
 * Which layers show the legal (URL) links of the header: both, only the first, only the second, or none.
 */
enum class LinksSettings { BOTH, FIRST_LAYER_ONLY, SECOND_LAYER_ONLY, HIDDEN }
