/*
 * URL span that passes its url to a callback on click instead of opening it, and draws underlined
 * in a chosen color or the paint's link color.
 */
package hu.dalronor.app.util

import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View

class LinkSpan(url: String, private val clickListener: (String) -> Unit) : URLSpan(url) {
    private var linkColor: Int = 0

    fun setLinkColor(linkColor: Int) {
        this.linkColor = linkColor
    }

    override fun onClick(widget: View) {
        clickListener.invoke(url)
    }

    override fun updateDrawState(ds: TextPaint) {
        // Zero means no color was set.
        if (linkColor != 0) {
            ds.color = linkColor
            ds.linkColor = linkColor
        } else {
            ds.color = ds.linkColor
        }
        ds.isUnderlineText = true
    }
}
