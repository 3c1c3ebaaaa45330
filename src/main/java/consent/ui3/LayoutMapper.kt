/*
 * Maps each settings layout style to a Layout; both popup styles become Popup with different
 * EventTracker values.
 */
package consent.ui3

import app.settings2.LayoutStyle

fun LayoutStyle.toLayout(): Layout {
  return when (this) {
    LayoutStyle.SHEET -> Layout.Sheet
    LayoutStyle.FULL -> Layout.Full
    LayoutStyle.POPUP_BOTTOM -> Layout.Popup(EventTracker.BOTTOM)
    LayoutStyle.POPUP_CENTER -> Layout.Popup(EventTracker.CENTER)
  }
}
