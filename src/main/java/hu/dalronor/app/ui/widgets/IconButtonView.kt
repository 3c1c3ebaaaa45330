/*
 * Inflates widget_icon_button into this FrameLayout, giving a title text view and an icon image.
 * By default the title gets a bold typeface and a touch listener. The listener swaps between
 * pressed and normal backgrounds and turns a release inside the title into a click on the whole
 * view. applyStyle removes that listener in favour of a fixed background and color. Each setter
 * looks up its child by id on every call.
 */
package hu.dalronor.app.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.R
import hu.dalronor.app.util.AdActions

class IconButtonView : FrameLayout {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context) {
        View.inflate(context, R.layout.widget_icon_button, this)
        // In the layout editor preview it stops after inflation, so FontRegistry and the listener
        // are not set up there.
        if (isInEditMode) {
            return
        }

        val title = findViewById(R.id.title) as TextView
        title.setTypeface(FontRegistry.instance.boldTypeface)

        val self = this

        title.setOnTouchListener({ v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                title.setBackgroundResource(R.drawable.background_button_blue_empty_clicked)
                // Returning true on ACTION_DOWN claims the gesture, so the title also receives the
                // later UP or CANCEL events.
                return@setOnTouchListener true
            } else if (event.action == MotionEvent.ACTION_UP) {
                title.setBackgroundResource(R.drawable.background_button_blue_empty)
                // A release counts as a click only inside the title's measured bounds, with x in
                // [0, width) and y in [0, height), and only while this view is clickable. A
                // release at x = -5 restores the background without clicking.
                if (event.y >= 0 && event.x >= 0 && event.x < title.measuredWidth && event.y < title.measuredHeight) {
                    if (self.isClickable) {
                        self.performClick()
                    }
                }
                return@setOnTouchListener false
            } else if (event.action == MotionEvent.ACTION_CANCEL) {
                // A cancelled gesture restores the background but never clicks.
                title.setBackgroundResource(R.drawable.background_button_blue_empty)
            }
            false
        })
    }

    fun applyStyle(backgroundResId: Int, textColorResId: Int) {
        val title = findViewById(R.id.title) as TextView
        // With the listener removed, the pressed feedback and the forwarding of clicks from the
        // title both stop. The text size is then fixed at 14sp.
        title.setOnTouchListener(null)
        title.setBackgroundResource(backgroundResId)
        title.setTextColor(title.context.resources.getColor(textColorResId))
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
    }

    fun setIcon(resId: Int) {
        val icon = findViewById(R.id.icon) as ImageView
        icon.setImageResource(resId)
    }

    fun setTextSize(resId: Int) {
        val title = findViewById(R.id.title) as TextView
        // resId names a dimension resource; getDimension converts it to pixels, so the size is
        // applied as px.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(resId))
    }

    fun setTitle(titleRes: String) {
        val title = findViewById(R.id.title) as TextView
        title.text = titleRes
    }

    fun setTitleText(title: String) {
        val titleText = findViewById(R.id.title) as TextView
        titleText.text = title
    }

    /**
     * This overload is chosen by parameter type: a String url is handed to AdActions.loadImage,
     * while the Int overload sets a drawable resource directly.
     */
    fun setIcon(url: String) {
        AdActions.loadImage(url, findViewById(R.id.icon) as ImageView)
    }
}
