/*
 * Shows an ATS notice: a text view with caller-supplied HTML whose links are clickable, and a
 * checkbox whose state isAccepted reports. setHtml must be called after construction to fill the
 * text.
 */
package hu.dalronor.apply.ui.widgets

import android.content.Context
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ui.binding.WidgetAtsBinding
import hu.dalronor.app.FontRegistry

class Ats2AtsView : FrameLayout {
    private lateinit var binding: WidgetAtsBinding

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initialize(context)
    }


    private fun initialize(context: Context) {
        this.binding = WidgetAtsBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )

        // In the layout editor the FontRegistry fonts are skipped, but the layout is still
        // inflated so the preview renders.
        if (isInEditMode) {
            return
        }

        this.binding.atsDesc.typeface = FontRegistry.mediumTypeface
        this.binding.atsTextView.typeface = FontRegistry.mediumTypeface
    }

    fun setHtml(html: String) {
        // LinkMovementMethod makes the links inside the parsed HTML respond to taps.
        this.binding.atsTextView.movementMethod = LinkMovementMethod.getInstance()
        this.binding.atsTextView.text = Html.fromHtml(html)
    }

    val isAccepted: Boolean
        get() = this.binding.atsCheckbox.isChecked

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initialize(context)
    }
}
