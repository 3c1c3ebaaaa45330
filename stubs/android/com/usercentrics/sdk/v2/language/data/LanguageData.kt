// Stand-in for the Usercentrics consent SDK (not served): the languages a settings version is available in,
// {"languagesAvailable":["de","en",...]}.
package com.usercentrics.sdk.v2.language.data

import com.usercentrics.sdk.core.json.ObjectSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

class LanguageData(private val languagesAvailable: List<String>) {
    /** The language codes. */
    fun b(): List<String> = languagesAvailable

    companion object {
        fun serializer(): KSerializer<LanguageData> = ObjectSerializer("LanguageData", { o ->
            val list = o["languagesAvailable"] ?: throw SerializationException("Field 'languagesAvailable' is required")
            LanguageData(list.jsonArray.map { it.jsonPrimitive.content })
        }) { JsonObject(mapOf("languagesAvailable" to JsonArray(it.languagesAvailable.map(::JsonPrimitive)))) }
    }
}
