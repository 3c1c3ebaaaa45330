// Stand-in for the Usercentrics consent SDK (not served): the SDK's JSON parser and its shared codec.
package com.usercentrics.sdk.core.json

import com.usercentrics.sdk.v2.settings.data.ConsentDisclosureObject
import com.usercentrics.sdk.v2.translation.data.LegalBasisLocalization
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.modules.SerializersModule

class JsonParser

/** Reads and writes a [T] as the JSON object [read] and [write] map it from and to (no serialization plugin here). */
internal class ObjectSerializer<T>(
    name: String,
    private val read: (JsonObject) -> T,
    private val write: (T) -> JsonObject
) : KSerializer<T> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(name)

    override fun serialize(encoder: Encoder, value: T) = (encoder as JsonEncoder).encodeJsonElement(write(value))

    override fun deserialize(decoder: Decoder): T = read((decoder as JsonDecoder).decodeJsonElement().jsonObject)
}

private val json: Json = Json {
    ignoreUnknownKeys = true
    // The SDK data classes read through this codec's module: {"data":{id:text}} and {"disclosures":[...]}.
    serializersModule = SerializersModule {
        contextual(LegalBasisLocalization::class, ObjectSerializer("LegalBasisLocalization", { o ->
            LegalBasisLocalization(o["data"]?.jsonObject?.mapValues { it.value.jsonPrimitive.content })
        }) { JsonObject(it.data?.let { d -> mapOf("data" to JsonObject(d.mapValues { e -> JsonPrimitive(e.value) })) } ?: emptyMap()) })
        contextual(ConsentDisclosureObject::class, ObjectSerializer("ConsentDisclosureObject", { o ->
            ConsentDisclosureObject(o["disclosures"]?.jsonArray?.map { it.jsonPrimitive.content } ?: emptyList())
        }) { JsonObject(mapOf("disclosures" to JsonArray(it.disclosures.map(::JsonPrimitive)))) })
    }
}

/** The codec the SDK reads and writes its stored JSON with. */
fun codec(): Json = json
