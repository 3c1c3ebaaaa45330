/*
 * Gson model of the conditions content, where @SerializedName maps the aszf_layer_* keys and aszfs
 * matches by its own name. Gson fills fields reflectively, so absent keys can leave nulls despite
 * non-null types.
 */
package hu.dalronor.app.network.impl

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ConditionsInfo(
    @SerializedName("aszf_layer_valid_until")
    val aszfLayerValidUntil: String,
    @SerializedName("aszf_layer_active")
    val aszfLayerActive: Int,
    @SerializedName("aszf_layer_version")
    val aszfLayerVersion: Int,
    @SerializedName("aszf_layer_title_hu")
    val aszfLayerTitleHu: String,
    @SerializedName("aszf_layer_descr_hu")
    val aszfLayerDescrHu: String,
    @SerializedName("aszf_layer_title_en")
    val aszfLayerTitleEn: String,
    @SerializedName("aszf_layer_descr_en")
    val aszfLayerDescrEn: String,
    val aszfs: Aszfs
) : Serializable
