/*
 * Checks the LayoutStyle-to-Layout mapping case by case: SHEET and FULL map to their own Layout
 * objects, while the two popup styles map to Layout.Popup carrying EventTracker.BOTTOM or
 * EventTracker.CENTER.
 */
package consent.ui3

import app.settings2.LayoutStyle
import org.junit.Assert.assertEquals
import org.junit.Test

/** The settings' layout style decides where the first layer shows. */
class LayoutMapperTest {
    @Test
    fun everyStyleHasItsLayout() {
        assertEquals(Layout.Sheet, LayoutStyle.SHEET.toLayout())
        assertEquals(Layout.Full, LayoutStyle.FULL.toLayout())
        assertEquals(Layout.Popup(EventTracker.BOTTOM), LayoutStyle.POPUP_BOTTOM.toLayout())
        assertEquals(Layout.Popup(EventTracker.CENTER), LayoutStyle.POPUP_CENTER.toLayout())
    }
}
