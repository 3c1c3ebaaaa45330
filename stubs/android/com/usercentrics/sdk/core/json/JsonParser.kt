// Stand-in for the Usercentrics consent SDK (not served): the SDK's JSON parser and its shared codec.
package com.usercentrics.sdk.core.json

import kotlinx.serialization.json.Json

class JsonParser

private val json: Json = Json { ignoreUnknownKeys = true }

/** The codec the SDK reads and writes its stored JSON with. */
fun codec(): Json = json
