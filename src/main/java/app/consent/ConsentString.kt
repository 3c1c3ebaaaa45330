/*
 * Packs a set of allowed vendor ids into a text consent string and reads it back with one shared
 * layout: a fixed-width maxId header, one encodingType character, then either one marker character
 * per id (field encoding) or an entry count followed by single or range entries (range encoding).
 * encode builds both bodies in a single pass over the bits and picks range encoding only while it
 * stays shorter than the field body. decode walks the same fields in the same order and stores how
 * far it read in the result's position.
 */
package app.consent

import fields.FieldLength
import model.ConsentBits
import numbers.EncodableNumber.IntValue

/**
 * Utility singleton responsible for encoding/decoding consent strings.
 * Our consent string starts with a header containing:
 * - maximal possible id
 * - encoding type (field or range encoding)
 *
 * Anything following the header is the data itself, which data structure we use depends on the encoding type.
 */
abstract class ConsentString {
    companion object {

        /**
         * Writes the range body: the entry count, then for each entry a marker, its start id and,
         * for two-element entries, the end id; [8] becomes a single id, while [3, 5] becomes a
         * range marker plus 3 and 5.
         */
        private fun encodeRanges(allowedVendorRanges: List<List<Int>>): String {
            val sb = StringBuilder()
            sb.append(NumberCodec.formatNumber(IntValue(allowedVendorRanges.size), FieldLength.numEntries.value))
            allowedVendorRanges.forEach { range ->
                val isIdRange = range.size != 1
                sb.append(RangeMarker.encodeMarker(isIdRange))
                sb.append(NumberCodec.formatNumber(IntValue(range[0]), FieldLength.vendorId.value))
                if (isIdRange) sb.append(NumberCodec.formatNumber(IntValue(range[1]), FieldLength.vendorId.value))
            }
            return sb.toString()
        }

        /**
         * Reads fields strictly left to right, advancing startIdx by each field's width, so the
         * string must hold the whole header and body it declares or substring throws.
         */
        fun decode(consentString: String): ConsentBits {
            var startIdx = 0
            val maxId = NumberCodec.parseNumber(consentString.substring(startIdx, FieldLength.maxId.value), FieldLength.maxId.value).toInt()
            startIdx += FieldLength.maxId.value
            val encodingType = EncodingType.fromValue(NumberCodec.parseNumber(consentString[startIdx].toString(), FieldLength.encodingType.value).toInt())
            startIdx += FieldLength.encodingType.value
            val consent = if (encodingType == EncodingType.RANGE) {
                val allowedVendors = ConsentBits()
                val amountOfRanges = NumberCodec.parseNumber(consentString.substring(startIdx, startIdx + FieldLength.numEntries.value), FieldLength.numEntries.value).toInt()
                startIdx += FieldLength.numEntries.value
                repeat(amountOfRanges) {
                    val isRange = RangeMarker.decodeMarker(consentString[startIdx].toString())
                    startIdx += FieldLength.singleOrRange.value
                    val firstEntry = NumberCodec.parseNumber(consentString.substring(startIdx, startIdx + FieldLength.vendorId.value), FieldLength.vendorId.value).toInt()
                    startIdx += FieldLength.vendorId.value
                    // A range entry adds every id from first to second inclusive, so 3 and 5 add
                    // 3, 4 and 5; a second value below the first adds nothing.
                    if (isRange) {
                        val secondEntry = NumberCodec.parseNumber(consentString.substring(startIdx, startIdx + FieldLength.vendorId.value), FieldLength.vendorId.value).toInt()
                        startIdx += FieldLength.vendorId.value
                        (firstEntry..secondEntry).forEach { allowedVendors.add(it) }
                    }
                    else allowedVendors.add(firstEntry)
                }
                allowedVendors
            } else {
                // The field body is exactly maxId marker characters, one per id, which
                // FieldEncoding turns back into bits.
                val allowedVendors = FieldEncoding.fromString(consentString.substring(startIdx, startIdx + maxId), maxId)
                startIdx += maxId
                allowedVendors
            }
            // Records the index just past the consumed data, so a caller can continue reading
            // whatever follows in the same string.
            consent.position = startIdx
            return consent
        }

        fun encode(consentBits: ConsentBits): String {
            var result = ""
            var fieldEncodedVendors = ""
            val allowedVendorRanges = mutableListOf<List<Int>>()
            var hasResult = false
            var potentialRange = mutableListOf<Int>()
            val header = NumberCodec.formatNumber(IntValue(consentBits.length), FieldLength.maxId.value)
            val headerLength = FieldLength.maxId.value + FieldLength.encodingType.value
            val position = headerLength + consentBits.length
            // Size of the count field plus one full range entry (marker and two ids); range
            // encoding is only considered for bit sets longer than that.
            val rangesLength = FieldLength.vendorId.value * 2 + FieldLength.singleOrRange.value + FieldLength.numEntries.value
            var rangesTotalLength = headerLength + FieldLength.numEntries.value
            consentBits.forEachBit { isAllowed, idx ->
                fieldEncodedVendors += RangeMarker.encodeMarker(isAllowed)
                // Re-evaluated on every bit, so the final choice rests on the value after the last
                // bit: range encoding wins only if the running range length is still below
                // position, the length of the field-encoded string.
                hasResult = consentBits.length > rangesLength && rangesTotalLength < position
                if (hasResult && isAllowed) {
                    // An allowed id whose successor is not allowed closes the current entry: with
                    // a start already recorded it becomes [start, idx], otherwise a single [idx];
                    // allowed ids 3, 4, 5 and 8 give [[3, 5], [8]].
                    if (!consentBits.contains(idx + 1)) { // state switch
                        potentialRange.add(idx) // mark the end of the range
                        rangesTotalLength += FieldLength.vendorId.value
                        allowedVendorRanges.add(potentialRange.toList())
                        potentialRange.clear()
                        potentialRange = mutableListOf()
                        return@forEachBit
                    } else if (potentialRange.size == 0) {
                        potentialRange.add(idx) // init latest range start
                        rangesTotalLength += FieldLength.singleOrRange.value
                        rangesTotalLength += FieldLength.vendorId.value
                    }
                }
            }
            if (hasResult) {
                result = header + EncodingType.RANGE.value + encodeRanges(allowedVendorRanges)
            } else result = header + EncodingType.FIELD.value + fieldEncodedVendors
            return result
        }
    }
}
