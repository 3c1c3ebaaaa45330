// Stand-in for the consent SDK's button view (not served): a real Button. A(settings, onClick) =
// its setup: the label from the settings, the tap to onClick.
package com.usercentrics.sdk.ui.components

import android.content.Context
import androidx.appcompat.widget.AppCompatButton

class UCButton(context: Context) : AppCompatButton(context) {
    fun A(settings: c_2, onClick: () -> Unit) {
        text = settings.label
        setOnClickListener { onClick() }
    }
}
