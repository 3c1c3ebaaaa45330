/*
 * A toolbar frame that, once inflated, applies the app typeface to its title and routes taps on
 * the back block to onBackClicked. That handler hides the keyboard of the current activity, then
 * runs a listener given to setBackListener or, if none was set, triggers the hosting
 * MainActivity's back press.
 */
package hu.dalronor.app.ui.widget

import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import util.ViewUtils
import hu.dalronor.app.Application
import hu.dalronor.app.R
import hu.dalronor.app.ui.activity.MainActivity
import fonts.AppFonts

class ToolbarLayout : FrameLayout {
    val properties: MutableMap<Any, Any> = LinkedHashMap()

    private var backListener: OnClickListener? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The layout editor preview skips the font and click setup.
        if (!isInEditMode) {
            findViewById<TextView>(R.id.action_bar_title).typeface = AppFonts.typeface
            val thiz = this
            findViewById<View>(R.id.action_bar_back_block).setOnClickListener { onBackClicked(thiz, it) }
        }
    }

    private fun onBackClicked(toolbar: ToolbarLayout, view: View) {
        ViewUtils.hideKeyboard(Application.component.currentActivity)
        val listener = toolbar.backListener
        // With no listener set, the default is the activity's own back handling.
        if (listener == null) {
            navigateBack()
        } else {
            listener.onClick(view)
        }
    }

    /**
     * Replaces any earlier listener; after this call, default navigation no longer runs.
     */
    fun setBackListener(listener: OnClickListener) {
        backListener = listener
    }

    /**
     * Both the tap area and the icon are shown.
     */
    fun showBackButton() {
        findViewById<View>(R.id.action_bar_back_block).visibility = View.VISIBLE
        findViewById<View>(R.id.action_bar_back).visibility = View.VISIBLE
    }

    fun showProgress() {
        findViewById<View>(R.id.progress).visibility = View.VISIBLE
    }

    fun hideProgress() {
        findViewById<View>(R.id.progress).visibility = View.GONE
    }

    fun navigateBack() {
        (activity as MainActivity).onBackPressed()
    }

    // The view may be inflated with a wrapped context; unwrap it to reach the hosting activity.
    private val activity: Context
        get() {
            // Only one wrapper level is removed, so the activity must be the direct base context
            // for the cast in navigateBack to succeed.
            return if (context is MainActivity) context else (context as ContextWrapper).baseContext
        }
}
