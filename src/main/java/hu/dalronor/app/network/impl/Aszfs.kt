/*
 * Serializable holder of two Aszf lists, read from JSON keys hu and en.
 */
package hu.dalronor.app.network.impl

import java.io.Serializable

data class Aszfs(
    val hu: List<Aszf>,
    val en: List<Aszf>
) : Serializable
