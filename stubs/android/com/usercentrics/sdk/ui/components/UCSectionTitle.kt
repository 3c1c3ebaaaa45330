// Stand-in for the consent SDK's section title (not served): a real TextView; s() styles it,
// r() shows the item's title.
package com.usercentrics.sdk.ui.components

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import design.Theme
import items.SectionTitleItem

class UCSectionTitle(context: Context) : AppCompatTextView(context) {
    fun s(theme: Theme) {
        theme.textColor?.let { setTextColor(it) }
    }

    fun r(item: SectionTitleItem) {
        text = item.title
    }
}
