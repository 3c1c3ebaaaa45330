/*
 * A toolbar container that wires its back block to a back action and shows or hides its back
 * button and progress indicator. Its children come from the layout it wraps, so the lookups work
 * only after inflation, and onFinishInflate sets the title font and attaches the back handler. A
 * back tap hides the keyboard and then calls the listener given to setBackListener. If no listener
 * was given, it calls the host MainActivity's onBackPressed instead.
 */
package hu.dalronor.app.ui.widgets

import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.util.ViewStyler
import hu.dalronor.app.Application
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.MainActivity
import hu.dalronor.app.R

class ToolbarLayout : FrameLayout {
    private var backListener: View.OnClickListener? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    /**
     * Returns the context itself when it is a MainActivity, otherwise unwraps one ContextWrapper
     * level. The cast throws if the context is neither.
     */
    private fun getActivity(): Context {
        return if (context is MainActivity) {
            context
        } else {
            (context as ContextWrapper).baseContext
        }
    }

    fun performBack() {
        ViewStyler.hideKeyboard(Application.instance.mainActivity)
        if (backListener == null) {
            defaultBack()
        } else {
            // The custom listener receives the back block view as its argument, as if that view
            // had been clicked.
            backListener!!.onClick(findViewById(R.id.action_bar_back_block))
        }
    }

    fun hideProgress() {
        findViewById<View>(R.id.progress).visibility = View.GONE
    }

    fun defaultBack() {
        ((getActivity()) as MainActivity).onBackPressed()
    }

    fun showBackButton() {
        findViewById<View>(R.id.action_bar_back_block).visibility = View.VISIBLE
        findViewById<View>(R.id.action_bar_back).visibility = View.VISIBLE
    }

    fun showProgress() {
        findViewById<View>(R.id.progress).visibility = View.VISIBLE
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // In the layout editor preview, the font and click wiring are skipped.
        if (isInEditMode()) return
        val title = findViewById<TextView>(R.id.action_bar_title)
        title.setTypeface(FontRegistry.Bold)
        findViewById<View>(R.id.action_bar_back_block).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                performBack()
            }
        })
    }

    fun setBackListener(backListener: OnClickListener) {
        this.backListener = backListener
    }
}
