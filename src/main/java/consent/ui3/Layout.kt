package consent.ui3

/** Where the first layer shows: as a bottom sheet, full screen, or a popup. */
sealed class Layout {
    object Sheet : Layout()

    object Full : Layout()

    data class Popup(val position: EventTracker) : Layout()
}

/** Where a popup layer sits. */
enum class EventTracker { CENTER, BOTTOM }
