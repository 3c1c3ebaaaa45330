package hu.dalronor.profile.ui.widgets

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

/**
 * Keeps a salary field to at most maxDigits digits, grouped in threes with spaces ("350 000"),
 * and hides the result icon of the last save as soon as the amount is edited.
 */
class SalaryInputWatcher(
    private val editText: EditText,
    private val maxDigits: Int,
    private val resultImage: View
) : TextWatcher {
    private var formatting = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        if (formatting || s == null) {
            return
        }
        resultImage.visibility = View.GONE
        val digits = s.filter { it.isDigit() }.take(maxDigits).toString()
        val grouped = digits.reversed().chunked(3).joinToString(" ").reversed()
        if (grouped != s.toString()) {
            formatting = true
            editText.setText(grouped)
            editText.setSelection(grouped.length)
            formatting = false
        }
    }
}
