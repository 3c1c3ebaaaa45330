package consent.ui3

import app.settings2.LayoutStyle

/** Where the first layer shows: as a bottom sheet, full screen, or a popup. */
sealed class Layout {
    object Sheet : Layout()

    object Full : Layout()

    data class Popup(val position: EventTracker) : Layout()
}

/** Where a popup layer sits. */
enum class EventTracker { CENTER, BOTTOM }

/** The name of the settings' layout style this layout shows as (the inverse of toLayout). */
fun Layout.variantName(): String = when (this) {
    Layout.Sheet -> LayoutStyle.SHEET
    Layout.Full -> LayoutStyle.FULL
    is Layout.Popup -> if (position == EventTracker.CENTER) LayoutStyle.POPUP_CENTER else LayoutStyle.POPUP_BOTTOM
}.name
