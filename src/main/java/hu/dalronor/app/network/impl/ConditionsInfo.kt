package hu.dalronor.app.network.impl

import nb.c_2

/**
 * Each c_2 value is the response key for the field below it; aszfs has none.
 */
data class ConditionsInfo(
    @c_2("aszf_layer_valid_until")
    val aszfLayerValidUntil: String,
    @c_2("aszf_layer_active")
    val aszfLayerActive: Int,
    @c_2("aszf_layer_version")
    val aszfLayerVersion: Int,
    @c_2("aszf_layer_title_hu")
    val aszfLayerTitleHu: String,
    @c_2("aszf_layer_descr_hu")
    val aszfLayerDescrHu: String,
    @c_2("aszf_layer_title_en")
    val aszfLayerTitleEn: String,
    @c_2("aszf_layer_descr_en")
    val aszfLayerDescrEn: String,
    val aszfs: Aszfs
)
