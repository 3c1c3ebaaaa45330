// Stand-in for the consent SDK's text view (not served): a real TextView; m() styles a link text
// (optionally in capitals), i() a label; both take the theme's text colour.
package com.usercentrics.sdk.ui.components

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import design.Theme

class UCTextView(context: Context) : AppCompatTextView(context) {
    fun m(theme: Theme, textAllCaps: Boolean = false) {
        i(theme)
        isAllCaps = textAllCaps
    }

    fun i(theme: Theme) {
        theme.textColor?.let { setTextColor(it) }
    }
}
