/*
 * Serializable value holding one Aszf entry's integer id and its uploaded text.
 */
package hu.dalronor.app.network.impl

import java.io.Serializable

data class Aszf(
    val id: Int,
    val uploaded: String
) : Serializable
