package app.consent

import model.ConsentBits
import numbers.EncodableNumber

/** Writes and reads the consent string's numbers as fixed-length bit strings. */
internal object NumberCodec {
    fun formatNumber(number: EncodableNumber, length: Int): String =
        java.lang.Long.toBinaryString(number.value).padStart(length, '0')

    fun parseNumber(bits: String, length: Int): Long = bits.take(length).toLong(2)
}

/** One bit: 1 for a range (or an allowed id), 0 for a single id (or a denied one). */
internal object RangeMarker {
    fun encodeMarker(isSet: Boolean): String = if (isSet) "1" else "0"

    fun decodeMarker(bit: String): Boolean = bit == "1"
}

/** How the ids follow the header: a bit per id, or a list of ids and ranges. */
internal enum class EncodingType(val value: Int) {
    FIELD(0),
    RANGE(1);

    companion object {
        fun fromValue(value: Int): EncodingType = values().first { it.value == value }
    }
}

/** Reads the bit-per-id form: bit i allows id i + 1. */
internal object FieldEncoding {
    fun fromString(bits: String, maxId: Int): ConsentBits {
        val result = ConsentBits()
        for (i in 0 until maxId) if (bits[i] == '1') result.add(i + 1)
        return result
    }
}
