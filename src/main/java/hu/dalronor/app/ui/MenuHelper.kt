package hu.dalronor.app.ui

import android.app.Activity

/**
 * Wires the activity's four-entry menu to a listener that is told which entry was opened.
 */
class MenuHelper(private val activity: Activity, private val listener: Listener) {

    interface Listener {
        fun onFirst()

        fun onSecond()

        fun onThird()

        fun onFourth()
    }

    /** Opens the menu at its first entry when [showFirst] is set. */
    fun setup(showFirst: Boolean) {
        if (showFirst) {
            listener.onFirst()
        }
    }
}
