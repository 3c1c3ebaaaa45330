/*
 * Encodes sets of ids with ConsentString and decodes them again, checking the exact bit layout for
 * a small set and the round trip for a large set.
 */
package consent

import app.consent.ConsentString
import model.ConsentBits
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The consent string holds the allowed ids: a bit per id when short, else ids and ranges. */
class ConsentStringTest {
    private fun bits(vararg ids: Int) = ConsentBits().apply { ids.forEach { add(it) } }

    @Test
    fun fewIdsAreWrittenAsOneBitEach() {
        // For ids 2 and 5 the string is the highest id, 5, in 16 bits, then a 0 flag for one bit
        // per id, then bits for ids 1 to 5 with the 2nd and 5th set.
        val s = ConsentString.encode(bits(2, 5))
        assertEquals("0000000000000101" + "0" + "01001", s)
        val back = ConsentString.decode(s)
        assertTrue(back.contains(2) && back.contains(5))
        assertFalse(back.contains(1))
        // The decoder stops exactly at the end of the string, so no bit is left unread.
        assertEquals(s.length, back.position)
    }

    @Test
    fun manyIdsAreWrittenAsRangesAndReadBack() {
        val ids = (1..90).toList() + 95 + (200..210).toList()
        val s = ConsentString.encode(bits(*ids.toIntArray()))
        // Index 16, right after the 16-bit highest id, is 1, which is the range form. The result
        // is shorter than one bit per id up to 210 would be.
        assertEquals('1', s[16])
        assertTrue(s.length < 16 + 1 + 210)
        val back = ConsentString.decode(s)
        // length is the highest id, 210.
        assertEquals(210, back.length)
        (1..210).forEach { assertEquals("id $it", it in ids, back.contains(it)) }
    }
}
