/*
 * Popup callback for the level field: it shows the picked item's name, or empty text for null. It
 * stores the item in the field's tag, refreshes its icon and dismisses the view's popup.
 */
package hu.dalronor.employee.ui.widget

import android.widget.EditText
import android.widget.ImageView
import hu.dalronor.app.R
import parameters.LookupItem
import popup.LanguagePopup

internal class LangLevelSelectListener(
    private val text: EditText,
    private val view: EditLanguageView,
    private val langLevelCorrect: ImageView
) : LanguagePopup.PickerListener {
    override fun onItemSelected(item: LookupItem?) {
        if (item != null) {
            text.setText(item.name)
        } else {
            text.setText("")
        }
        text.setTag(R.id.tag_data, item)
        view.updateSpinnerIcon(text, langLevelCorrect)
        view.mPopup.dismiss()
    }
}
