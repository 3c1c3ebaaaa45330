/*
 * Shows a title paired with an expectation text, both in the medium font; the owner fills them
 * through setTitleAndExpectation after construction.
 */
package hu.dalronor.profile.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.R

class ExpectationView : FrameLayout {
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    private fun initView(context: Context) {
        inflate(context, R.layout.widget_expectation, this)
        // In layout preview FontRegistry is skipped, so the fonts stay at their layout defaults.
        if (isInEditMode) {
            return
        }
        findViewById<TextView>(R.id.title).typeface =
            FontRegistry.instance.mediumTypeface
        findViewById<TextView>(R.id.expectation).typeface =
            FontRegistry.instance.mediumTypeface
    }

    /**
     * Overwrites both texts on each call, so the view can be rebound for another entry.
     */
    fun setTitleAndExpectation(title: String, expectationStr: String) {
        findViewById<TextView>(R.id.title).text = title
        findViewById<TextView>(R.id.expectation).text = expectationStr
    }
}
