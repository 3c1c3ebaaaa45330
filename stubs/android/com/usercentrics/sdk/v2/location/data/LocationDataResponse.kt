// Stand-in for the Usercentrics consent SDK (not served): location data as stored,
// {"data":{"location":{"countryCode":..,"regionCode":..}}}.
package com.usercentrics.sdk.v2.location.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

class LocationDataResponse(private val data: LocationData) {
    /** The location data. */
    fun a(): LocationData = data

    companion object {
        fun serializer(): KSerializer<LocationDataResponse> = Codec
    }

    private object Codec : KSerializer<LocationDataResponse> {
        override val descriptor: SerialDescriptor = buildClassSerialDescriptor("LocationDataResponse")

        override fun serialize(encoder: Encoder, value: LocationDataResponse) {
            val location = value.data.a()
            (encoder as JsonEncoder).encodeJsonElement(buildJsonObject {
                putJsonObject("data") {
                    putJsonObject("location") {
                        put("countryCode", location.a())
                        put("regionCode", location.b())
                    }
                }
            })
        }

        override fun deserialize(decoder: Decoder): LocationDataResponse {
            val location = (decoder as JsonDecoder).decodeJsonElement()
                .jsonObject.getValue("data").jsonObject.getValue("location").jsonObject
            return LocationDataResponse(LocationData(UsercentricsLocation(
                location.getValue("countryCode").jsonPrimitive.content,
                location.getValue("regionCode").jsonPrimitive.content)))
        }
    }
}
