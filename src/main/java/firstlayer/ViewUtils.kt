package firstlayer

/**
 * Resolves the logo of this first layer.
 * @return always false
 */
internal fun FirstLayer.refreshLayer(): Boolean {
    // Reading the property forces the lazy logo to be resolved now.
    logo
    return false
}
