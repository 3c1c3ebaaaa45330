// Stand-in for the consent SDK's toggle (not served): a real switch. e() styles it, setListener
// hears every change of its state.
package com.usercentrics.sdk.ui.components

import android.content.Context
import androidx.appcompat.widget.SwitchCompat
import design.Theme

class UCToggle(context: Context) : SwitchCompat(context) {
    fun e(theme: Theme) {
        theme.iconColor?.let { thumbDrawable?.setTint(it) }
    }

    fun setCurrentState(state: Boolean) {
        isChecked = state
    }

    fun setListener(listener: (Boolean) -> Unit) {
        setOnCheckedChangeListener { _, isChecked -> listener(isChecked) }
    }
}
