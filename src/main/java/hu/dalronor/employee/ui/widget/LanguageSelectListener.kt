/*
 * Popup callback for the language field: it shows the picked item's name and tags the field with
 * it. It then refreshes the language icon and dismisses the view's popup.
 */
package hu.dalronor.employee.ui.widget

import android.widget.EditText
import android.widget.ImageView
import hu.dalronor.app.R
import parameters.LookupItem
import popup.LanguagePopup

internal class LanguageSelectListener(
    private val text: EditText,
    private val langLevel: EditText,
    private val view: EditLanguageView,
    private val langLevelCorrect: ImageView,
    private val languageCorrect: ImageView
) : LanguagePopup.PickerListener {
    override fun onItemSelected(item: LookupItem?) {
        if (item != null) {
            text.setText(item.name)
        } else {
            // A null pick also clears the level text and tag, so no level remains once the
            // language is removed. Picking a language leaves the level as it is.
            text.setText("")
            langLevel.setText("")
            langLevel.setTag(R.id.tag_data, null)
            view.updateSpinnerIcon(langLevel, langLevelCorrect)
        }
        text.setTag(R.id.tag_data, item)
        view.updateSpinnerIcon(text, languageCorrect)
        view.mPopup.dismiss()
    }
}
