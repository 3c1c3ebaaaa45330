package hu.dalronor.app.ui

import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Marks the bottom-navigation item of the shown tab as selected and the others as not, so each
 * item shows its selected or unselected icon.
 */
object BottomNavigationHelper {
    fun updateIcons(selectedItemId: Int, view: BottomNavigationView) {
        val menu = view.menu
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            // The items are one exclusive group: checking one unchecks the others, and
            // setChecked(false) on an item would check it too.
            if (item.itemId == selectedItemId) item.isChecked = true
        }
    }
}
